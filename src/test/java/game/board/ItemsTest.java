package game.board;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import actions.ActorBase;
import actions.PauseActor;
import app.game.LevelScene;
import app.game.LevelScreen;
import app.game.MainMenuScene;
import app.level.tmx.LevelData;
import com.valberia.jewelsmaze.GameApp;
import com.valberia.jewelsmaze.Play;
import menu.GameMenu;
import node.Node;

/** Issue 6: the items, from GameApp's start, on level 2 (whose map gives every item weight). */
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
	public void explore() {
		openLevelTwo();
		System.out.println(get(() -> dump()));
		System.out.println("view " + app.findViewById(com.valberia.jewelsmaze.R.id.game_view).getWidth() + " cam " + get(() -> LevelScene.instance.camera.getWidth()));
		final Board[] swap = get(() -> findSwap());
		System.out.println("swap " + swap[0].getType() + "," + swap[0].getLevel() + " -> " + swap[1].getType() + "," + swap[1].getLevel());
		final Board item = swap[3];
		final ActorBase clock = get(() -> { PauseActor a = new PauseActor(item.getPiece()); item.getPiece().setOverlay(a); return a; });
		final Tile tile = get(() -> item.getPiece());
		final float before = get(() -> scene.timerBar.getFraction());
		swap(swap[0], swap[1]);
		Play.await(() -> get(() -> tile.state == 3));
		System.out.println(get(() -> dump()));
		Play.idle(2000);
		System.out.println(before + " -> " + get(() -> scene.timerBar.getFraction()));
	}

	// ----- helpers -----

	private String dump() {
		StringBuilder sb = new StringBuilder();
		for (int r = 0; r < 9; r++) {
			for (int c = 0; c < 7; c++) {
				Board cell = board.tiles[r][c];
				if (cell == null) { sb.append("  .  "); continue; }
				Tile t = cell.getPiece();
				sb.append(t == null ? "  _" : "  " + Integer.toHexString(t.getIndex()) + t.state + (t.overlay == null ? "" : "i"));
				sb.append(cell.state);
			}
			sb.append('\n');
		}
		return sb.toString();
	}

	/** Level 1 passed as the game records it; then Play, and level 2 on the map; returns once the board has settled. */
	private void openLevelTwo() {
		final GameMenu records = new GameMenu(RuntimeEnvironment.getApplication());
		records.passedLevel(1, 500, 500, 1);
		records.close();
		controller = Play.launch();
		app = controller.get();
		final Node play = (Node) field(MainMenuScene.instance, "playButton");
		Play.tap(app, get(() -> play.getX() + play.getWidth() / 2), get(() -> play.getY() + play.getHeight() / 2));
		final LevelScreen map = LevelScreen.instance;
		Play.await(() -> Play.shown(app) == map && app.a().getScene() == map.getScene());
		final app.maze.LevelList list = (app.maze.LevelList) field(map, "levelBoard");
		Play.tap(app, get(() -> list.getX() + list.getWidth() / 2), get(() -> list.getY() + 1.5f * list.getItemHeight()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout()));
		Play.await(() -> Play.shown(app) == LevelScene.instance);
		scene = GameScene.instance;
		board = scene.board;
		assertEquals(2, LevelScene.instance.getLevelNumber());
		settle();
		// Items the weights put on the board are taken off and no more come, so only the item a test places fires.
		Play.onGame(app, () -> {
			final LevelData data = (LevelData) field(board, "levelData");
			for (int i = 0; i < 7; i++) {
				data.setItemWeight(i, 0);
			}
			for (Board[] row : board.tiles) {
				for (Board cell : row) {
					if (cell != null && cell.getPiece() != null) {
						cell.getPiece().setOverlay(null);
					}
				}
			}
		});
	}

	/** Waits until the board has slid in and every jewel has come to rest with no refill pending. */
	private void settle() {
		try { settleX(); } catch (AssertionError e) {
			System.out.println(get(() -> dump() + " bx=" + board.getX() + " margin=" + scene.margin + " player=" + board.getPlayer() + " cascade=" + board.needsCascade + " refill=" + field(board, "needsRefill")));
			throw e;
		}
	}
	private void settleX() {
		Play.await(() -> get(() -> {
			if (board.getX() != scene.margin || board.getPlayer() == null || board.needsCascade
					|| (Boolean) field(board, "needsRefill")) {
				return false;
			}
			for (Board[] row : board.tiles) {
				for (Board cell : row) {
					if (cell != null && !cell.isEmpty() && !cell.getPiece().isIdle()) {
						return false;
					}
				}
			}
			return true;
		}));
	}

	/**
	 * A swap of two neighbouring idle jewels that makes one line of exactly three and nothing else: the two
	 * cells swapped, then the line's cells, the ones that stay in place first.
	 */
	private Board[] findSwap() {
		final int[][] colour = new int[9][7];
		for (int r = 0; r < 9; r++) {
			for (int c = 0; c < 7; c++) {
				final Board cell = board.tiles[r][c];
				colour[r][c] = cell == null || !cell.isIdle() || cell.isEmpty() || cell.getPiece().getIndex() >= 15
						|| !cell.getPiece().isIdle() ? -1 : cell.getPiece().getIndex();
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
							if (!found.contains(board.tiles[p[0]][p[1]]) || found.indexOf(board.tiles[p[0]][p[1]]) < 2) {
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

	/** Presses one cell and lets go on its neighbour, as the engine receives a finger. */
	private void swap(Board from, Board to) {
		final float[] a = screen(from);
		final float[] b = screen(to);
		Play.touch(app, MotionEvent.ACTION_DOWN, a[0], a[1]);
		Play.idle(60);
		Play.touch(app, MotionEvent.ACTION_UP, b[0], b[1]);
		Play.idle(60);
	}

	/** The middle of a cell on the screen. */
	private float[] screen(Board cell) {
		return get(() -> new float[] { (board.getX() + cell.getX() + cell.getWidth() / 2) * scene.getScaleX(),
				(board.getY() + cell.getY() + cell.getHeight() / 2) * scene.getScaleY() });
	}

	private <T> T get(Supplier<T> value) {
		final List<T> result = new ArrayList<>(1);
		Play.onGame(app, () -> result.add(value.get()));
		return result.get(0);
	}

	private static Object field(Object owner, String name) {
		for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
			try {
				final Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(owner);
			} catch (NoSuchFieldException e) {
				continue;
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError(name);
	}
}
