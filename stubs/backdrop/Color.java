// Stand-in for the 2D engine's colour background: the colour a scene clears to before its layers are drawn.
package backdrop;

import javax.microedition.khronos.opengles.GL10;

public class Color {
	private final float red;
	private final float green;
	private final float blue;

	public Color(float red, float green, float blue) {
		this.red = red;
		this.green = green;
		this.blue = blue;
	}

	public void draw(GL10 gl) {
		gl.glClearColor(red, green, blue, 1);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
	}
}
