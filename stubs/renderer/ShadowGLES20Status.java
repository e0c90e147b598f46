/*
 * Stand-in for the device's OpenGL ES 2.0 driver, used by the Robolectric tests only: no renderer
 * runs there and every other GLES20 call does nothing. It reports shaders as compiled and programs
 * as linked, and names a GL version, so libGDX's SpriteBatch can be built.
 */
package renderer;

import android.opengl.GLES20;

import java.nio.IntBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

@Implements(GLES20.class)
public class ShadowGLES20Status extends ShadowGLES20 {
	@Implementation
	protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
		params.put(params.position(), pname == GLES20.GL_COMPILE_STATUS ? 1 : 0);
	}

	@Implementation
	protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
		params.put(params.position(), pname == GLES20.GL_LINK_STATUS ? 1 : 0);
	}

	@Implementation
	protected static String glGetString(int name) {
		return StubGL10.VERSION;
	}
}
