package game.board;

import animation.ActionListener;
import app.jewels.support.SoundManager;
import com.valberia.jewelsmaze.GameApp;
import timing.ActionTimer;

final class SpinFinishListener implements ActionListener {
	final SpinningTile tile;
	private final float startX;
	private final float startY;

	SpinFinishListener(SpinningTile tile, float startX, float startY) {
		this.tile = tile;
		this.startX = startX;
		this.startY = startY;
	}

	@Override
	public final void onComplete(ActionTimer timer, Object extra) {
		tile.setPosition(startX, startY);
		tile.spinner.setActive(true);
		tile.parent.shakeBoard();
		SoundManager.INSTANCE.playSound(15);
		GameApp.engine.post(new SpinFinishTask(this));
	}
}
