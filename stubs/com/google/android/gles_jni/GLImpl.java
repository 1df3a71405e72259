package com.google.android.gles_jni;

import javax.microedition.khronos.opengles.GL;

/**
 * Stand-in for the device's GL binding, which Robolectric cannot load (its native class init
 * fails). EGL10 builds one for its "no context" constant; nothing draws through it.
 */
public class GLImpl implements GL {
}
