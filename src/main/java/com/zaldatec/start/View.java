/*
 * An OpenGL ES 2.0 view that is its own renderer. The GL thread calls onSurfaceCreated,
 * onSurfaceChanged and onDrawFrame, which reach the engine as ST, RS with the size in pixels, and
 * ML once per frame. Touches arrive on the UI thread and are split per pointer into TS, TM or TE
 * with the pointer's id and view coordinates, so the engine gets calls from two threads.
 */
package com.zaldatec.start;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The game screen: a GLSurfaceView that is its own renderer. The surface, its size and each frame
 * go to the engine, and so does each touch, by pointer id.
 */
public class View extends GLSurfaceView implements GLSurfaceView.Renderer
{
	public View(Context aContext)
	{
		super(aContext);
		// Must come before setRenderer, which starts the GL thread and may be called only once.
		setEGLContextClientVersion(2);
		setRenderer(this);
	}

	public void onSurfaceCreated(GL10 aGl, EGLConfig aConfig)
	{
		Native.ST();
	}

	public void onSurfaceChanged(GL10 aGl, int aWidth, int aHeight)
	{
		Native.RS(aWidth, aHeight);
	}

	public void onDrawFrame(GL10 aGl)
	{
		Native.ML();
	}

	@Override
	public boolean onTouchEvent(MotionEvent anEvent)
	{
		// A move or a cancel concerns every pointer, the others only the one that changed.
		int locAction = anEvent.getActionMasked();
		boolean isEach = locAction == MotionEvent.ACTION_MOVE || locAction == MotionEvent.ACTION_CANCEL;
		int locFirst = isEach ? 0 : anEvent.getActionIndex();
		// Example: a second finger's POINTER_DOWN has action index 1, so the loop runs for i = 1
		// only. A MOVE with two fingers down runs for i = 0 and 1, because one MOVE carries every
		// pointer's position.
		int locLast = isEach ? anEvent.getPointerCount() : locFirst + 1;
		for (int i = locFirst; i < locLast; i++)
		{
			// The id stays the same for a finger across events, while its index can shift when
			// another finger lifts, so the engine tracks touches by id.
			int locId = anEvent.getPointerId(i);
			if (locAction == MotionEvent.ACTION_DOWN || locAction == MotionEvent.ACTION_POINTER_DOWN)
			{
				Native.TS(locId, anEvent.getX(i), anEvent.getY(i));
			}
			else if (locAction == MotionEvent.ACTION_MOVE)
			{
				Native.TM(locId, anEvent.getX(i), anEvent.getY(i));
			}
			else if (locAction == MotionEvent.ACTION_UP || locAction == MotionEvent.ACTION_POINTER_UP || locAction == MotionEvent.ACTION_CANCEL)
			{
				// For a CANCEL the loop covers every pointer, so each active touch is ended.
				Native.TE(locId, anEvent.getX(i), anEvent.getY(i));
			}
		}
		// True is returned for every action, including ones not handled; a false answer to
		// ACTION_DOWN would stop the rest of the gesture reaching this view.
		return true;
	}
}
