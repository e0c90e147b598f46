/*
 * Stand-in for the GL10 that the device's GL thread hands to the renderer callbacks, used by the
 * Robolectric tests only: it names an OpenGL ES 2.0 version and does nothing else.
 */
package renderer;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

public final class StubGL10 {
	static final String VERSION = "OpenGL ES 2.0";

	public static GL10 create() {
		return (GL10) Proxy.newProxyInstance(StubGL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(proxy, method, args) -> method.getName().equals("glGetString") ? VERSION : null);
	}
}
