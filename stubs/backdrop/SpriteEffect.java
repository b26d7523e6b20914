// Stand-in for the 2D engine's sprite background: a sprite a scene draws behind its layers.
package backdrop;

import javax.microedition.khronos.opengles.GL10;

import camera.Camera;
import sprite.TextureSprite;

public class SpriteEffect {
	private final TextureSprite sprite;

	public SpriteEffect(TextureSprite sprite) {
		this.sprite = sprite;
	}

	public void update(float seconds) {
		sprite.update(seconds);
	}

	public void draw(GL10 gl, Camera camera) {
		sprite.draw(gl, camera);
	}
}
