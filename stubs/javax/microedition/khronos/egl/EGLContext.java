/*
 * Stand-in for the device's EGL, used by the Robolectric tests only: no renderer runs there.
 * getEGL() hands out an EGL10 that does nothing and reports one config, so the libGDX Android
 * backend accepts the device as OpenGL ES 2.0 capable. It comes before android-all on the test
 * class path, whose own EGLContext reaches native code.
 */
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
	private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGLContext.class.getClassLoader(),
			new Class<?>[] { EGL10.class }, (proxy, method, args) -> {
				if (method.getName().equals("eglChooseConfig"))
					((int[]) args[4])[0] = 1;
				Class<?> type = method.getReturnType();
				return type == boolean.class ? Boolean.TRUE : type == int.class ? Integer.valueOf(0) : null;
			});

	public static EGL getEGL() {
		return EGL_INSTANCE;
	}

	public abstract GL getGL();
}
