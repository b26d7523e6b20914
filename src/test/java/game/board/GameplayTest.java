package game.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static com.valberia.jewelsmaze.Play.field;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import android.media.SoundPool;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import action.RepeatAction;
import app.anim.Screen;
import app.game.LevelScene;
import app.jewels.support.AdManager;
import app.jewels.support.GameStats;
import app.jewels.support.SoundManager;
import app.scene.actor.Banner;
import com.valberia.jewelsmaze.GameApp;
import com.valberia.jewelsmaze.Play;
import node.Node;
import scene.SpriteGroup;

/** The board, played from GameApp's start on level 1. */
@RunWith(RobolectricTestRunner.class)
public class GameplayTest {
	private ActivityController<GameApp> controller;
	private GameApp app;
	private GameScene scene;
	private GameBoard board;

	@After
	public void tearDown() {
		if (controller != null) {
			controller.pause().stop().destroy();
		}
	}

	@Test
	public void swapByDragOrByTwoTapsAndANoLineSwapSwapsBack() {
		openLevelOne();

		// Dragged onto a neighbour: the two jewels trade cells and the line clears.
		int[] swap = awaitSwap(true);
		Tile first = piece(swap[0], swap[1]);
		Tile second = piece(swap[2], swap[3]);
		drag(swap);
		Play.await(() -> get(() -> first.getCell() == cell(swap[2], swap[3])
				&& second.getCell() == cell(swap[0], swap[1]) && (first.state >= 2 || second.state >= 2)));

		// Tapped, the first jewel stays highlighted; the tap on its neighbour swaps.
		final int[] tapped = awaitSwap(true);
		Tile one = piece(tapped[0], tapped[1]);
		Tile two = piece(tapped[2], tapped[3]);
		tap(tapped[0], tapped[1]);
		Play.await(() -> get(() -> ((Node) field(cell(tapped[0], tapped[1]), "flash")).isVisible()));
		tap(tapped[2], tapped[3]);
		Play.await(() -> get(() -> one.getCell() == cell(tapped[2], tapped[3])
				&& two.getCell() == cell(tapped[0], tapped[1]) && (one.state >= 2 || two.state >= 2)));
		assertFalse(get(() -> ((Node) field(cell(tapped[0], tapped[1]), "flash")).isVisible()));

		// A swap that makes no line: the jewels go to each other's cell, then back.
		final int[] none = awaitSwap(false);
		Tile back = piece(none[0], none[1]);
		Tile other = piece(none[2], none[3]);
		List<Board> visited = track(back);
		drag(none);
		Play.await(() -> get(() -> visited.contains(cell(none[2], none[3]))));
		awaitSettled();
		assertTrue(get(() -> cell(none[0], none[1]).getPiece() == back && cell(none[2], none[3]).getPiece() == other));
		assertTrue(back.isIdle() && other.isIdle());
	}

	@Test
	public void linesClearJewelsFallNewOnesDropScorePopsUpAndCombosShowTheirBanner() {
		openLevelOne();
		awaitSettled();
		Play.await(() -> get(() -> (Integer) field(board, "comboCount") == 0));
		final Set<Tile> before = new HashSet<Tile>(get(this::pieces));
		final int score = get(scene::getMoves);
		final int eliminated = get(GameStats::getJewelsEliminated);
		final int[] swap = awaitSwap(true);
		final Tile cleared = get(() -> lining(swap));
		drag(swap);

		// The jewel fades out and counts in the statistics; a score popup over the line, the score counter
		// raised by it.
		Play.await(() -> get(() -> cleared.state == 3 && cleared.getAlpha() == 0));
		assertTrue(get(GameStats::getJewelsEliminated) >= eliminated + 3);
		Play.await(() -> get(() -> children(board).stream().anyMatch(c -> c instanceof label.ScoreLabel)));
		Play.await(() -> get(scene::getMoves) >= score + 300);
		awaitSettled();
		final List<Tile> after = get(this::pieces);
		int fresh = 0;
		for (Tile tile : after) {
			if (!before.contains(tile)) {
				fresh++;
				// Level 1 weighs colours 0 to 4 only.
				assertTrue(tile.getIndex() < 5);
			}
		}
		assertTrue(fresh >= 3);

		// Lines made one after another inside 2.5 s add up to a combo: at three the banner shows.
		boolean banner = false;
		for (int i = 0; i < 6 && !banner; i++) {
			drag(awaitSwap(true));
			Play.await(() -> get(() -> settled() || children(board).stream().anyMatch(c -> c instanceof Banner)));
			banner = get(() -> children(board).stream().anyMatch(c -> c instanceof Banner));
		}
		assertTrue(banner);
	}

	@Test
	public void anIdleBoardHintsAMoveAndABoardWithoutMovesResets() {
		openLevelOne();
		awaitSettled();
		Play.await(() -> get(() -> board.linkedTiles != null));
		final List hint = get(() -> new ArrayList(board.linkedTiles));
		assertFalse(get(() -> glows(hint)));
		Play.await(() -> get(() -> glows(hint)));

		// No move left: the banner shows and the board fills with fresh jewels.
		final Set<Tile> stuck = new HashSet<Tile>();
		Play.onGame(app, () -> {
			for (int r = 0; r < 9; r++) {
				for (int c = 0; c < 7; c++) {
					Board cell = board.tiles[r][c];
					Tile tile = GameBoard.createTile(cell, NO_MOVES[r].charAt(c) - '0');
					tile.setPosition(cell.getX(), cell.getY());
					cell.setPiece(tile);
					stuck.add(tile);
				}
			}
			board.needsCascade = true;
		});
		Play.await(() -> get(() -> children(board).contains(board.titleLabel)));
		Play.await(() -> get(() -> settled() && !pieces().stream().anyMatch(stuck::contains)));
		assertNotNull(awaitSwap(true));
	}

	@Test
	public void theTimerRunsDownAndLowTimeWarns() {
		openLevelOne();
		final int start = get(scene::getRemainingTicks);
		assertTrue(start <= 120 && start > 100);
		Play.await(() -> get(scene::getRemainingTicks) < start);

		// From 30 seconds down the ring pulses and the warning sounds once a second, under 10 twice a second.
		Play.await(() -> get(() -> board.linkedTiles != null && glows(board.linkedTiles)));
		Play.onGame(app, () -> scene.timerBar.setTotal(32));
		assertEquals(0, beeps(31, 30));
		assertTrue(get(() -> field(scene.timerBar, "warning") == null));
		final int slow = beeps(29, 27);
		assertTrue(get(() -> field(scene.timerBar, "warning") != null));
		Play.onGame(app, () -> scene.timerBar.setTotal(10));
		final int fast = beeps(9, 7);
		assertTrue(slow >= 1 && slow <= 3 && fast >= 3);
		// The new total took off the running pulse: one pulse, the one under 30 again.
		assertEquals(1, (long) get(() -> ((List<?>) field(scene.timerBar, "actions")).stream().filter(a -> a instanceof RepeatAction).count()));
	}

	/** The sounds played from the first moment the seconds left read from to the first they read to. */
	private int beeps(int from, int to) {
		final List played = (List) field(shadowOf((SoundPool) field(SoundManager.INSTANCE, "pool")), "playedSounds");
		Play.await(() -> get(scene::getRemainingTicks) <= from);
		final int before = played.size();
		Play.await(() -> get(scene::getRemainingTicks) <= to);
		return played.size() - before;
	}

	@Test
	public void theGoalGemAtTheBottomWinsTheLevel() {
		openLevelOne();
		awaitSettled();
		// Every cell cleared once, as lines clear them: then the goal gem lands on a column top.
		Play.onGame(app, () -> {
			for (Board cell : cells()) {
				cell.animate(0, null);
			}
			board.requestRefill();
		});
		Play.await(() -> get(() -> board.getPlayer() != null && board.getPlayer().isIdle()));
		final SpinningTile gem = get(board::getPlayer);
		// The jewels under it clear one by one and it falls.
		Play.await(() -> get(() -> {
			Board below = gem.getCell().neighbors[2];
			if (gem.isIdle() && below != null && below.getPiece() != null && below.getPiece().isIdle()) {
				below.animate(0, null);
				board.requestRefill();
			}
			return scene.isPaused();
		}));
		assertEquals(8, get(() -> gem.getCell().getRow()).intValue());
		// The goal animation takes the gem, the board slides out, then the level-complete popup opens.
		Play.await(() -> get(() -> field(LevelScene.instance, "activeItem") == gem));
		Play.await(() -> get(() -> board.getX() == scene.getWidth()));
		Play.await(() -> ((Screen) field(LevelScene.instance, "completeScreen")).isActive());
		assertFalse(get(gem::isVisible));
	}

	@Test
	public void whenTheTimeRunsOutTheBoardSlidesOutAndTheFailedPopupShows() {
		openLevelOne();
		awaitSettled();
		Play.onGame(app, () -> scene.timerBar.setTotal(2));
		Play.await(() -> get(scene::isPaused));
		// Every part of the heads-up display slides off, then the failed popup opens.
		Play.await(() -> get(() -> board.getX() == scene.getWidth() && scene.scoreLabel.getX() == scene.getWidth() + scene.scoreX
				&& scene.timerBar.getX() == scene.getWidth() + scene.timerX && scene.levelPanel.getY() == scene.sceneHeight));
		Play.await(() -> ((Screen) field(LevelScene.instance, "resultScreen")).isActive());
		assertTrue(get(scene.timerBar::isFinished));
	}

	@Test
	public void theHudSlidesInAndShowsTheRunningValues() {
		openMap();
		// Where the parts of the heads-up display are, frame by frame, from the level's first frame.
		scene = GameScene.instance;
		board = scene.getBoard();
		final List<float[]> frames = new ArrayList<float[]>();
		Play.eachFrame(app, scene, () -> {
			frames.add(new float[] { board.getX(), scene.scoreLabel.getX(), scene.timerBar.getX(), scene.levelPanel.getY() });
			return false;
		});
		playLevelOne();
		awaitSettled();
		final float[] first = get(() -> frames.get(0));
		assertEquals(scene.getWidth(), first[0], 0);
		assertEquals(scene.getWidth() + scene.scoreX, first[1], 0);
		assertEquals(scene.getWidth() + scene.timerX, first[2], 0);
		assertEquals(scene.sceneHeight, first[3], 0);
		// Then each part reaches its place.
		Play.await(() -> get(() -> board.getX() == scene.margin && scene.scoreLabel.getX() == scene.scoreX
				&& scene.timerBar.getX() == scene.timerX && scene.levelPanel.getY() == scene.levelY));

		// The level number, the coins and the score as it rises.
		assertEquals("1", get(() -> ((label.ScoreLabel) field(scene.scoreLabel, "text")).getText()));
		assertEquals(AdManager.instance.getAdManager().getCoins(), get(() -> scene.getCoins()).intValue());
		final int[] swap = awaitSwap(true);
		final int before = get(scene::getMoves);
		drag(swap);
		awaitSettled();
		final int score = get(scene::getMoves);
		assertTrue(score > before);
		Play.await(() -> get(() -> ((label.NumberLabel) field(scene.levelPanel, "movesLabel")).getDisplayedValue()) == score);
	}

	// ----- helpers -----

	/** The board as text, row by row: each jewel's colour (* while it moves) and its cell's layers left. */
	static String dump(GameScene scene) {
		final StringBuilder text = new StringBuilder();
		for (Board[] row : scene.board.tiles) {
			for (Board cell : row) {
				if (cell == null) {
					text.append("  . ");
					continue;
				}
				Tile tile = cell.getPiece();
				text.append(tile == null ? "  _" : " " + Integer.toHexString(tile.getIndex()) + (!tile.isIdle() ? "*"
						: Math.abs(tile.getY() - cell.getY() - (cell.getHeight() - tile.getHeight()) / 2) > 0.5f ? "~" : " "));
				text.append(cell.moves);
			}
			text.append('\n');
		}
		return text.append("needsCascade " + scene.board.needsCascade).toString();
	}

	/** A 9x7 board with no line and no move that makes one (colours 0 to 4). */
	static final String[] NO_MOVES = {
			"0123401", "2340123", "4012340", "1234012", "3401234", "0123401", "2340123", "4012340", "1234012" };

	/** Starts the game, taps Play, then level 1 on the map, and closes its help. */
	private void openLevelOne() {
		openMap();
		playLevelOne();
	}

	private void openMap() {
		controller = Play.launch();
		app = controller.get();
		Play.openMap(app);
	}

	private void playLevelOne() {
		final LevelScene level = Play.openLevel(app, 1);
		Play.await(level::isBusy);
		Play.back(app);
		Play.await(() -> !level.isBusy());
		scene = GameScene.instance;
		board = scene.getBoard();
	}

	/** Waits until every jewel rests in its cell and the board has looked for its next move. */
	private void awaitSettled() {
		try {
			Play.await(() -> get(this::settled));
		} catch (AssertionError e) {
			throw new AssertionError("not settled:\n" + get(() -> dump(scene)), e);
		}
	}

	private boolean settled() {
		return settled(board);
	}

	static boolean settled(GameBoard board) {
		for (Board cell : cells(board)) {
			Tile tile = cell.getPiece();
			if (tile == null || !tile.isIdle() || Math.abs(tile.getY() - cell.getY() - (cell.getHeight() - tile.getHeight()) / 2) > 0.5f) {
				return false;
			}
		}
		return !board.needsCascade;
	}

	/** Waits for a swap of neighbours that makes a line (or none); row, column, row, column. */
	private int[] awaitSwap(boolean line) {
		final int[][] found = new int[1][];
		Play.await(() -> {
			awaitSettled();
			found[0] = findSwap(get(this::colours), line);
			return found[0] != null;
		});
		return found[0];
	}

	/** The jewel of the swap that lands in the line. */
	private Tile lining(int[] swap) {
		final int[][] grid = colours();
		swapIn(grid, swap[0], swap[1], swap[2], swap[3]);
		return inLine(grid, swap[0], swap[1]) ? cell(swap[2], swap[3]).getPiece() : cell(swap[0], swap[1]).getPiece();
	}

	private int[][] colours() {
		final int[][] grid = new int[9][7];
		for (int r = 0; r < 9; r++) {
			for (int c = 0; c < 7; c++) {
				Board cell = board.tiles[r][c];
				grid[r][c] = cell == null || cell.getPiece() == null ? -1 : cell.getPiece().getIndex();
			}
		}
		return grid;
	}

	static int[] findSwap(int[][] grid, boolean line) {
		for (int r = 0; r < 9; r++) {
			for (int c = 0; c < 7; c++) {
				for (int[] d : new int[][] { { 0, 1 }, { 1, 0 } }) {
					int r2 = r + d[0];
					int c2 = c + d[1];
					if (r2 >= 9 || c2 >= 7 || grid[r][c] < 0 || grid[r2][c2] < 0 || grid[r][c] == grid[r2][c2]) {
						continue;
					}
					swapIn(grid, r, c, r2, c2);
					boolean makes = inLine(grid, r, c) || inLine(grid, r2, c2);
					swapIn(grid, r, c, r2, c2);
					if (makes == line) {
						return new int[] { r, c, r2, c2 };
					}
				}
			}
		}
		return null;
	}

	private static void swapIn(int[][] grid, int r, int c, int r2, int c2) {
		int colour = grid[r][c];
		grid[r][c] = grid[r2][c2];
		grid[r2][c2] = colour;
	}

	static boolean inLine(int[][] grid, int r, int c) {
		int colour = grid[r][c];
		int across = 1;
		for (int i = c - 1; i >= 0 && grid[r][i] == colour; i--) {
			across++;
		}
		for (int i = c + 1; i < 7 && grid[r][i] == colour; i++) {
			across++;
		}
		int down = 1;
		for (int i = r - 1; i >= 0 && grid[i][c] == colour; i--) {
			down++;
		}
		for (int i = r + 1; i < 9 && grid[i][c] == colour; i++) {
			down++;
		}
		return across >= 3 || down >= 3;
	}

	private Board cell(int row, int column) {
		return board.tiles[row][column];
	}

	private Tile piece(int row, int column) {
		return get(() -> cell(row, column).getPiece());
	}

	private List<Board> cells() {
		return cells(board);
	}

	static List<Board> cells(GameBoard board) {
		final List<Board> cells = new ArrayList<Board>();
		for (Board[] row : board.tiles) {
			for (Board cell : row) {
				if (cell != null) {
					cells.add(cell);
				}
			}
		}
		return cells;
	}

	private List<Tile> pieces() {
		final List<Tile> pieces = new ArrayList<Tile>();
		for (Board cell : cells()) {
			pieces.add(cell.getPiece());
		}
		return pieces;
	}

	private static boolean glows(List hint) {
		for (Object cell : hint) {
			if (!((Node) field(cell, "spark")).isVisible()) {
				return false;
			}
		}
		return true;
	}

	/** Records each cell the tile belongs to, frame by frame. */
	private List<Board> track(Tile tile) {
		final List<Board> visited = new ArrayList<Board>();
		Play.eachFrame(app, tile, () -> {
			visited.add(tile.getCell());
			return false;
		});
		return visited;
	}

	/** The centre of a cell on the screen. */
	private float[] at(int row, int column) {
		return new float[] {
				get(() -> (board.getX() + cell(row, column).getX() + cell(row, column).getWidth() / 2) * scene.getScaleX()),
				get(() -> (board.getY() + cell(row, column).getY() + cell(row, column).getHeight() / 2) * scene.getScaleY()) };
	}

	private void drag(int[] swap) {
		final float[] from = at(swap[0], swap[1]);
		final float[] to = at(swap[2], swap[3]);
		Play.touch(app, MotionEvent.ACTION_DOWN, from[0], from[1]);
		Play.idle(50);
		Play.touch(app, MotionEvent.ACTION_MOVE, to[0], to[1]);
		Play.idle(50);
		Play.touch(app, MotionEvent.ACTION_UP, to[0], to[1]);
		Play.idle(50);
	}

	private void tap(int row, int column) {
		final float[] point = at(row, column);
		Play.tap(app, point[0], point[1]);
	}

	private <T> T get(Supplier<T> value) {
		return Play.read(app, value);
	}

	/** The group's children, as a copy. */
	static List children(SpriteGroup group) {
		return new ArrayList((List) field(group, "children"));
	}
}
