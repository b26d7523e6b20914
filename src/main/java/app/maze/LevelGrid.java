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
 * Group holding one level button per board in both lists. The group itself has no update or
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
	 * Both lists number from 0, so the i-th box of each list shares the same show delay and
	 * appears together.
	 */
	public LevelGrid(List<Board> levelBox1List, List<Board> levelBox2List, int phase) {
		super(0, 0);
		for (int i = 0; i < levelBox1List.size(); i++) {
			this.addLevelButton(levelBox1List.get(i), i, phase);
		}
		for (int j = 0; j < levelBox2List.size(); j++) {
			this.addLevelButton(levelBox2List.get(j), j, phase);
		}
	}

	/**
	 * 添加关卡框
	 * 
	 * @param levelBox
	 *            所在棋盘, 计算坐标和范围
	 * @param sequence
	 *            所在顺序
	 * @param phase
	 *            显示阶段
	 */
	private final void addLevelButton(Board levelBox, int sequence, int phase) {
		// load frame and generate texture with dimensions
		TextureRegion region = TextureManager.INSTANCE.getTiledRegion(264);
		// Texture sized to the frame's own dimensions.
		Size texture = TextureManager.INSTANCE.getSize(region.getRegionWidth(), region.getRegionHeight());

		// create level button
		ActionSprite levelUi = new ActionSprite(0, 0, region, texture);

		// position it in center
		levelUi.setPosition(levelBox.getX() + (levelBox.getWidth() - levelUi.getWidth()) * 0.5f,
				levelBox.getY() + (levelBox.getHeight() - levelUi.getHeight()) * 0.5f);
		// Blending is needed because each button starts at alpha 0 and fades via its actions.
		levelUi.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		// Show starts after 0.1 s per sequence step, so step 3 waits 0.3 s. The 0.2 s pulse runs
		// in parallel from the start.
		levelUi.setAlpha(0); // invisible by default

		// show and pulse animation
		levelUi.addAction(new ParallelAction(new SequenceAction(new DelayAction(0.1f * sequence),
				new WaitAction(0.05f), new DelayAction(0.3f), new FadeOutAction(0.05f)),
				new RepeatAction(new SequenceAction(new ValueAction(0.1f, 1.0f, 1.2f, 1.0f,
						1.0f), new ValueAction(0.1f, 1.2f, 1.0f, 1.0f, 1.0f)))));
		// Phase 1 turns buttons 90 degrees; any other phase leaves them upright.
		switch (phase) {
		case 1:
			levelUi.setRotation(90.0f);
			break;
		default:
			break;
		}

		// start animate
		levelUi.runFor(200, true);

		// add to children
		this.addChild(levelUi);
	}
}
