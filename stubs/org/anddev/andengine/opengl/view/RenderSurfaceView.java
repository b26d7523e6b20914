// Stand-in for the 2D engine's render view: a GLSurfaceView that takes the engine as its renderer and hands the
// engine its touches.
package org.anddev.andengine.opengl.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import engine.GameEngine;

public class RenderSurfaceView extends GLSurfaceView {
	public RenderSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Sets the engine as the renderer and the receiver of the touches. */
	public void setRenderer(GameEngine engine) {
		super.setRenderer(engine);
		setOnTouchListener(engine);
	}
}
