/*
 * Bridges GLSurfaceView renderer callbacks to native functions on the GL thread. Surface creation
 * runs native initialization with the display density and a large-screen flag. Each surface change
 * passes the new size to the native resize call. Each frame makes one native render call.
 */
package com.evbevan.common;

import android.content.Context;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class MonoRenderer implements GLSurfaceView.Renderer {
	private static native void GLInit(int iDensity, boolean bLargeScreen);
	private static native void GLRender();
	private static native void GLResize(int iWidth, int iHeight);
	
	@Override
	public void onDrawFrame(GL10 gl) {
		GLRender();	
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		GLResize(width, height);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		DisplayMetrics metrics = new DisplayMetrics();
	    WindowManager wm = (WindowManager) C.mainContext.getSystemService(Context.WINDOW_SERVICE);
	    wm.getDefaultDisplay().getMetrics(metrics);
	    
	    // Masking screenLayout isolates the size class; both large and xlarge count as a large
	    // screen for GLInit.
	    int iScreenSize = C.mainActivity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
	    GLInit(metrics.densityDpi, iScreenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE || iScreenSize == Configuration.SCREENLAYOUT_SIZE_LARGE);
        Log.d("TAG", "densityDPI = "+ metrics.densityDpi);
	}
}
