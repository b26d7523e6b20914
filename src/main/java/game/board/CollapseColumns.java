package game.board;

import modifier.ActionListener;
import timer.ActionTimer;

final class CollapseColumns implements ActionListener {
	final GameBoard board;

	CollapseColumns(GameBoard board) {
		this.board = board;
	}
	
	@Override
	public final void onActionFinished(ActionTimer action, Object target) {
		// Pending tiles are flushed before the grid is read again.
		board.flushPendingTiles();
		// The faded jewels are replaced by fresh ones before they drop back in.
		board.regeneratePieces();

		for (int i = 0; i < 7; i++) {
			int dist = 0;

			// The grid is walked bottom-up, so the lowest piece starts one cell height above the
			// top, the next one two, and so on.
			for (int j = 8; j >= 0; j--) {
				Board cur = board.tiles[j][i];
				if ((cur != null) && (!cur.isEmpty()))
				{
					Tile tile = cur.getPiece();
					dist++;
					// stack the pieces above the board so they drop back in
					tile.setPosition(cur.getX() + (cur.getWidth() - tile.getWidth()) / 2f, -cur.getHeight() * dist + (cur.getHeight() - tile.getHeight()) / 2f);

					cur.setPiece(tile);
					tile.setCell(cur);
					tile.slideTo(cur);
				}
			}
		}

		// Marks the board busy only after every slide has been started.
		board.needsCascade = true;
	}
}
