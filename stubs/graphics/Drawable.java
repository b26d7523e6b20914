// Stand-in for the 2D engine's entity interface: anything a layer updates and draws.
package graphics;

import javax.microedition.khronos.opengles.GL10;

import camera.Camera;

public interface Drawable {
	void update(float seconds);

	void draw(GL10 gl, Camera camera);
}
