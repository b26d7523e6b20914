// Stand-in for the 2D engine's animated sprite: a tiled sprite that steps through its frames on update.
package engine.sprite;

import engine.geometry.Size;
import engine.texture.TextureRegion;
import sprite.TextureSpriteBase;

public class ActionSprite extends TextureSpriteBase {
	private long frameNanos;
	private boolean loop;
	private boolean running;
	private long elapsedNanos;

	public ActionSprite(float x, float y, TextureRegion region, Size bufferObject) {
		super(x, y, region, bufferObject);
	}

	/** Shows each frame for frameMs milliseconds from frame 0; with loop it starts over after the last, else it stops there. */
	public void runFor(long frameMs, boolean loop) {
		this.frameNanos = frameMs * 1000000L;
		this.loop = loop;
		this.elapsedNanos = 0;
		this.running = frameNanos > 0;
		setFrame(0);
	}

	@Override
	protected void onUpdate(float seconds) {
		super.onUpdate(seconds);
		if (!running) {
			return;
		}
		final int count = getTextureRegion().getTileCount();
		elapsedNanos += (long) (seconds * 1000000000L);
		final long step = elapsedNanos / frameNanos;
		if (!loop && step >= count - 1) {
			setFrame(count - 1);
			running = false;
		} else {
			setFrame((int) (step % count));
		}
	}
}
