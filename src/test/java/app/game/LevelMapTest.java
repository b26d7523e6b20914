/*
 * Drives the level map through a Robolectric-launched GameApp: records and coins are seeded with
 * Play.passed and the preferences before the map opens, then taps, drags and Back go through Play,
 * and state is read back by reflection and, through read, on the game thread. One controller
 * serves each test; openMap launches it on first use and tearDown destroys it. Rows are levels in
 * order, row 0 being level 1, and a row's background frame gives its state: 0 open, 1 locked, 2
 * open behind a coin price.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static com.valberia.jewelsmaze.Play.field;
import static com.valberia.jewelsmaze.Play.passed;
import static com.valberia.jewelsmaze.Play.prefs;

import java.time.Duration;
import java.util.function.Supplier;

import android.os.Looper;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.jewels.support.AdManager;
import app.maze.LevelItem;
import com.valberia.jewelsmaze.GameApp;
import com.valberia.jewelsmaze.Play;
import easing.EaseFunction;
import label.NumberLabel;
import node.Node;
import sprite.TextureSpriteBase;
import tween.CircleMoveAction;
import tween.ValueAction;

/** The level map, from GameApp's start. */
@RunWith(RobolectricTestRunner.class)
public class LevelMapTest {
	private ActivityController<GameApp> controller;
	private GameApp app;

	@After
	public void tearDown() {
		if (controller != null) {
			controller.pause().stop().destroy();
		}
	}

	@Test
	public void mapShowsLocksStarsBestScoresAndPrices() {
		passed(1, 1234, 2);
		final LevelScreen map = openMap();

		assertEquals(8, map.levelList.getLevelCount());
		// Level 1 passed with 2 stars and best 1234; level 2, one past it, is open; the rest are locked.
		assertEquals(0, frame(item(map, 0), "background"));
		assertEquals(1234, ((NumberLabel) field(item(map, 0), "scoreLabel")).getValue());
		final TextureSpriteBase[] stars = (TextureSpriteBase[]) field(item(map, 0), "stars");
		assertEquals(0, stars[0].getFrame());
		assertEquals(0, stars[1].getFrame());
		// With 2 stars, the first two star sprites show frame 0 and the third frame 1, so frame 0
		// marks an earned star.
		assertEquals(1, stars[2].getFrame());
		assertEquals(0, frame(item(map, 1), "background"));
		assertEquals(1, frame(item(map, 2), "background"));
		// Level 3's price, 5 coins, shows even while it is locked.
		assertEquals(5, ((NumberLabel) field(item(map, 2), "iconLabel")).getValue());
		assertEquals(1, frame(item(map, 7), "background"));
	}

	@Test
	public void listScrollsSnapsBackAndKeepsItsPosition() {
		prefs().edit().putFloat("LastLevelListPosY", -60f).commit();
		final LevelScreen map = openMap();
		// 80 scaled by the display: the top limit the list snaps back to.
		final float top = 80f * GameApp.displayScale;
		// Horizontal centre of the list, so every touch falls on it.
		final float x = read(() -> map.levelBoard.getX() + map.levelBoard.getWidth() / 2);
		// Restored from the last start.
		assertEquals(-60f, read(() -> map.levelBoard.getY()), 0.01f);

		// The list follows the finger; released past the top, it snaps back.
		Play.touch(app, MotionEvent.ACTION_DOWN, x, 200);
		move(x, 200, 300, 4);
		// A 100-pixel drag moves the list one to one: -60 + 100 = 40.
		Play.await(() -> Math.abs(read(() -> map.levelBoard.getY()) - 40f) < 0.01f);
		move(x, 300, 400, 4);
		Play.touch(app, MotionEvent.ACTION_UP, x, 400);
		// Dragged on by another 100, to 140, and released, the list settles at top.
		Play.await(() -> Math.abs(read(() -> map.levelBoard.getY()) - top) < 0.5f);

		// A fling up scrolls on, then the end snaps back to the bottom limit.
		Play.touch(app, MotionEvent.ACTION_DOWN, x, 300);
		move(x, 300, 200, 2);
		Play.touch(app, MotionEvent.ACTION_UP, x, 200);
		final float bottom = map.camera.getHeight() - map.bottomMargin;
		// Two quick steps of 50 each give the release its speed; the list then comes to rest with
		// its bottom edge on the bottom limit.
		Play.await(() -> Math.abs(read(() -> map.levelBoard.getY() + map.levelBoard.getHeight()) - bottom) < 0.5f);
		final float kept = read(() -> map.levelBoard.getY());
		assertTrue(kept < top);

		Play.back(app);
		Play.await(() -> Play.shown(app) == MainMenuScene.instance);
		// Leaving the map stores the position in the app.
		assertEquals(kept, app.getLastLevelListPosY(), 0.01f);
		controller.pause().stop().destroy();
		// Cleared so tearDown does not destroy the activity twice; the preference is checked only
		// after pause, stop and destroy have run.
		controller = null;
		assertEquals(kept, prefs().getFloat("LastLevelListPosY", 0f), 0.01f);
	}

	@Test
	public void tapOnAnOpenLevelPlaysItAndLevelOneShowsItsHelp() {
		final LevelScreen map = openMap();
		// The title over the first row takes the tap: no level starts.
		final Node title = (Node) field(map, "titleBar");
		Play.tapMap(app, map.camera.getWidth() / 2,
				read(() -> (map.levelBoard.getY() + title.getY() + title.getScaledHeight()) / 2));
		Play.idle(500);
		assertSame(map, Play.shown(app));
		// A tap that starts nothing must leave the map unlocked.
		assertFalse(map.inputLocked);

		final LevelScene level = Play.openLevel(app, 1);
		// Level 1's data gives it a time of 120, and it opens on its help screen.
		assertEquals(120, level.levelData.getTime());
		assertTrue(((app.anim.Screen) field(level, "helpScreen")).isActive());
	}

	@Test
	public void lockedLevelsIgnoreTapsAndOtherLevelsStartWithoutHelp() {
		passed(1, 500, 1);
		final LevelScreen map = openMap();
		// Row 2 is level 3, locked while only level 1 is passed.
		Play.tapRow(app, 2);
		// Gives any transition time to start, so a wrongly started level would show.
		Play.idle(800);
		assertSame(map, Play.shown(app));
		assertFalse(map.inputLocked);

		final LevelScene level = Play.openLevel(app, 2);
		// Level 2 gets a time of 150 and starts with no help screen.
		assertEquals(150, level.levelData.getTime());
		assertFalse(((app.anim.Screen) field(level, "helpScreen")).isActive());
	}

	@Test
	public void coinLevelPaysItsCoinsAndPlays() {
		passed(1, 500, 1);
		passed(2, 600, 1);
		prefs().edit().putInt("Coins", 7).commit();
		final LevelScreen map = openMap();
		// Open and priced.
		assertEquals(2, frame(item(map, 2), "background"));
		assertEquals(7, map.scoreLabel.getValue());

		Play.openLevel(app, 3);
		// Opening level 3 spends its price: 7 - 5 = 2, seen in the label, in AdManager and in the
		// saved Coins preference.
		assertEquals(2, map.scoreLabel.getValue());
		assertEquals(2, AdManager.instance.getAdManager().getCoins());
		assertEquals(2, prefs().getInt("Coins", 0));
	}

	@Test
	public void tooFewCoinsFlashAndSpendNothing() {
		passed(1, 500, 1);
		passed(2, 600, 1);
		prefs().edit().putInt("Coins", 3).commit();
		final LevelScreen map = openMap();

		Play.tapRow(app, 2);
		// 3 coins are fewer than the price of 5, so the flash sprite is queued and nothing is
		// spent.
		Play.await(() -> map.deferredSprites.contains(map.flashSprite));
		assertSame(map, Play.shown(app));
		assertFalse(map.inputLocked);
		assertEquals(3, map.scoreLabel.getValue());
		assertEquals(3, AdManager.instance.getAdManager().getCoins());
		// The flash is dropped when it has faded.
		Play.await(() -> !map.deferredSprites.contains(map.flashSprite));
	}

	@Test
	public void backFromALevelTheMapShowsTheNewRecord() {
		passed(1, 500, 1);
		final LevelScreen map = openMap();
		final LevelScene level = Play.openLevel(app, 2);
		// Level 2 passed with 3 stars, as the level stores it.
		passed(2, 7000, 3);

		// Back opens the pause screen; Quit leads back to the map.
		Play.back(app);
		Play.await(level.pauseScreen::isActive);
		Play.tapOn(app, (Node) field(level.pauseScreen, "quitButton"));
		Play.await(() -> Play.shown(app) == map);
		// The map reads the records again when it is shown: row 2 turns open and priced, and row 1
		// shows 7000 with its third star earned.
		Play.await(() -> read(() -> frame(item(map, 2), "background")) == 2);
		assertEquals(7000, ((NumberLabel) field(item(map, 1), "scoreLabel")).getValue());
		assertEquals(0, ((TextureSpriteBase[]) field(item(map, 1), "stars"))[2].getFrame());
		assertFalse(map.inputLocked);
	}

	@Test
	public void backKeyAndBackButtonReturnToTheMainMenu() {
		final LevelScreen map = openMap();
		Play.back(app);
		Play.await(() -> Play.shown(app) == MainMenuScene.instance);

		openMap();
		Play.tapOn(app, (Node) field(map, "backButton"));
		Play.await(() -> Play.shown(app) == MainMenuScene.instance);
	}

	@Test
	public void flingAndOrbitTweensRunToTheirGivenEnds() {
		// The fling's speed tween: from 5 to 2 over 1 s, so a 1 s step moves the node by 2.
		final Node node = new Node(0, 0) {};
		node.addAction(new ValueAction(1f, 5f, 2f));
		node.update(1f);
		assertEquals(2f, node.getY(), 0.001f);
		// An orbit of radius 10 turned by 720 over 1 s ends a radius right of its centre.
		final Node orbiter = new Node(0, 0) {};
		orbiter.addAction(new CircleMoveAction(1f, 0f, 720f, 10f, 10f, EaseFunction.LINEAR));
		orbiter.update(1f);
		assertEquals(10f, orbiter.getX(), 0.001f);
	}

	// ----- helpers -----

	private LevelScreen openMap() {
		if (controller == null) {
			controller = Play.launch();
			app = controller.get();
		}
		return Play.openMap(app);
	}

	/** The finger moves from one height to another in steps, 10 ms of event time apart. */
	private void move(float x, float fromY, float toY, int steps) {
		for (int i = 1; i <= steps; i++) {
			// Advancing the main looper's clock by 10 ms gives each move a later event time; the
			// idle gives the game time to handle it.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Play.touch(app, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / steps);
			Play.idle(30);
		}
		// A last 10 ms before the release that follows.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
	}

	private <T> T read(Supplier<T> value) {
		return Play.read(app, value);
	}

	private static LevelItem item(LevelScreen map, int row) {
		return map.levelBoard.getItem(row);
	}

	/**
	 * Reads a named sprite field of a node by reflection and returns its current frame.
	 */
	private static int frame(Object owner, String name) {
		return ((TextureSpriteBase) field(owner, name)).getFrame();
	}
}
