/*
 * Stand-in for the device's EGL context handle, used by the Robolectric tests only: EGL10 makes
 * one for EGL_NO_CONTEXT, and android-all's own reaches native code. It holds no context.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
	long mEGLContext;

	public EGLContextImpl(long context) {
		mEGLContext = context;
	}

	@Override
	public GL getGL() {
		return null;
	}
}
