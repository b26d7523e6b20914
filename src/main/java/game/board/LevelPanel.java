/*
 * Holds two labels that lay the panel out again themselves. The coin label is a LevelNumberLabel
 * that calls layoutLabels, and the moves label is a LevelScoreLabel that calls layoutButtons,
 * whenever their displayed value changes. Positions therefore follow the current text width
 * without the panel polling. The constructor runs each layout once with the starting values.
 */
package game.board;

import app.jewels.support.SoundManager;
import app.jewels.support.TextureManager;
import label.NumberLabel;
import sprite.TextureSprite;
import scene.SpriteGroup;

import javax.microedition.khronos.opengles.GL10;
import camera.Camera;

/**
 * Panel with the title texture and coin count on the left. The background and moves counter are
 * right-aligned to the given width.
 */
public final class LevelPanel extends SpriteGroup {
	private final NumberLabel movesLabel;
	private final TextureSprite background;
	private final TextureSprite titleLabel;
	private final NumberLabel coinLabel;

	public LevelPanel(float width) {
		super(0, 0);

		background = new TextureSprite(0, 0, TextureManager.INSTANCE.getRegion(261));
		this.width = width;
		// Example: a background 50 units high gives a panel 65 units high.
		this.height = background.getScaledHeight() * 1.3f;

		titleLabel = new TextureSprite(0, 0, TextureManager.INSTANCE.getRegion(272));
		titleLabel.setScaleCenter(0, 0);
		titleLabel.setScale(.8f);
		addChild(titleLabel);

		coinLabel = new LevelNumberLabel(this, SoundManager.INSTANCE.getLabelFont(), "x");
		coinLabel.setScaleCenter(0, 0);
		coinLabel.setScale(.5f);
		coinLabel.setPosition(0, 0);
		addChild(coinLabel);

		// Runs before movesLabel exists; layoutButtons waits until after that label is created
		// because it reads the label's width.
		layoutLabels();

		addChild(background);

		movesLabel = new LevelScoreLabel(this, SoundManager.INSTANCE.getNumberFont());
		movesLabel.setScaleCenter(0, 0);
		movesLabel.setScale(.5f);
		addChild(movesLabel);

		layoutButtons();
	}

	final void layoutLabels() {
		titleLabel.setPosition(0, height - titleLabel.getScaledHeight());
		// The coin label starts at the title's right edge and is centred on it vertically: a
		// scaled title width of 80 puts the label at x 80.
		coinLabel.setPosition(titleLabel.getX() + titleLabel.getScaledWidth(), titleLabel.getY() + (titleLabel.getScaledHeight() - coinLabel.getScaledHeight()) / 2f);
	}

	final void layoutButtons() {
		float buttonsWidth = background.getScaledWidth() + movesLabel.getScaledWidth();

		// Example: panel width 420, background 40 and moves label 30 give background x 350 and
		// moves x 390, so the label ends at the panel's width.
		background.setPosition(width - buttonsWidth, height - background.getScaledHeight());
		movesLabel.setPosition(width - movesLabel.getScaledWidth(), height - movesLabel.getScaledHeight());
	}

	/**
	 * Adds to the current value rather than replacing it: setMoves(3) on 5 shows 8.
	 */
	public final void setMoves(int moves) { movesLabel.addValue(moves); }

	public final int getMoves() {
		return movesLabel.getValue();
	}
	
	public final void addCoin() {
		coinLabel.addValue(1);
	}

	public final void resetMoves() {
		movesLabel.setValue(0);
	}

	public final void setCoins(int coins) {
		coinLabel.setValue(coins);
	}

	public final int getCoins() {
		return coinLabel.getValue();
	}
	
	/**
	 * Gives the title's position in the parent's space by adding the panel's own position.
	 */
	public final float getLabelX() { return x + titleLabel.getX(); }
	public final float getLabelY() { return y + titleLabel.getY(); }	

	@Override
	protected final void onUpdate(float delta) {}

	@Override
	protected final void drawSelf(GL10 gl, Camera cam) {}
}
