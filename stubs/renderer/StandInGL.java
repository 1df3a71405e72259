/*
 * Each proxy has its own counter, so gl20 and gl10 name objects from 1 independently; array glGen
 * calls write from the buffer's position without advancing it.
 */
package renderer;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

import com.badlogic.gdx.graphics.GL20;

/**
 * Stand-in for the device's OpenGL ES 2.0 renderer, which Robolectric lacks: it draws nothing.
 * Generated names count up, shaders compile and link, glGetString names OpenGL ES 2.0, and every
 * other call answers 0, false or nothing.
 */
public final class StandInGL implements InvocationHandler {
	private int nextName = 1;

	public static GL20 gl20() {
		return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class}, new StandInGL());
	}

	public static GL10 gl10() {
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, new StandInGL());
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		String name = method.getName();
		Class<?> type = method.getReturnType();
		if (name.startsWith("glGen") || name.startsWith("glCreate")) {
			if (type == int.class)
				return nextName++;
			IntBuffer names = (IntBuffer) args[1];
			for (int i = 0; i < (Integer) args[0]; i++)
				names.put(names.position() + i, nextName++);
		} else if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
			int pname = (Integer) args[1];
			((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS || pname == GL20.GL_VALIDATE_STATUS ? 1 : 0);
		} else if (type == String.class) {
			return "OpenGL ES 2.0";
		}
		if (type == int.class)
			return 0;
		if (type == boolean.class)
			return false;
		if (type == float.class)
			return 0F;
		return null;
	}
}
