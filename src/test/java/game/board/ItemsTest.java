package game.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.valberia.jewelsmaze.Play.field;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;
import java.util.function.Function;
import java.util.function.Supplier;

import android.view.MotionEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import action.BaseAction;
import actions.ActorBase;
import actions.PauseActor;
import actions.ReplayActor;
import actions.ResumeActor;
import actions.StartActor;
import actions.StopActor;
import app.game.LevelScene;
import app.level.tmx.LevelData;
import app.maze.ChainAnimation;
import app.maze.CloseButton;
import app.maze.LevelGrid;
import app.scene.actor.DoubleEmitter;
import app.scene.actor.Indicator;
import app.scene.actor.TimedActor;
import com.valberia.jewelsmaze.GameApp;
import com.valberia.jewelsmaze.Play;
import node.Node;
import scene.SpriteGroup;

/** The items, from GameApp's start, on level 2, whose map gives every item a weight. */
@RunWith(RobolectricTestRunner.class)
public class ItemsTest {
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
	public void lineBlastClearsItsColumnAndScores() {
		openQuietLevelTwo();
		final int score = get(scene::getMoves);
		final Fired fired = fire(tile -> new ReplayActor(tile, 0));

		assertTrue(fired.outsideMatch(fired.column()) > 0);
		assertEquals(fired.expect(fired.column()), fired.cleared);
		assertNotNull(fired.shown(LevelGrid.class));
		assertTrue(fired.score >= score + 300 + 200 * fired.outsideMatch(fired.column()));
		// The blast animation goes when it has played.
		Play.await(() -> get(() -> !GameplayTest.children(board).contains(fired.shown(LevelGrid.class))));
	}

	@Test
	public void bombClearsTheFourCellsAroundIt() {
		openQuietLevelTwo();
		final Fired fired = fire(StartActor::new);

		final List<Board> around = get(() -> fired.cell.getNeighbors());
		assertTrue(fired.outsideMatch(around) > 0);
		assertEquals(fired.expect(around), fired.cleared);
		assertNotNull(fired.shown(CloseButton.class));
		Play.await(() -> get(() -> !GameplayTest.children(board).contains(fired.shown(CloseButton.class))));
	}

	@Test
	public void clockGivesTimeBackOnTheTimerRing() {
		openQuietLevelTwo();
		final float[] ring = new float[2];
		final Fired fired = fire(PauseActor::new);
		final DoubleEmitter clock = (DoubleEmitter) fired.shown(DoubleEmitter.class);
		assertEquals(fired.expect(new ArrayList<>()), fired.cleared);

		// The clock flies to the ring; when it arrives the ring goes back a tenth (no further than full).
		eachFrame(() -> {
			if (GameplayTest.children(board).contains(clock)) {
				ring[0] = scene.timerBar.getFraction();
				return false;
			}
			ring[1] = scene.timerBar.getFraction();
			return true;
		});
		Play.await(() -> get(() -> ring[1] > 0));
		assertEquals(Math.max(0, ring[0] - 0.1f) + 1f / 36 / 150, ring[1], 0.0005f);
		assertEquals(get(() -> scene.timerBar.getX() + scene.timerBar.getScaledWidth() / 2 - clock.getWidth() / 2 - board.getX()),
				get(clock::getX), 0.01f);
	}

	@Test
	public void coinFliesToTheCoinCounter() {
		openQuietLevelTwo();
		final int coins = get(scene::getCoins);
		final Fired fired = fire(ResumeActor::new);
		final TimedActor coin = (TimedActor) fired.shown(TimedActor.class);
		assertEquals(fired.expect(new ArrayList<>()), fired.cleared);

		Play.await(() -> get(() -> !GameplayTest.children(board).contains(coin)));
		assertEquals(coins + 1, (int) get(scene::getCoins));
		assertEquals(get(() -> scene.levelPanel.getLabelX() - board.getX()), get(coin::getX), 0.01f);
		assertEquals(get(() -> scene.levelPanel.getLabelY() - board.getY()), get(coin::getY), 0.01f);
	}

	@Test
	public void chainThunderStrikesFiveJewels() {
		openQuietLevelTwo();
		final Fired fired = fire(StopActor::new);
		final ChainAnimation chain = (ChainAnimation) fired.shown(ChainAnimation.class);
		assertEquals(fired.expect(new ArrayList<>()), fired.cleared);
		// The chain starts on the thunder's cell and hops on to five other jewels.
		final Node lead = (Node) parts(chain).get(0);
		assertEquals(get(() -> fired.cell.getX() + (fired.cell.getWidth() - lead.getWidth()) / 2), fired.chainX, 0.01f);
		assertEquals(5, new HashSet<>(fired.targets).size());

		// Each is struck as the chain reaches it: its jewel is cleared, or its cover broken. (A jewel that
		// fell away before the chain came is missed.) The chain is taken off once all three parts have arrived.
		Play.await(() -> get(() -> !GameplayTest.children(board).contains(chain)));
		assertTrue(get(() -> parts(chain).stream().noneMatch(part -> ((Node) part).isVisible())));
		settle();
		for (int i = 0; i < 5; i++) {
			final Board target = fired.targets.get(i);
			final Tile jewel = fired.targetJewels.get(i);
			assertFalse(fired.match.contains(target));
			assertTrue(get(() -> jewel.state >= 2 || jewel.getCell() != target
					|| !fired.idleCells.contains(target) && target.isIdle()));
		}

		// With fewer than five other jewels at rest, the chain hops on to each of them.
		assertTrue(get(() -> {
			final List<Board> kept = new ArrayList<>();
			for (Board cell : GameplayTest.cells(board)) {
				if (kept.size() < 4 && !cell.isEmpty() && !cell.isSpecial() && cell.getPiece().isIdle()) {
					kept.add(cell);
				} else {
					cell.setPiece(null);
				}
			}
			BoardController.instance.removeCell(kept.get(0));
			return parts(board).stream().anyMatch(child -> child instanceof ChainAnimation);
		}));
	}

	@Test
	public void rowBlastAndSpinningBlastClearTheLineTheyPointAlong() {
		openQuietLevelTwo();
		Fired fired = fire(tile -> new ReplayActor(tile, 1));
		assertEquals(fired.expect(fired.row()), fired.cleared);

		// A spinning blast fires along the line its arrow points at: across between 45 and 135 degrees.
		settle();
		fired = fire(tile -> pointed(new ReplayActor(tile, 2), 120));
		assertEquals(fired.expect(fired.row()), fired.cleared);
		settle();
		fired = fire(tile -> pointed(new ReplayActor(tile, 2), 200));
		assertEquals(fired.expect(fired.column()), fired.cleared);
	}

	@Test
	public void itemsComeOntoTheBoardByTheLevelsWeights() {
		openLevelTwo();
		// Level 2 weighs blast 10,10,10, bomb 10, clock 10, coin 20, chain 5 out of 1000 picks.
		final int[] picks = { 0, 19, 20, 39, 40, 69, 70, 74, 75, 999 };
		final Object[] kinds = { 0, 1, 2, StartActor.class, PauseActor.class, ResumeActor.class, StopActor.class,
				StopActor.class, null, null };
		final LevelData data = (LevelData) field(board, "levelData");
		Play.onGame(app, () -> Play.set(data, "random", new Random() {
			private int next;

			@Override
			public int nextInt(int bound) {
				return bound == 1000 ? picks[next++ % picks.length] : super.nextInt(bound);
			}
		}));

		// Restart from the pause screen: the board is laid out again.
		final Board corner = get(() -> board.tiles[0][0]);
		final app.anim.Screen pause = (app.anim.Screen) field(LevelScene.instance, "pauseScreen");
		Play.back(app);
		Play.await(pause::isActive);
		Play.tapOn(app, (Node) field(pause, "restartButton"));
		Play.await(() -> get(() -> board.tiles[0][0] != corner));
		// New jewels are made column by column, top down, one weighted pick each.
		final List<ActorBase> items = get(() -> {
			final List<ActorBase> made = new ArrayList<>();
			for (int c = 0; c < 7; c++) {
				for (int r = 0; r < 9; r++) {
					final Board cell = board.tiles[r][c];
					if (cell != null && !cell.isEmpty()) {
						made.add(cell.getPiece().overlay);
					}
				}
			}
			return made;
		});
		assertTrue(items.size() > 20);
		for (int i = 0; i < items.size(); i++) {
			final Object kind = kinds[i % kinds.length];
			final ActorBase item = items.get(i);
			if (kind == null) {
				assertSame(null, item);
			} else if (kind instanceof Integer) {
				assertSame(ReplayActor.class, item.getClass());
				assertEquals(kind, field(field(item, "view"), "mode"));
			} else {
				assertSame(kind, item.getClass());
			}
		}
	}

	// ----- helpers -----

	/** What the board holds in the first frame after the item's jewel is cleared. */
	private final class Fired {
		/** The item's cell and the cells of the line that cleared it. */
		Board cell;
		final List<Board> match = new ArrayList<>();
		/** Cells whose jewel of before the swap is being removed or gone. */
		TreeSet<String> cleared;
		/** Cells outside the line that held a jewel and are not covered, so a blast can clear them. */
		final List<Board> idleCells = new ArrayList<>();
		List<Object> children;
		int score;
		float chainX;
		/** The cells the chain hops to, and their jewels then. */
		final List<Board> targets = new ArrayList<>();
		final List<Tile> targetJewels = new ArrayList<>();

		/** The cells the line cleared plus those of the given cells that could lose their jewel. */
		TreeSet<String> expect(List<Board> cells) {
			final TreeSet<String> expected = new TreeSet<>();
			for (Board b : match) {
				expected.add(name(b));
			}
			for (Board b : cells) {
				if (idleCells.contains(b)) {
					expected.add(name(b));
				}
			}
			return expected;
		}

		List<Board> column() {
			final List<Board> line = new ArrayList<>();
			for (int r = 0; r < 9; r++) {
				line.add(board.tiles[r][cell.getColumn()]);
			}
			return line;
		}

		List<Board> row() {
			return new ArrayList<>(java.util.Arrays.asList(board.tiles[cell.getRow()]));
		}

		int outsideMatch(List<Board> line) {
			int count = 0;
			for (Board b : line) {
				if (b != null && !match.contains(b) && idleCells.contains(b)) {
					count++;
				}
			}
			return count;
		}

		Object shown(Class<?> type) {
			for (Object child : children) {
				if (type.isInstance(child)) {
					return child;
				}
			}
			return null;
		}
	}

	/**
	 * Puts the item on a jewel of a line that one swap makes, as the board does when a weight picks it, swaps
	 * by touch, and takes what the board holds in the first frame after the item's jewel is cleared.
	 */
	private Fired fire(Function<Tile, ActorBase> item) {
		final Fired fired = new Fired();
		final Board[] move = get(this::findSwap);
		fired.cell = move[2];
		for (int i = 2; i < move.length; i++) {
			fired.match.add(move[i]);
		}
		final List<Tile> before = new ArrayList<>();
		final List<Board> filled = new ArrayList<>();
		final Tile tile = get(() -> {
			for (Board[] row : board.tiles) {
				for (Board cell : row) {
					if (cell != null && !cell.isEmpty()) {
						before.add(cell.getPiece());
						filled.add(cell);
					}
				}
			}
			final Tile t = fired.cell.getPiece();
			t.setOverlay(item.apply(t));
			return t;
		});
		final boolean[] done = new boolean[1];
		eachFrame(() -> {
			if (tile.state != 3) {
				return false;
			}
			fired.cleared = new TreeSet<>();
			for (Tile t : before) {
				if (t.state >= 2) {
					fired.cleared.add(name(t.getCell()));
				}
			}
			for (Board cell : filled) {
				if (cell.isIdle() && !fired.match.contains(cell)) {
					fired.idleCells.add(cell);
				}
			}
			fired.children = parts(board);
			fired.score = scene.getMoves();
			final Object chain = fired.shown(ChainAnimation.class);
			if (chain != null) {
				final Node lead = (Node) parts((SpriteGroup) chain).get(0);
				fired.chainX = lead.getX();
				for (Object hop : (List<?>) field(lead, "actions")) {
					final Object listener = hop instanceof BaseAction ? field(hop, "listener") : null;
					if (listener != null && listener.getClass().getSimpleName().equals("ChainStepListener")) {
						final Board target = (Board) field(listener, "targetBoard");
						fired.targets.add(target);
						fired.targetJewels.add(target.getPiece());
					}
				}
			}
			done[0] = true;
			return true;
		});
		swap(move[0], move[1]);
		Play.await(() -> get(() -> done[0]));
		return fired;
	}

	/** A spinning blast whose arrow stays at the given angle. */
	private static ActorBase pointed(ReplayActor blast, float degrees) {
		final Indicator arrow = (Indicator) field(blast, "view");
		arrow.clearActions();
		arrow.setRotation(degrees);
		return blast;
	}

	/** Runs the step at the start of each frame on the board until it returns true. */
	private void eachFrame(BooleanSupplier step) {
		Play.eachFrame(app, board, step);
	}

	/** Level 2 with only the items the test places: those the weights brought are taken off and no more come. */
	private void openQuietLevelTwo() {
		openLevelTwo();
		Play.onGame(app, () -> {
			final LevelData data = (LevelData) field(board, "levelData");
			for (int i = 0; i < 7; i++) {
				data.setItemWeight(i, 0);
			}
			for (Board[] row : board.tiles) {
				for (Board cell : row) {
					if (cell != null && !cell.isEmpty()) {
						cell.getPiece().setOverlay(null);
					}
				}
			}
		});
	}

	/** Level 1 passed as the game records it; then Play, and level 2 on the map; returns once the board has settled. */
	private void openLevelTwo() {
		Play.passed(1, 500, 1);
		controller = Play.launch();
		app = controller.get();
		Play.openMap(app);
		Play.openLevel(app, 2);
		scene = GameScene.instance;
		board = scene.board;
		settle();
	}

	/** Waits until every jewel has come down to rest on its cell, no refill is pending and the combo has ended. */
	private void settle() {
		Play.await(() -> get(() -> {
			if (board.needsCascade || (Boolean) field(board, "needsRefill") || (Integer) field(board, "comboCount") != 0) {
				return false;
			}
			for (Board[] row : board.tiles) {
				for (Board cell : row) {
					if (cell != null && !cell.isEmpty() && (!cell.getPiece().isIdle()
							|| Math.abs(cell.getY() + (cell.getHeight() - cell.getPiece().getHeight()) / 2 - cell.getPiece().getY()) > 0.01f)) {
						return false;
					}
				}
			}
			return true;
		}));
	}

	/**
	 * A swap of two neighbouring jewels that makes one line of exactly three and nothing else: the two cells
	 * swapped, then the line's cells, the two that stay in place first.
	 */
	private Board[] findSwap() {
		final int[][] colour = new int[9][7];
		for (int r = 0; r < 9; r++) {
			for (int c = 0; c < 7; c++) {
				final Board cell = board.tiles[r][c];
				colour[r][c] = cell == null || !cell.isIdle() || cell.isEmpty() || !cell.getPiece().isIdle() ? -1
						: cell.getPiece().getIndex();
			}
		}
		for (int r = 0; r < 9; r++) {
			for (int c = 0; c < 7; c++) {
				for (int[] d : new int[][] { { 0, 1 }, { 1, 0 } }) {
					final int r2 = r + d[0];
					final int c2 = c + d[1];
					if (r2 > 8 || c2 > 6 || colour[r][c] < 0 || colour[r2][c2] < 0 || colour[r][c] == colour[r2][c2]) {
						continue;
					}
					final int[][] after = new int[9][];
					for (int i = 0; i < 9; i++) {
						after[i] = colour[i].clone();
					}
					after[r][c] = colour[r2][c2];
					after[r2][c2] = colour[r][c];
					final List<List<int[]>> lines = new ArrayList<>();
					for (int[] at : new int[][] { { r, c }, { r2, c2 } }) {
						for (int[] step : new int[][] { { 0, 1 }, { 1, 0 } }) {
							final List<int[]> line = line(after, at[0], at[1], step);
							if (line.size() >= 3) {
								lines.add(line);
							}
						}
					}
					if (lines.size() == 1 && lines.get(0).size() == 3) {
						final List<Board> found = new ArrayList<>();
						found.add(board.tiles[r][c]);
						found.add(board.tiles[r2][c2]);
						for (int[] p : lines.get(0)) {
							if ((p[0] != r || p[1] != c) && (p[0] != r2 || p[1] != c2)) {
								found.add(board.tiles[p[0]][p[1]]);
							}
						}
						for (int[] p : lines.get(0)) {
							if ((p[0] == r && p[1] == c) || (p[0] == r2 && p[1] == c2)) {
								found.add(board.tiles[p[0]][p[1]]);
							}
						}
						return found.toArray(new Board[0]);
					}
				}
			}
		}
		throw new AssertionError("no move on the board");
	}

	/** The run of one colour through a cell along one direction. */
	private static List<int[]> line(int[][] colour, int r, int c, int[] step) {
		final List<int[]> line = new ArrayList<>();
		int sr = r;
		int sc = c;
		while (sr - step[0] >= 0 && sc - step[1] >= 0 && colour[sr - step[0]][sc - step[1]] == colour[r][c]) {
			sr -= step[0];
			sc -= step[1];
		}
		while (sr < 9 && sc < 7 && colour[sr][sc] == colour[r][c]) {
			line.add(new int[] { sr, sc });
			sr += step[0];
			sc += step[1];
		}
		return line;
	}

	/** Presses one cell and lets go on its neighbour. */
	private void swap(Board from, Board to) {
		final float[] a = screen(from);
		final float[] b = screen(to);
		Play.touch(app, MotionEvent.ACTION_DOWN, a[0], a[1]);
		Play.idle(60);
		Play.touch(app, MotionEvent.ACTION_UP, b[0], b[1]);
		Play.idle(60);
	}

	/** The middle of a cell on the screen: the scene takes touches on the board's place in its layout. */
	private float[] screen(Board cell) {
		final float x = (Float) field(scene, "boardX");
		final float y = (Float) field(scene, "boardY");
		return get(() -> new float[] { (x + cell.getX() + cell.getWidth() / 2) * scene.getScaleX(),
				(y + cell.getY() + cell.getHeight() / 2) * scene.getScaleY() });
	}

	private static String name(Board cell) {
		return cell.getRow() + "," + cell.getColumn();
	}

	/** The children with those added in this frame. */
	@SuppressWarnings("unchecked")
	private static List<Object> parts(SpriteGroup group) {
		final List<Object> parts = GameplayTest.children(group);
		parts.addAll((List<Object>) field(group, "childrenToAdd"));
		return parts;
	}

	private <T> T get(Supplier<T> value) {
		return Play.read(app, value);
	}
}
