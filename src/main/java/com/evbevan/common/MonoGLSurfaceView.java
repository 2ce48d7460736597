/*
 * Hands frame rendering to MonoRenderer and forwards touch events to native code.
 */
package com.evbevan.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

@SuppressLint("ClickableViewAccessibility")
public class MonoGLSurfaceView extends GLSurfaceView {
	MonoRenderer renderer = null;

	public MonoGLSurfaceView(Context context){
		super(context);
		renderer = new MonoRenderer();
		setRenderer(renderer);
	}

	private static native void setTouchEvent(float x, float y, int iType, int iId);
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the first pointer is reported, with its id offset by 1000, so pointer 0 arrives as
		// 1000; returning true consumes every event.
		setTouchEvent(event.getX(), event.getY(), event.getAction(), event.getPointerId(0) + 1000);
		return true;
	}
}
