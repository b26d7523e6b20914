// Stand-in for the 2D engine's GL state helper: save and restore the current matrix around a custom transform.
package graphics;

import javax.microedition.khronos.opengles.GL10;

public final class GlStates {
	private GlStates() {
	}

	public static void save(GL10 gl) {
		gl.glPushMatrix();
	}

	public static void restore(GL10 gl) {
		gl.glPopMatrix();
	}
}
