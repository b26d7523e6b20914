package app.maze;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import app.jewels.support.TextureManager;
import camera.Camera;
import engine.geometry.Size;
import engine.sprite.ActionSprite;
import engine.texture.TextureRegion;
import action.DelayAction;
import action.FadeOutAction;
import action.ParallelAction;
import action.RepeatAction;
import action.SequenceAction;
import action.ValueAction;
import action.WaitAction;
import game.board.Board;
import scene.SpriteGroup;

/**
 * Group holding one flash per cell of both swept trails. The group itself has no update or
 * drawing of its own.
 */
public final class LevelGrid extends SpriteGroup {

	@Override
	protected final void onUpdate(float delta) {
		// do nothing
	}

	@Override
	protected final void drawSelf(GL10 gl, Camera camera) {
		// do nothing
	}
	
	/**
	 * Both lists number from 0, so the i-th cell of each list shares the same show delay and
	 * appears together.
	 */
	public LevelGrid(List<Board> forwardTrail, List<Board> backwardTrail, int phase) {
		super(0, 0);
		for (int i = 0; i < forwardTrail.size(); i++) {
			this.addCellFlash(forwardTrail.get(i), i, phase);
		}
		for (int j = 0; j < backwardTrail.size(); j++) {
			this.addCellFlash(backwardTrail.get(j), j, phase);
		}
	}

	/**
	 * Adds a pulsing flash over one swept cell.
	 * 
	 * @param cell
	 *            所在棋盘, 计算坐标和范围
	 * @param sequence
	 *            所在顺序
	 * @param phase
	 *            显示阶段
	 */
	private final void addCellFlash(Board cell, int sequence, int phase) {
		// load frame and generate texture with dimensions
		TextureRegion region = TextureManager.INSTANCE.getTiledRegion(264);
		// Texture sized to the frame's own dimensions.
		Size texture = TextureManager.INSTANCE.getSize(region.getRegionWidth(), region.getRegionHeight());

		// create the flash
		ActionSprite flash = new ActionSprite(0, 0, region, texture);

		// position it in center
		flash.setPosition(cell.getX() + (cell.getWidth() - flash.getWidth()) * 0.5f,
				cell.getY() + (cell.getHeight() - flash.getHeight()) * 0.5f);
		// Blending is needed because each flash starts at alpha 0 and fades via its actions.
		flash.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		// Show starts after 0.1 s per sequence step, so step 3 waits 0.3 s. The 0.2 s pulse runs
		// in parallel from the start.
		flash.setAlpha(0); // invisible by default

		// show and pulse animation
		flash.addAction(new ParallelAction(new SequenceAction(new DelayAction(0.1f * sequence),
				new WaitAction(0.05f), new DelayAction(0.3f), new FadeOutAction(0.05f)),
				new RepeatAction(new SequenceAction(new ValueAction(0.1f, 1.0f, 1.2f, 1.0f,
						1.0f), new ValueAction(0.1f, 1.2f, 1.0f, 1.0f, 1.0f)))));
		// Phase 1 turns flashes 90 degrees; any other phase leaves them upright.
		switch (phase) {
		case 1:
			flash.setRotation(90.0f);
			break;
		default:
			break;
		}

		// start animate
		flash.runFor(200, true);

		// add to children
		this.addChild(flash);
	}
}
