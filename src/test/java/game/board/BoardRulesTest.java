package game.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;

import android.view.MotionEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import actions.ReplayActor;
import app.level.tmx.LevelData;
import app.level.tmx.LevelLoader;
import app.scene.actor.Banner;
import com.valberia.jewelsmaze.GameApp;
import com.valberia.jewelsmaze.Play;
import input.TouchEvent;
import node.Node;

/**
 * The board's rules, on a GameScene that has loaded level 1, with the jewels laid out by the test
 * and the scene stepped frame by frame on the game thread.
 */
@RunWith(RobolectricTestRunner.class)
public class BoardRulesTest {
	private static final float FRAME = 1 / 36f;

	private ActivityController<GameApp> controller;
	private GameApp app;
	private GameScene scene;
	private GameBoard board;

	@Before
	public void setUp() {
		controller = Play.launch();
		app = controller.get();
	}

	@After
	public void tearDown() {
		controller.pause().stop().destroy();
	}

	@Test
	public void linesOfThreeOrMoreClearAndEachScoresByTheStreak() {
		layOut(
				"......1",
				"......1",
				"......1",
				"......1",
				"000....",
				".......",
				"22.....",
				".......",
				".......");
		Play.onGame(app, board::resolveMatches);
		assertEquals(Arrays.asList("0,6", "1,6", "2,6", "3,6", "4,0", "4,1", "4,2"), get(() -> cells(t -> t.isRemoving())));
		// The column is found first: 100 a jewel; the row is the second line of the streak: 200 a jewel.
		assertEquals(1000, get(scene::getMoves).intValue());
		step(1);
		assertEquals(Arrays.asList("100", "100", "100", "100", "200", "200", "200"), get(() -> popups()));
	}

	@Test
	public void jewelsFallIntoTheGapsNewOnesDropInByTheLevelsWeightsAndLinesCascade() {
		layOut(
				".......",
				".......",
				"..1....",
				".......",
				".......",
				"110....",
				"..0....",
				"..0....",
				".......");
		final Tile top = get(() -> board.tiles[0][2].getPiece());
		final Tile above = get(() -> board.tiles[4][2].getPiece());
		final Tile falling = get(() -> board.tiles[2][2].getPiece());
		final Tile left = get(() -> board.tiles[5][0].getPiece());
		Play.onGame(app, board::resolveMatches);
		stepUntil(this::settled);
		// The column of 0s clears and what is above falls three cells: the 1 lands beside the two 1s, and that
		// line clears too, second in the streak.
		assertSame(board.tiles[7][2], above.getCell());
		assertSame(board.tiles[4][2], top.getCell());
		assertEquals(3, falling.state);
		assertEquals(3, left.state);
		assertTrue(get(scene::getMoves) >= 300 + 600);
		// The gaps are filled from the top with the colours the level weighs (here 10 to 14).
		assertEquals(Arrays.asList("0,0", "0,1", "0,2", "1,2", "2,2", "3,2"), get(() -> cells(t -> t.getIndex() >= 10)));
	}

	@Test
	public void fiveInAGroupShakeTheBoardAndLeaveALineBlastJewelInTheMiddleCell() {
		// An L of five 0s: the middle one of the group, (2,5), keeps a 0 carrying a line blast.
		layOut(
				".....0.",
				".....0.",
				"...000.",
				".......",
				".......",
				".......",
				".......",
				".......",
				".......");
		final float x = get(board::getX);
		final boolean[] shaken = new boolean[1];
		Play.eachFrame(app, scene, () -> {
			shaken[0] |= board.getX() != x;
			return false;
		});
		Play.onGame(app, board::resolveMatches);
		stepUntil(this::settled);
		assertTrue(shaken[0]);
		final Tile blast = get(() -> board.tiles[2][5].getPiece());
		assertEquals(0, blast.getIndex());
		assertTrue(blast.overlay instanceof ReplayActor);
		assertSame(board.tiles[2][5], blast.getCell());
		assertEquals(Arrays.asList("0,3", "0,4", "0,5", "1,5"), get(() -> cells(t -> t.getIndex() >= 10)));
	}

	@Test
	public void theHintIsASwapThatMakesALine() {
		// Two of a kind and a third one cell further on: the gap and the third.
		layOut(
				".......",
				".......",
				".......",
				".......",
				"00.0...",
				".......",
				".......",
				".......",
				".......");
		assertEquals(Arrays.asList("4,2", "4,3"), hint());
		// Two of a kind with a cell between them, and a third beside that cell: the cell and the third.
		layOut(
				".......",
				".......",
				".......",
				".0.....",
				"0.0....",
				".......",
				".......",
				".......",
				".......");
		assertEquals(Arrays.asList("3,1", "4,1"), hint());
	}

	@Test
	public void withoutAMoveTheBoardShowsItsBannerAndRefillsWithFreshJewelsButKeepsTheGoalGem() {
		layOut(".......", ".......", ".......", ".......", ".......", ".......", ".......", ".......", ".......");
		Play.onGame(app, () -> {
			for (Board cell : cells()) {
				cell.animate(0, null);
			}
			board.requestRefill();
		});
		stepUntil(() -> settled() && board.getPlayer() != null && board.getPlayer().isIdle());
		final SpinningTile gem = get(board::getPlayer);
		final List<Tile> stuck = get(() -> {
			final List<Tile> laid = new ArrayList<Tile>();
			for (Board cell : cells()) {
				if (!cell.isSpecial()) {
					laid.add(put(cell.getRow(), cell.getColumn(), GameplayTest.NO_MOVES[cell.getRow()].charAt(cell.getColumn()) - '0'));
				}
			}
			board.needsCascade = true;
			return laid;
		});
		step(1);
		assertNull(get(() -> board.linkedTiles));
		stepUntil(() -> children().contains(board.titleLabel));
		stepUntil(() -> settled() && cells().stream().noneMatch(c -> stuck.contains(c.getPiece())));
		assertSame(gem, get(board::getPlayer));
		assertEquals(1, get(() -> cells().stream().filter(c -> c.getPiece() == gem).count()).intValue());
		assertEquals(1, get(gem::getAlpha), 0);
	}

	@Test
	public void oneLongStreakShowsEveryComboBannerAndItsBonus() {
		// Fifteen lines in one pass: combos 3, 6, 10 and 15 show their banners and add 1000, 2000, 5000, 10000.
		layOut(
				"000.111",
				"222.333",
				"000.111",
				"222.333",
				"000.111",
				"222.333",
				"000.111",
				"222....",
				".......");
		Play.onGame(app, board::resolveMatches);
		step(1);
		assertEquals(4, get(() -> children().stream().filter(c -> c instanceof Banner).distinct().count()).intValue());
		assertEquals(300 * (1 + 15) * 15 / 2 + 18000, get(scene::getMoves).intValue());
	}

	@Test
	public void theGoalGemComesOnceEveryCellIsClearedAndWinsAtTheEndOfItsColumn() {
		// Level 1 without its last row: each column ends at row 7.
		layOut(data -> {
			for (int c = 0; c < 7; c++) {
				data.setBlockTile(8, c, 0);
			}
		}, ".......", ".......", ".......", ".......", ".......", ".......", ".......", ".......", ".......");
		// Every cell cleared but (7,0), at the bottom, whose jewel no other jewel falls into: no goal gem yet.
		Play.onGame(app, () -> {
			for (Board cell : cells()) {
				if (cell != board.tiles[7][0]) {
					cell.animate(0, null);
				}
			}
			board.requestRefill();
		});
		stepUntil(this::settled);
		assertNull(get(board::getPlayer));
		Play.onGame(app, () -> {
			board.tiles[7][0].animate(0, null);
			board.requestRefill();
		});
		stepUntil(() -> board.getPlayer() != null && board.getPlayer().isIdle());
		final SpinningTile gem = get(board::getPlayer);
		assertEquals(0, get(() -> gem.getCell().getRow()).intValue());
		// The jewels under it clear and it falls; at row 7 the level is won.
		stepUntil(() -> {
			Board below = gem.getCell().neighbors[2];
			if (gem.isIdle() && below != null && below.getPiece() != null && below.getPiece().isIdle()) {
				below.animate(0, null);
				board.requestRefill();
			}
			return board.isLost();
		});
		assertEquals(7, get(() -> gem.getCell().getRow()).intValue());
	}

	@Test
	public void theLevelEndsOnceAndAWinInTheLastFrameBeatsTheTime() {
		layOut(".......", ".......", ".......", ".......", ".......", ".......", ".......", ".......", ".......");
		final int[] ends = new int[2];
		Play.onGame(app, () -> {
			scene.setWinAction(() -> ends[0]++);
			scene.setLoseAction(() -> ends[1]++);
			scene.timerBar.setTotal(0);
			board.checkLost(board.tiles[8][3]);
		});
		step(5);
		assertEquals(1, ends[0]);
		assertEquals(0, ends[1]);
		assertTrue(get(scene::isPaused));
	}

	@Test
	public void aTapHoldsAJewelAnotherTapMovesTheHoldOrSwapsWithANeighbour() {
		layOut(
				".......",
				".......",
				".......",
				".......",
				"00.0...",
				".......",
				".......",
				".......",
				".......");
		final Tile first = get(() -> board.tiles[4][3].getPiece());
		final Tile second = get(() -> board.tiles[4][2].getPiece());
		// A pointer beyond the tenth is not followed.
		touch(10, MotionEvent.ACTION_DOWN, 4, 3);
		touch(10, MotionEvent.ACTION_UP, 4, 2);
		assertSame(first, get(() -> board.tiles[4][3].getPiece()));
		// A tap holds its jewel; a tap on one that is not its neighbour holds that one instead.
		touch(0, MotionEvent.ACTION_DOWN, 0, 0);
		touch(0, MotionEvent.ACTION_UP, 0, 0);
		assertTrue(get(() -> flash(0, 0)));
		touch(0, MotionEvent.ACTION_DOWN, 4, 3);
		touch(0, MotionEvent.ACTION_UP, 4, 3);
		assertFalse(get(() -> flash(0, 0)));
		assertTrue(get(() -> flash(4, 3)));
		// A tap on its neighbour swaps the two.
		touch(0, MotionEvent.ACTION_DOWN, 4, 2);
		touch(0, MotionEvent.ACTION_UP, 4, 2);
		assertFalse(get(() -> flash(4, 3)));
		assertSame(first, get(() -> board.tiles[4][2].getPiece()));
		assertSame(second, get(() -> board.tiles[4][3].getPiece()));
	}

	// ----- helpers -----

	private void layOut(String... rows) {
		layOut(data -> {
		}, rows);
	}

	/**
	 * Opens level 1 on a new GameScene and lays out its jewels: a digit is that colour; a dot takes the colour
	 * of a pattern with no line and no move in colours 5 to 9. New jewels drop in colours 10 to 14.
	 */
	private void layOut(Consumer<LevelData> change, String... rows) {
		Play.onGame(app, () -> {
			scene = new GameScene(480, 800);
			final LevelData data;
			try {
				data = LevelLoader.loadLevel(app, "levels/level1.tmx");
			} catch (Exception e) {
				throw new AssertionError(e);
			}
			for (int i = 0; i < 15; i++) {
				data.setColorWeight(i, i >= 10 ? 1 : 0);
			}
			change.accept(data);
			scene.startLevel(data, 1);
			board = scene.getBoard();
			for (int r = 0; r < 9; r++) {
				for (int c = 0; c < 7; c++) {
					if (board.tiles[r][c] == null) {
						continue;
					}
					char colour = rows[r].charAt(c);
					put(r, c, colour == '.' ? 5 + GameplayTest.NO_MOVES[r].charAt(c) - '0' : colour - '0');
				}
			}
			// The first frame takes in the scene's parts.
			scene.update(0);
		});
	}

	/** A new jewel of the colour, resting in its cell. */
	private Tile put(int row, int column, int colour) {
		final Board cell = board.tiles[row][column];
		final Tile tile = GameBoard.createTile(cell, colour);
		tile.setPosition(cell.getX() + (cell.getWidth() - tile.getWidth()) / 2,
				cell.getY() + (cell.getHeight() - tile.getHeight()) / 2);
		cell.setPiece(tile);
		return tile;
	}

	/** The cells, as "row,column", whose jewel passes the test. */
	private List<String> cells(Predicate<Tile> test) {
		final List<String> found = new ArrayList<String>();
		for (Board cell : cells()) {
			if (cell.getPiece() != null && test.test(cell.getPiece())) {
				found.add(cell.getRow() + "," + cell.getColumn());
			}
		}
		return found;
	}

	private List<Board> cells() {
		return GameplayTest.cells(board);
	}

	/** The cells of the hint the board picks, as "row,column", once it has looked for a move. */
	private List<String> hint() {
		Play.onGame(app, () -> board.needsCascade = true);
		step(1);
		return get(() -> {
			final List<String> found = new ArrayList<String>();
			for (Object cell : board.linkedTiles) {
				found.add(((Board) cell).getRow() + "," + ((Board) cell).getColumn());
			}
			Collections.sort(found);
			return found;
		});
	}

	private List children() {
		return GameplayTest.children(board);
	}

	/** The texts of the score popups on the board. */
	private List<String> popups() {
		final List<String> texts = new ArrayList<String>();
		for (Object child : children()) {
			if (child instanceof label.ScoreLabel) {
				texts.add(((label.ScoreLabel) child).getText());
			}
		}
		Collections.sort(texts);
		return texts;
	}

	private boolean flash(int row, int column) {
		return ((Node) Play.field(board.tiles[row][column], "flash")).isVisible();
	}

	/** A touch of the pointer at the middle of the cell, handed to the scene as the level hands it on. */
	private void touch(int pointer, int action, int row, int column) {
		Play.onGame(app, () -> {
			final Board cell = board.tiles[row][column];
			final float x = (board.getX() + cell.getX() + cell.getWidth() / 2) * scene.getScaleX();
			final float y = (board.getY() + cell.getY() + cell.getHeight() / 2) * scene.getScaleY();
			scene.onTouch(null, new TouchEvent(action, pointer, x, y, null));
		});
	}

	private boolean settled() {
		return GameplayTest.settled(board);
	}

	private void step(int frames) {
		for (int i = 0; i < frames; i++) {
			Play.onGame(app, () -> scene.update(FRAME));
		}
	}

	/** Steps frame by frame until the condition holds, at most 20 seconds of game time. */
	private void stepUntil(Supplier<Boolean> condition) {
		for (int i = 0; i < 720; i++) {
			if (get(condition)) {
				return;
			}
			step(1);
		}
		fail("not reached:\n" + get(() -> GameplayTest.dump(scene)));
	}

	private <T> T get(Supplier<T> value) {
		return Play.read(app, value);
	}
}
