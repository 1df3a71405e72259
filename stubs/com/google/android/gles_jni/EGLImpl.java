/*
 * Every method returns a fixed value and ignores its arguments; only eglChooseConfig writes
 * anything.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Stand-in for the device's EGL, which Robolectric cannot load (its native class init fails). It
 * comes before android-all on the class path. libGDX only asks it whether an OpenGL ES 2.0 config
 * exists: it reports one, and initialises; every other call is neutral. No surface is ever made.
 */
public class EGLImpl implements EGL10 {
	/**
	 * Real EGL also fills configs with the matching configs; this leaves the array untouched.
	 */
	public boolean eglChooseConfig(EGLDisplay display, int[] attrib_list, EGLConfig[] configs, int config_size, int[] num_config) {
		if (num_config != null)
			num_config[0] = 1;
		return true;
	}

	public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object native_pixmap) {
		return false;
	}

	public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext share_context, int[] attrib_list) {
		return null;
	}

	public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attrib_list) {
		return null;
	}

	public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object native_pixmap, int[] attrib_list) {
		return null;
	}

	public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object native_window, int[] attrib_list) {
		return null;
	}

	public boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
		return false;
	}

	public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
		return false;
	}

	public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
		return false;
	}

	public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int config_size, int[] num_config) {
		return false;
	}

	public EGLContext eglGetCurrentContext() {
		return null;
	}

	public EGLDisplay eglGetCurrentDisplay() {
		return null;
	}

	public EGLSurface eglGetCurrentSurface(int readdraw) {
		return null;
	}

	public EGLDisplay eglGetDisplay(Object native_display) {
		return null;
	}

	public int eglGetError() {
		return EGL_SUCCESS;
	}

	/**
	 * Real EGL writes the version into major_minor; here it is left as given.
	 */
	public boolean eglInitialize(EGLDisplay display, int[] major_minor) {
		return true;
	}

	public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
		return false;
	}

	public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) {
		return false;
	}

	public String eglQueryString(EGLDisplay display, int name) {
		return null;
	}

	public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) {
		return false;
	}

	public boolean eglReleaseThread() {
		return true;
	}

	public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
		return false;
	}

	public boolean eglTerminate(EGLDisplay display) {
		return false;
	}

	public boolean eglWaitGL() {
		return false;
	}

	public boolean eglWaitNative(int engine, Object bindTarget) {
		return false;
	}
}
