/*
 * Score display group: a background texture with the score text at half scale placed after its
 * right edge.
 */
package game.board;

import app.jewels.support.SoundManager;
import app.jewels.support.TextureManager;
import camera.Camera;
import sprite.TextureSprite;
import scene.SpriteGroup;

import javax.microedition.khronos.opengles.GL10;

public final class ScoreLabel extends SpriteGroup {
	private final label.ScoreLabel text;
	private final TextureSprite background;

	public ScoreLabel() {
		super(0, 0);
		
		background = new TextureSprite(0, 0, TextureManager.INSTANCE.getRegion(294));

		addChild(background);

		text = new label.ScoreLabel(SoundManager.INSTANCE.getLabelFont(), "1");
		text.setScaleCenter(0, 0);
		text.setScale(.5f);

		addChild(text);

		// The group is 1.5 backgrounds wide: a background 80 wide gives width 120, with the text
		// starting at x 80.
		width = background.getScaledWidth() * 1.5f;
		height = background.getScaledHeight();

		background.setPosition(0, (height - background.getScaledHeight()) / 2f);
		text.setPosition(background.getScaledWidth(), height - text.getScaledHeight());
	}

	@Override
	protected final void onUpdate(float delta) {}

	@Override
	protected final void drawSelf(GL10 gl, Camera cam) {}

	public final void setScore(int score) {
		// Formats the score as a plain decimal integer using the default locale's digits.
		text.setText(String.format("%d", new Object[] { Integer.valueOf(score) }));
	}
}
