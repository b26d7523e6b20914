package game.board;

import modifier.ActionListener;
import timer.ActionTimer;
import com.valberia.jewelsmaze.GameApp;

final class ShowWinCallback implements ActionListener {
	final Board board;

	ShowWinCallback(Board board) {
		this.board = board;
	}

	/**
	 * Posts the fade step through GameApp.instance instead of running it here.
	 */
	@Override
	public final void onActionFinished(ActionTimer action, Object target) {
		GameApp.instance.post(new WinFadeRunnable(this));
	}
}
