/*
 * A single cell of the game grid. It holds one tile or none, links to up to four neighbouring
 * cells, and draws effect overlays above itself. A state of 0 means idle, 1 plays the banner and 2
 * shows the hint; onUpdate, render and animate all branch on it. The match and pair searches walk
 * the neighbour links and share a visited bit in flags, so a cell claimed by one walk is skipped
 * by later walks until that bit is cleared. moves counts the remaining layers, and flipLayer
 * spends them with a half turn about the vertical axis.
 */
package game.board;

import action.DelayAction;
import action.FadeOutAction;
import action.SequenceAction;
import action.WaitAction;
import app.jewels.support.SoundManager;
import app.jewels.support.TextureManager;
import app.maze.BouncePanel;
import app.maze.Cursor;
import app.maze.MenuPanel;
import app.maze.Spinner;
import app.scene.actor.Panel;
import camera.Camera;
import graphics.GlStates;
import modifier.RotateAction;
import java.util.ArrayList;
import java.util.List;
import javax.microedition.khronos.opengles.GL10;
import sprite.TextureSprite;
import sprite.TextureSpriteBase;

public final class Board extends TextureSpriteBase {
	/**
	 * Grid coordinates. The constructor places the cell at column * width, row * height.
	 */
	private final int row;
	private final int column;
	/**
	 * 0 is idle, 1 is banner showing and 2 is hint showing. Only idle cells take part in the match
	 * and pair searches.
	 */
	int state;
	/**
	 * Layers left. The value is used as the texture frame, flipLayer decrements it, and isFinished
	 * is true at zero.
	 */
	int moves;
	/**
	 * Bit 1 marks the cell as visited by the current search. findPairs and the match walks skip
	 * marked cells, so the bit must be cleared with clearFlag or resetFlags before the cell can be
	 * found again.
	 */
	private int flags;
	/**
	 * Indexed 0 up, 1 right, 2 down, 3 left, matching setUp, setRight, setDown and setLeft. Each
	 * entry is null until set.
	 */
	final Board[] neighbors;
	private boolean locked;
	private final TextureSprite banner;
	private final Panel hint;
	private Tile piece;
	private Cursor glow;
	private Spinner shine;
	private MenuPanel flash;
	private BouncePanel spark;

	public Board(int row, int column, int moves, int state) {
		super(0, 0, TextureManager.INSTANCE.getTiledRegion(250),
				TextureManager.INSTANCE.getSize(
						TextureManager.INSTANCE.getRegion(250).getWidth(),
						TextureManager.INSTANCE.getRegion(250).getHeight()));
		piece = null;
		flags = 0;
		this.moves = -1;
		this.state = 0;
		neighbors = new Board[4];
		locked = false;
		this.row = row;
		this.column = column;
		this.moves = moves;
		this.state = state;
		setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		// The frame shows the number of layers left.
		setFrame(moves);
		// For example, a 40x40 texture with column 3 and row 2 gives position (120, 80).
		setPosition(column * getWidth(), row * getHeight());
		for (int i = 0; i < neighbors.length; i++) {
			neighbors[i] = null;
		}

		glow = new Cursor(getWidth(), getHeight());
		shine = new Spinner(getWidth(), getHeight());
		spark = new BouncePanel(getWidth(), getHeight());
		flash = new MenuPanel(getWidth(), getHeight());
		banner = new TextureSprite(0, 0, TextureManager.INSTANCE.getRegion(269),
				TextureManager.INSTANCE.getSize(
						TextureManager.INSTANCE.getRegion(269).getWidth(),
						TextureManager.INSTANCE.getRegion(269).getHeight()));
		// Centres the banner in the cell. For example, a 40-wide cell and a 20-wide banner give x
		// = 10.
		banner.setPosition((getWidth() - banner.getWidth()) / 2.0F,
				(getHeight() - banner.getHeight()) / 2.0F);
		hint = new Panel(this);
	}

	private void markVisited() {
		flags |= 1;
	}

	final void playBanner() {
		// Clearing first restarts the sequence if it is already running. The sequence runs two
		// rounds of wait, delay, short fade and delay, then a half-second wait.
		banner.clearActions();
		banner.addAction(new SequenceAction(new AfterLevelCallback(this),
				new WaitAction(0.01F), new DelayAction(0.05F),
				new FadeOutAction(0.01F), new DelayAction(0.05F),
				new WaitAction(0.01F), new DelayAction(0.05F),
				new FadeOutAction(0.01F), new DelayAction(0.05F),
				new WaitAction(0.5F)));
	}

	final void showHint() {
		// Only a call made while the hint is inactive starts it. Repeated calls neither restart
		// the wait nor replay sound 18.
		if (!hint.isActive()) {
			hint.activate();
			hint.clearActions();
			hint.addAction(new WaitAction(0.5F, new AfterLevelNextCallback(this)));
			SoundManager.INSTANCE.playSound(18);
		}
	}

	/**
	 * Collects a line through this cell, horizontal for direction 0 and vertical otherwise, plus
	 * any lines crossing it at right angles. Cells are kept only when at least two besides the
	 * start match, so a run of three counts. Lone extra cells get their visited bit cleared so
	 * later searches can use them.
	 */
	private void collectChain(List destination, Tile tile, int direction) {
		if (!isVisited()) {
			destination.add(this);
		}
		markVisited();
		List list1 = new ArrayList(10);
		List list2 = new ArrayList(10);
		if (direction == 0) {
			// This cell is already visited, so collectPath adds only the others. For a run of
			// three same-coloured cells with this one at the left end, list1 holds the two cells
			// to its right.
			collectPath(list1, piece, 3, 1);
		} else {
			collectPath(list1, piece, 0, 2);
		}
		if (list1.size() >= 2) {
			destination.addAll(list1);
			for (int i = 0; i < list1.size(); i++) {
				// Each kept cell is checked for a crossing line the other way, which also needs
				// two further cells to count.
				list2.clear();
				if (direction == 0) {
					((Board) list1.get(i)).collectPath(list2, piece, 0, 2);
				} else {
					((Board) list1.get(i)).collectPath(list2, piece, 3, 1);
				}
				if (list2.size() >= 2) {
					destination.addAll(list2);
				} else if (!list2.isEmpty()) {
					for (int j = 0; j < list2.size(); j++) {
						((Board) list2.get(j)).clearFlag();
					}
				}
			}

		} else if (!list1.isEmpty()) {
			for (int k = 0; k < list1.size(); k++) {
				((Board) list1.get(k)).clearFlag();
			}
		}
	}

	// Walks along direction2 collecting same-coloured idle cells, branching recursively into direction1
	private void collectPath(List result, Tile tile, int direction1, int direction2) {
		Board currentBoard;
		currentBoard = this;
		while (true) {
			// Only the starting cell can already be visited, because the walk never steps onto a
			// visited cell. That keeps the caller's own cell out of the result.
			if (!currentBoard.isVisited()) {
				result.add(currentBoard);
			}
			currentBoard.markVisited();
			if (currentBoard.neighbors[direction1] != null
					&& currentBoard.neighbors[direction1].isIdle()
					&& !currentBoard.neighbors[direction1].isEmpty()
					&& currentBoard.neighbors[direction1].piece.sameColor(currentBoard.piece)
					&& !currentBoard.neighbors[direction1].isVisited()) {
				// Cells in direction1 are reached by recursion and cells in direction2 by this
				// loop, so the run on both sides of the start is covered.
				currentBoard.neighbors[direction1].collectPath(result, currentBoard.piece,
						direction1, direction2);
			}
			if (currentBoard.neighbors[direction2] == null
					|| !currentBoard.neighbors[direction2].isIdle()
					|| currentBoard.neighbors[direction2].isEmpty()
					|| !currentBoard.neighbors[direction2].piece
							.sameColor(currentBoard.piece)
					|| currentBoard.neighbors[direction2].isVisited()) {
				return;
			}
			Board nextBoard = currentBoard.neighbors[direction2];
			currentBoard = nextBoard;
		}
	}

	static void clearState(Board board, int value) {
		board.state = 0;
	}

	// Spends one remaining move with a half flip, or shows the frame once none are left
	static void flipLayer(Board board) {
		// For example, moves 2 becomes 1 and the cell turns from 0 to 90 degrees over 0.15 s
		// before ShowWinCallback runs.
		if (board.moves > 0) {
			board.moves--;
			board.addAction(new RotateAction(0.15F, 0.0F, 90.0F, new ShowWinCallback(board)));
		} else {
			board.setFrame(board.moves);
		}
	}

	public final int getRow() {
		return row;
	}

	@Override
	protected final void onUpdate(float delta) {
		super.onUpdate(delta);
		glow.update(delta);
		shine.update(delta);
		spark.update(delta);
		flash.update(delta);
		// SpinningTile is built with index 15, so a cell holding one neither updates nor draws it
		// here.
		if (piece != null && !isSpecial()) {
			piece.update(delta);
		}
		// Only the overlay for the current state advances, matching what render draws.
		if (state == 1) {
			banner.update(delta);
		} else if (state == 2) {
			hint.update(delta);
		}
	}

	public final void animate(float delay, Runnable action) {
		// Only an idle piece can start the sequence; otherwise nothing is queued.
		if (piece == null || !piece.isIdle()) {
			return;
		}
		// UpdateItemsAlt runs after the delay whichever branch below is taken.
		addAction(new DelayAction(delay, new UpdateItemsAlt(this)));
		if (isAnimating()) {
			playBanner();
		} else if (isHinting()) {
			showHint();
		} else if (piece != null && !piece.isRemoving()) {
			// A piece that is already removing is not asked again. The caller's action is handed
			// to playRemove wrapped in RunAfterAction.
			piece.playRemove(this, delay, new RunAfterAction(this, action));
		}
		shine.setVisible(false);
	}

	public final void setUp(Board newUp) {
		neighbors[0] = newUp;
	}

	public final void setPiece(Tile piece) {
		this.piece = piece;
	}

	public final void setLocked(boolean value) {
		locked = value;
	}

	@Override
	public final boolean contains(float touchX, float touchY) {
		// The range is half-open, so an edge shared by two cells belongs to one of them. With
		// 40-wide cells, x = 40 falls in column 1, not column 0.
		return touchX >= x && touchX < x + width && touchY >= y && touchY < y + height;
	}

	public final int getColumn() {
		return column;
	}

	public final void startDelay(float duration) {
		addAction(new DelayAction(duration, new UpdateItems(this)));
	}

	@Override
	protected final void onAfterDraw(GL10 gl10, Camera camera) {
		super.onAfterDraw(gl10, camera);
		// Pairs with the GlStates.save in applyRotation.
		GlStates.restore(gl10);
	}

	public final void setLeft(Board newLeft) {
		neighbors[3] = newLeft;
	}

	@Override
	public final void reset() {
		super.reset();
		piece = null;
		clearActions();
	}

	@Override
	protected final void applyRotation(GL10 gl10) {
		// The save comes before the rotation check, so the restore in onAfterDraw has a matching
		// save whether or not the cell is rotated.
		GlStates.save(gl10);
		float rotation = this.rotation;
		if (rotation != 0.0F) {
			float centerX = pivotX;
			float centerY = pivotY;
			gl10.glTranslatef(centerX, centerY, 0.0F);
			// Rotates about the y axis through the pivot, turning the cell like a card; this is
			// the 90-degree turn started in flipLayer.
			gl10.glRotatef(rotation, 0.0F, 1.0F, 0.0F);
			gl10.glTranslatef(-centerX, -centerY, 0.0F);
			return;
		}
	}

	public final void drawPiece(GL10 gl10, Camera camera) {
		if (piece != null && !isSpecial()) {
			piece.draw(gl10, camera);
		}
	}

	public final void setRight(Board newRight) {
		neighbors[1] = newRight;
	}

	public final void render(GL10 gl, Camera camera) {
		// The push and pop keep the position and scale applied for the overlays out of later
		// drawing.
		gl.glPushMatrix();
		applyPosition(gl);
		applyScale(gl);
		shine.draw(gl, camera);
		spark.draw(gl, camera);
		flash.draw(gl, camera);
		glow.draw(gl, camera);
		if (state == 1) {
			banner.draw(gl, camera);
		} else if (state == 2) {
			hint.draw(gl, camera);
		}
		gl.glPopMatrix();
	}

	public final void setDown(Board newDown) {
		neighbors[2] = newDown;
	}

	public final Tile getPiece() {
		return piece;
	}

	public final boolean isHinting() {
		return state == 2;
	}

	public final boolean isAnimating() {
		return state == 1;
	}

	public final boolean isIdle() {
		return state == 0;
	}

	public final void clearFlag() {
		flags &= ~1;
	}

	public final void resetFlags() {
		flags = 0;
	}

	public final boolean isVisited() {
		return (flags & 1) > 0;
	}

	public final List getNeighbors() {
		// Only linked neighbours are returned, in up, right, down, left order.
		List neighborList = new ArrayList();
		for (int i = 0; i < 4; i++) {
			if (neighbors[i] != null) {
				neighborList.add(neighbors[i]);
			}
		}

		return neighborList;
	}

	public final boolean isEmpty() {
		return piece == null;
	}

	public final boolean isFinished() {
		return moves == 0;
	}

	public final boolean isSpecial() {
		return !isEmpty() && piece.getIndex() == 15;
	}

	public final boolean isBusy() {
		return piece != null && (piece.isIdle() || piece.isMoving());
	}

	public final boolean isLocked() {
		return locked;
	}

	public final void clearPiece() {
		piece = null;
	}

	/**
	 * Looks for one move that would complete a line of three with this cell and returns the two
	 * cells involved. It returns null when this cell is not idle or nothing is found. Each
	 * direction is checked two ways: the next cell matches and the cell beyond has a matching
	 * neighbour, or the next cell differs, the cell beyond matches and the next cell has a
	 * matching neighbour.
	 */
	public final List findPairs() {
		ArrayList<Board> pairList = null;
		if (!isIdle()) {
			return pairList;
		}
		pairList = new ArrayList<Board>(2);
		boolean searchDone = false;
		for (int i = 0; i < neighbors.length && !searchDone; i++) {
			Board neighbor = neighbors[i];
			if (neighbor != null && !neighbor.isVisited() && !neighbor.isEmpty()) {
				if (neighbor.piece.sameColor(piece) && neighbor.isIdle()) {
					Board diagonal = neighbor.neighbors[i];
					if (diagonal != null && !diagonal.isVisited() && !diagonal.isEmpty()
							&& diagonal.isIdle()) {
						for (int k = 0; k < diagonal.neighbors.length && !searchDone; k++) {
							Board diagonalNeighbor = diagonal.neighbors[k];
							if (diagonalNeighbor != diagonal && diagonalNeighbor != neighbor
									&& diagonalNeighbor != null
									&& !diagonalNeighbor.isVisited()
									&& !diagonalNeighbor.isEmpty()
									&& diagonalNeighbor.piece.sameColor(piece)
									&& diagonalNeighbor.isIdle()) {
								// For example, red, red, blue along a row with red above the blue
								// cell returns the blue cell and the red cell above it.
								pairList.add(diagonal);
								pairList.add(diagonalNeighbor);
								diagonal.markVisited();
								diagonalNeighbor.markVisited();
								searchDone = true;
							}
						}
					}
				} else {
					Board diagonal = neighbor.neighbors[i];
					if (diagonal != null && !diagonal.isVisited() && !diagonal.isEmpty()
							&& diagonal.piece.sameColor(piece) && diagonal.isIdle()
							&& neighbor.isIdle()) {
						for (int k = 0; k < neighbor.neighbors.length && !searchDone; k++) {
							Board neighborNeighbor = neighbor.neighbors[k];
							if (neighborNeighbor != this && neighborNeighbor != diagonal
									&& neighborNeighbor != null
									&& !neighborNeighbor.isVisited()
									&& !neighborNeighbor.isEmpty()
									&& neighborNeighbor.piece.sameColor(piece)
									&& neighborNeighbor.isIdle()) {
								// For example, red, blue, red along a row with red below the blue
								// cell returns the blue cell and the red cell below it.
								pairList.add(neighbor);
								pairList.add(neighborNeighbor);
								neighbor.markVisited();
								neighborNeighbor.markVisited();
								searchDone = true;
							}
						}
					}
				}
			}
		}
		// The search stops at the first hit and marks both cells visited. With no hit the list is
		// dropped, so callers get either null or exactly two cells.
		if (!searchDone) {
			pairList = null;
		}
		return pairList;
	}

	/**
	 * Gathers the horizontal, then the vertical, lines through this cell. A cell that is not idle
	 * returns an empty list.
	 */
	public final List collectMatches() {
		List list = new ArrayList(10);
		if (isIdle()) {
			collectChain(list, piece, 0);
			collectChain(list, piece, 1);
			// Fewer than three cells is no match, so the flags after the first entry are cleared
			// and the list is emptied. This cell plus one neighbour therefore yields an empty
			// list.
			if (list.size() < 3) {
				for (int i = 1; i < list.size(); i++) {
					((Board) list.get(i)).clearFlag();
				}

				list.clear();
			}
		}
		return list;
	}

	public final void startGlow() {
		spark.startAnimation();
	}

	public final void stopGlow() {
		spark.setVisible(false);
	}

	public final void startSpark() {
		flash.startAnimation();
	}

	public final void stopSpark() {
		flash.setVisible(false);
	}
}
