package app.anim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.DoubleSupplier;

import android.os.Looper;
import android.view.ViewConfiguration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.game.LevelScene;
import app.game.LevelScreen;
import app.game.MainMenuScene;
import app.jewels.support.AdManager;
import app.jewels.support.SoundManager;
import app.level.tmx.LevelData;
import app.maze.LevelList;
import app.maze.TimerBar;
import com.valberia.jewelsmaze.GameApp;
import com.valberia.jewelsmaze.Play;
import game.board.Board;
import game.board.GameBoard;
import game.board.GameScene;
import game.board.LevelPanel;
import menu.GameMenu;
import node.Node;
import progress.LevelRecord;
import sprite.TextureSpriteBase;
import webserver.PromoServer;

/** Issue 7: the pause, level-failed and level-complete popups and the first level's help, from GameApp's start. */
@RunWith(RobolectricTestRunner.class)
public class LevelPopupsTest {
	private ActivityController<GameApp> controller;
	private GameApp app;

	@After
	public void tearDown() {
		if (controller != null) {
			controller.pause().stop().destroy();
		}
	}

	// ----- job 4: the first level's help -----

	@Test
	public void levelOneShowsItsHelpFirstAndATapOrBackReturnsToTheGame() {
		LevelScene level = play(1);
		final HelpScreen help = (HelpScreen) field(level, "sideMenu");
		assertTrue(help.isActive());
		// The game waits under the help.
		assertFrozen(level);
		Play.back(app);
		Play.await(() -> !help.isActive());
		assertRunning(level);

		// Again from the map; a tap on the image closes it.
		final PauseScreen pause = (PauseScreen) field(level, "toolPanel");
		Play.back(app);
		Play.await(pause::isActive);
		tap((Node) field(pause, "quitButton"));
		level = play(1);
		Play.await(help::isActive);
		tap(help.okButton);
		Play.await(() -> !help.isActive());
		assertRunning(level);
	}

	// ----- job 1: pause -----

	@Test
	public void pauseByButtonOrBackStopsTheGameAndItsButtonsWork() {
		passed(1, 500, 1);
		final LevelScene level = play(2);
		final PauseScreen pause = (PauseScreen) field(level, "toolPanel");
		tap((Node) field(level, "menuButton"));
		Play.await(pause::isActive);
		assertFrozen(level);

		// Music and sound switch off and on again.
		tap(pause.musicToggle);
		Play.await(() -> !SoundManager.INSTANCE.isMusicOn());
		tap(pause.musicToggle);
		Play.await(() -> SoundManager.INSTANCE.isMusicOn());
		tap(pause.soundToggle);
		Play.await(() -> !SoundManager.INSTANCE.isSoundOn());
		tap(pause.soundToggle);
		Play.await(() -> SoundManager.INSTANCE.isSoundOn());

		tap((Node) field(pause, "resumeButton"));
		Play.await(() -> !pause.isActive());
		assertRunning(level);

		// Back pauses, Back resumes.
		Play.back(app);
		Play.await(pause::isActive);
		Play.back(app);
		Play.await(() -> !pause.isActive());

		// Restart: the time starts again.
		final float played = time(level);
		Play.back(app);
		Play.await(pause::isActive);
		tap((Node) field(pause, "restartButton"));
		Play.await(() -> !pause.isActive());
		assertTrue(time(level) < played);
		assertEquals(2, level.getLevelNumber());

		// Quit: back to the level map.
		Play.back(app);
		Play.await(pause::isActive);
		tap((Node) field(pause, "quitButton"));
		Play.await(() -> Play.shown(app) == LevelScreen.instance);
	}

	// ----- job 2: level failed -----

	@Test
	public void whenTheTimeRunsOutTheFailedPopupOffersReplayAndMenu() {
		passed(1, 500, 1);
		final LevelScene level = play(2);
		final ResultScreen failed = (ResultScreen) field(level, "infoPanel");
		final int coins = AdManager.instance.getAdManager().getCoins();
		// A coin picked up on the board is synced to the account when the level ends.
		Play.onGame(app, () -> ((LevelPanel) field(board(level), "levelPanel")).addLevel());
		runOutOfTime(level);
		Play.await(failed::isActive);
		Play.await(() -> AdManager.instance.getAdManager().getCoins() == coins + 1);

		// Replay: the level plays again.
		tap(failed.replayButton);
		Play.await(() -> !failed.isActive());
		assertRunning(level);
		assertEquals(2, level.getLevelNumber());

		// Menu, and Back, lead to the level map.
		runOutOfTime(level);
		Play.await(failed::isActive);
		tap(failed.menuButton);
		Play.await(() -> Play.shown(app) == LevelScreen.instance);
		play(2);
		runOutOfTime(level);
		Play.await(failed::isActive);
		Play.back(app);
		Play.await(() -> Play.shown(app) == LevelScreen.instance);
	}

	// ----- job 3: level complete -----

	@Test
	public void aWonLevelTalliesItsScoreSavesItAndOpensTheNextLevel() {
		final LevelScene level = play(1);
		final HelpScreen help = (HelpScreen) field(level, "sideMenu");
		Play.back(app);
		Play.await(() -> !help.isActive());
		final LevelCompleteScreen complete = (LevelCompleteScreen) field(level, "nextPanel");
		final int coins = AdManager.instance.getAdManager().getCoins();
		Play.onGame(app, () -> ((LevelPanel) field(board(level), "levelPanel")).addLevel());
		win(level);
		Play.await(complete::isActive);
		// The rows count up one after another, the total last.
		Play.await(() -> read(() -> complete.valueTime.getValue()) > 0);
		final int score = complete.valueScore.getValue();
		final int bonus = complete.valueMoves.getValue();
		final int total = complete.valueTime.getValue();
		assertEquals(score + bonus, total);
		assertEquals(3, stars(level, total));
		// The earned stars fly in.
		assertStars(complete, 3);
		assertSaved(total, total, 3);
		Play.await(() -> AdManager.instance.getAdManager().getCoins() == coins + 1);

		// Next level.
		tap(complete.replayButton);
		Play.await(() -> !complete.isActive() && level.getLevelNumber() == 2);
		assertRunning(level);

		// Replay, then the menu: the map shows level 3 open.
		win(level);
		Play.await(complete::isActive);
		tap(complete.menuButton);
		Play.await(() -> !complete.isActive());
		assertEquals(2, level.getLevelNumber());
		win(level);
		Play.await(complete::isActive);
		tap(complete.nextButton);
		Play.await(() -> Play.shown(app) == LevelScreen.instance);
		final LevelList list = list(LevelScreen.instance);
		assertEquals(2, ((TextureSpriteBase) field(list.getItem(2), "background")).getFrame());
		assertEquals(0, ((TextureSpriteBase) field(list.getItem(1), "background")).getFrame());

		// Back also leads to the map.
		play(1);
		Play.back(app);
		Play.await(() -> !help.isActive());
		win(level);
		Play.await(complete::isActive);
		Play.back(app);
		Play.await(() -> Play.shown(app) == LevelScreen.instance);
	}

	// ----- job 5: the promoted app's poster on the result popups -----

	@Test
	public void theResultPopupsShowThePromotedAppsPoster() throws Exception {
		final int port = PromoServer.start(0);
		System.setProperty("update.url", "http://127.0.0.1:" + port + "/update.json?appid=");
		try {
			passed(1, 500, 1);
			final LevelScene level = play(2);
			final ResultScreen failed = (ResultScreen) field(level, "infoPanel");
			final LevelCompleteScreen complete = (LevelCompleteScreen) field(level, "nextPanel");
			// The update check hands the poster to both result popups.
			Play.await(() -> failed.popup != null && complete.popup != null);

			// Failed: the poster comes a second later; Back hides it, and the popup's buttons work again.
			runOutOfTime(level);
			Play.await(failed::isActive);
			assertFalse(failed.popup.isShowing());
			Play.await(failed.popup::isShowing);
			Play.back(app);
			Play.await(() -> !failed.popup.isShowing());
			assertTrue(failed.isActive());
			tap(failed.replayButton);
			Play.await(() -> !failed.isActive());

			// Complete: the poster comes after the tally; Back hides it, then Back leaves to the map.
			win(level);
			Play.await(complete::isActive);
			Play.await(complete.popup::isShowing);
			assertTrue(read(() -> complete.valueTime.getValue()) > 0);
			Play.back(app);
			Play.await(() -> !complete.popup.isShowing());
			assertTrue(complete.isActive());
			Play.back(app);
			Play.await(() -> Play.shown(app) == LevelScreen.instance);
		} finally {
			PromoServer.stop();
			System.clearProperty("update.url");
		}
	}

	// ----- rules -----

	@Test
	public void starsFollowTheLevelsThresholdsAndTheSavedBestKeepsTheHigher() {
		final LevelScene level = play(1);
		final HelpScreen help = (HelpScreen) field(level, "sideMenu");
		Play.back(app);
		Play.await(() -> !help.isActive());
		final LevelCompleteScreen complete = (LevelCompleteScreen) field(level, "nextPanel");
		// Level 1 gives 1, 2 and 3 stars from 10 000, 30 000 and 60 000; each second left is worth 1 000.
		final int first = win(level, complete, 20);
		assertStars(complete, 1);
		assertSaved(first, first, 1);

		// Lower: the score is saved, the best and the stars are kept, and the tally shows the best.
		tap(complete.menuButton);
		Play.await(() -> !complete.isActive());
		final int second = win(level, complete, 5);
		assertStars(complete, 0);
		assertEquals(first, complete.valueLevel.getValue());
		assertSaved(second, first, 1);

		// Higher: both are replaced.
		tap(complete.menuButton);
		Play.await(() -> !complete.isActive());
		final int third = win(level, complete, 35);
		assertStars(complete, 2);
		assertSaved(third, third, 2);
	}

	@Test
	public void coinLevelsOfferNoRestartAndNextLevelOnlyLeadsToAFreeLevel() {
		passed(1, 500, 1);
		passed(2, 600, 1);
		RuntimeEnvironment.getApplication().getSharedPreferences("Ezjoy.JewelsLink!", 0).edit().putInt("Coins", 10)
				.commit();
		final LevelScene level = play(2);
		final PauseScreen pause = (PauseScreen) field(level, "toolPanel");
		final ResultScreen failed = (ResultScreen) field(level, "infoPanel");
		final LevelCompleteScreen complete = (LevelCompleteScreen) field(level, "nextPanel");
		// Level 3 costs coins: level 2 offers no next level.
		win(level);
		Play.await(complete::isActive);
		assertFalse(complete.replayButton.isVisible());
		assertTrue(complete.menuButton.isVisible());
		tap(complete.nextButton);

		// Level 3 itself: no restart when paused, no replay when failed.
		play(3);
		Play.back(app);
		Play.await(pause::isActive);
		assertFalse(((Node) field(pause, "restartButton")).isVisible());
		Play.back(app);
		Play.await(() -> !pause.isActive());
		runOutOfTime(level);
		Play.await(failed::isActive);
		assertFalse(failed.replayButton.isVisible());
		tap(failed.menuButton);

		// Won: no replay, and level 4 is free, so next level.
		play(3);
		win(level);
		Play.await(complete::isActive);
		assertFalse(complete.menuButton.isVisible());
		assertTrue(complete.replayButton.isVisible());
		tap(complete.replayButton);
		Play.await(() -> !complete.isActive() && level.getLevelNumber() == 4);
	}

	// ----- helpers -----

	/** Starts the game if needed, opens the level map and taps the level's row; returns the shown level. */
	private LevelScene play(int number) {
		if (controller == null) {
			controller = Play.launch();
			app = controller.get();
			final Node play = (Node) field(MainMenuScene.instance, "playButton");
			tap(play);
		}
		final LevelScreen map = LevelScreen.instance;
		Play.await(() -> Play.shown(app) == map && app.a().getScene() == map.getScene());
		final LevelList list = list(map);
		final float x = read(() -> list.getX() + list.getWidth() / 2);
		final float y = read(() -> list.getY() + (number - 0.5f) * list.getItemHeight());
		Play.tap(app, x, y);
		// The tap counts once the double-tap time has passed after the engine took it.
		Play.await(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout()));
			return Play.shown(app) == LevelScene.instance && LevelScene.instance.getLevelNumber() == number;
		});
		return LevelScene.instance;
	}

	/** A saved record: the level passed with this best score and stars. */
	private static void passed(int level, int best, int stars) {
		final GameMenu records = new GameMenu(RuntimeEnvironment.getApplication());
		records.passedLevel(level, best, best, stars);
		records.close();
	}

	private static LevelRecord record(int level) {
		final GameMenu records = new GameMenu(RuntimeEnvironment.getApplication());
		try {
			return records.getRecord(level);
		} finally {
			records.close();
		}
	}

	private static LevelList list(LevelScreen map) {
		return (LevelList) field(map, "levelBoard");
	}

	private static GameScene board(LevelScene level) {
		return (GameScene) field(level, "board");
	}

	/** The share of the level's time used. */
	private float time(LevelScene level) {
		return read(() -> ((TimerBar) field(board(level), "timerBar")).getFraction());
	}

	private void assertFrozen(LevelScene level) {
		final float before = time(level);
		Play.idle(300);
		assertEquals(before, time(level), 0f);
	}

	private void assertRunning(LevelScene level) {
		final float before = time(level);
		Play.await(() -> time(level) > before);
	}

	/** The level's time is set short, as the level start sets it, and runs out. */
	private void runOutOfTime(LevelScene level) {
		Play.await(() -> read(() -> board(level).isPaused() ? 0 : 1) == 1);
		Play.onGame(app, () -> ((TimerBar) field(board(level), "timerBar")).setTotal(0.5f));
	}

	/** Every cell is cleared, so the goal gem comes; it lands on the bottom of its column. */
	private void win(LevelScene level) {
		final GameBoard cells = board(level).getBoard();
		final Board[][] tiles = (Board[][]) field(cells, "tiles");
		Play.onGame(app, () -> {
			for (Board[] row : tiles) {
				for (Board cell : row) {
					if (cell != null) {
						set(cell, "moves", 0);
					}
				}
			}
		});
		Play.await(() -> read(() -> cells.getPlayer() != null && cells.getPlayer().isIdle() ? 1 : 0) == 1);
		Play.onGame(app, () -> {
			final int column = cells.getPlayer().getLevel().getLevel();
			final int bottom = ((int[]) field(cells, "lastFilledRow"))[column];
			cells.isCulled(tiles[bottom][column]);
		});
	}

	/** Wins with the given seconds left on the clock and waits for the tally; returns the total. */
	private int win(LevelScene level, LevelCompleteScreen complete, int seconds) {
		Play.onGame(app, () -> ((TimerBar) field(board(level), "timerBar")).setTotal(seconds));
		win(level);
		Play.await(complete::isActive);
		Play.await(() -> read(() -> complete.valueTime.getValue()) > 0);
		return complete.valueTime.getValue();
	}

	/** The stars earned, and as many shine once the three star places have faded in. */
	private void assertStars(LevelCompleteScreen complete, int stars) {
		assertEquals(stars, complete.barSteps);
		Play.await(() -> lit(complete) == stars && read(() -> {
			float shown = 0;
			for (TextureSpriteBase icon : complete.starIcons) {
				shown += icon.getAlpha();
			}
			return shown;
		}) == 3f);
	}

	private static void assertSaved(int score, int best, int stars) {
		Play.await(() -> record(1) != null && record(1).bonusY == score);
		final LevelRecord record = record(1);
		assertEquals(best, record.bonusX);
		assertEquals(stars, record.stars);
	}

	/** The stars a total earns against the level's thresholds. */
	private static int stars(LevelScene level, int total) {
		final LevelData data = (LevelData) field(level, "levelData");
		return total >= data.getStar3Threshold() ? 3
				: total >= data.getStar2Threshold() ? 2 : total >= data.getStar1Threshold() ? 1 : 0;
	}

	/** How many stars shine fully. */
	private int lit(LevelCompleteScreen complete) {
		return (int) read(() -> {
			int count = 0;
			for (TextureSpriteBase glow : complete.starGlows) {
				count += glow.getAlpha() == 1f ? 1 : 0;
			}
			return count;
		});
	}

	private void tap(Node node) {
		final float[] centre = new float[2];
		Play.onGame(app, () -> System.arraycopy(node.getRegion(), 0, centre, 0, 2));
		Play.tap(app, centre[0], centre[1]);
	}

	private float read(DoubleSupplier value) {
		final float[] result = new float[1];
		Play.onGame(app, () -> result[0] = (float) value.getAsDouble());
		return result[0];
	}

	private static Object field(Object owner, String name) {
		try {
			return declared(owner.getClass(), name).get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static void set(Object owner, String name, int value) {
		try {
			declared(owner.getClass(), name).setInt(owner, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static Field declared(Class<?> type, String name) throws NoSuchFieldException {
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			try {
				final Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}
}
