package game.board;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.DoubleSupplier;

import static org.robolectric.Shadows.shadowOf;
import android.os.Looper;
import android.view.ViewConfiguration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.game.LevelScene;
import app.game.LevelScreen;
import app.game.MainMenuScene;
import com.valberia.jewelsmaze.GameApp;
import com.valberia.jewelsmaze.Play;
import node.Node;

@RunWith(RobolectricTestRunner.class)
public class GameplayTest {
	private ActivityController<GameApp> controller;
	private GameApp app;

	@After
	public void tearDown() {
		if (controller != null) {
			controller.pause().stop().destroy();
		}
	}

	@Test
	public void explore() {
		final GameScene scene = openLevelOne();
		for (int t = 0; t < 12; t++) {
			Play.onGame(app, () -> System.out.println(dump(scene)));
			Play.idle(1000);
		}
	}

	static String dump(GameScene scene) {
		StringBuilder sb = new StringBuilder();
		GameBoard b = scene.board;
		sb.append("board x=" + b.getX() + " y=" + b.getY() + " scale=" + scene.getScaleX() + " moves=" + scene.getMoves()
				+ " left=" + scene.getLevel() + " paused=" + scene.isPaused() + " lost=" + b.isLost() + "\n");
		for (int r = 0; r < 9; r++) {
			for (int c = 0; c < 7; c++) {
				Board cell = b.tiles[r][c];
				if (cell == null) { sb.append(" . "); continue; }
				Tile t = cell.getPiece();
				sb.append(t == null ? " _" : " " + Integer.toHexString(t.getIndex()) + (t.isIdle() ? "" : "*"));
				sb.append(cell.moves);
			}
			sb.append('\n');
		}
		return sb.toString();
	}

	private GameScene openLevelOne() {
		controller = Play.launch();
		app = controller.get();
		final Node play = (Node) field(MainMenuScene.instance, "playButton");
		Play.tap(app, read(() -> play.getX() + play.getWidth() / 2), read(() -> play.getY() + play.getHeight() / 2));
		final LevelScreen map = LevelScreen.instance;
		Play.await(() -> Play.shown(app) == map && app.a().getScene() == map.getScene());
		final app.maze.LevelList list = (app.maze.LevelList) field(map, "levelBoard");
		final float x = read(() -> list.getX() + list.getWidth() / 2);
		final float y = read(() -> list.getY() + 0.5f * list.getItemHeight());
		Play.tap(app, x, y);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout()));
		Play.await(() -> Play.shown(app) == LevelScene.instance);
		Play.back(app);
		return GameScene.instance;
	}

	private float read(DoubleSupplier value) {
		final float[] result = new float[1];
		Play.onGame(app, () -> result[0] = (float) value.getAsDouble());
		return result[0];
	}

	private static Object field(Object owner, String name) {
		try {
			final Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
