/*
 * Called through onActionFinished from the parallel action that SpinningTile starts. It puts the
 * tile back at its starting offset, starts its sphere effect, shakes the parent board and plays
 * sound 15. It then posts SpinFinishTask to finish the setup later.
 */
package game.board;

import modifier.ActionListener;
import app.jewels.support.SoundManager;
import com.valberia.jewelsmaze.GameApp;
import timer.ActionTimer;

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
	public final void onActionFinished(ActionTimer timer, Object extra) {
		tile.setPosition(startX, startY);
		tile.spinner.start();
		tile.parent.shakeBoard();
		SoundManager.INSTANCE.playSound(15);
		GameApp.instance.post(new SpinFinishTask(this));
	}
}
