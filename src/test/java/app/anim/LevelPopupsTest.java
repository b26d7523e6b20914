package app.anim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static com.valberia.jewelsmaze.Play.field;
import static com.valberia.jewelsmaze.Play.passed;

import java.util.ArrayList;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.game.LevelScene;
import app.game.LevelScreen;
import app.jewels.support.AdManager;
import app.jewels.support.SoundManager;
import app.level.tmx.LevelData;
import app.maze.LevelList;
import app.maze.TimerBar;
import com.valberia.jewelsmaze.GameApp;
import com.valberia.jewelsmaze.Play;
import game.board.GameScene;
import game.board.LevelPanel;
import menu.GameMenu;
import node.Node;
import progress.LevelRecord;
import sprite.TextureSpriteBase;

/** The pause, level-failed and level-complete popups and the first level's help, from GameApp's start. */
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

	// ----- the first level's help -----

	@Test
	public void levelOneShowsItsHelpFirstAndATapOrBackReturnsToTheGame() {
		LevelScene level = play(1);
		final HelpScreen help = (HelpScreen) field(level, "helpScreen");
		Play.await(help::isActive);
		// The game waits under the help.
		assertFrozen(level);
		Play.back(app);
		Play.await(() -> !help.isActive());
		assertRunning(level);

		// Again from the map; a tap on the image closes it.
		final PauseScreen pause = (PauseScreen) field(level, "pauseScreen");
		Play.back(app);
		Play.await(pause::isActive);
		tap((Node) field(pause, "quitButton"));
		level = play(1);
		Play.await(help::isActive);
		tap(help.okButton);
		Play.await(() -> !help.isActive());
		assertRunning(level);
	}

	// ----- pause -----

	@Test
	public void pauseByButtonOrBackStopsTheGameAndItsButtonsWork() {
		passed(1, 500, 1);
		final LevelScene level = play(2);
		final PauseScreen pause = (PauseScreen) field(level, "pauseScreen");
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

	// ----- level failed -----

	@Test
	public void whenTheTimeRunsOutTheFailedPopupOffersReplayAndMenu() {
		passed(1, 500, 1);
		final LevelScene level = play(2);
		final ResultScreen failed = (ResultScreen) field(level, "resultScreen");
		final int coins = AdManager.instance.getAdManager().getCoins();
		// A coin picked up on the board is synced to the account when the level ends.
		Play.onGame(app, () -> ((LevelPanel) field(board(level), "levelPanel")).addCoin());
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

	// ----- level complete -----

	@Test
	public void aWonLevelTalliesItsScoreSavesItAndOpensTheNextLevel() {
		final LevelScene level = play(1);
		final HelpScreen help = (HelpScreen) field(level, "helpScreen");
		Play.back(app);
		Play.await(() -> !help.isActive());
		final LevelCompleteScreen complete = (LevelCompleteScreen) field(level, "completeScreen");
		final int coins = AdManager.instance.getAdManager().getCoins();
		Play.onGame(app, () -> ((LevelPanel) field(board(level), "levelPanel")).addCoin());
		Play.win(app, level);
		Play.await(complete::isActive);
		// The rows count up one after another, the total last.
		Play.await(() -> read(() -> complete.valueTotalScore.getValue()) > 0);
		final int score = complete.valueScore.getValue();
		final int bonus = complete.valueBonusScore.getValue();
		final int total = complete.valueTotalScore.getValue();
		assertEquals(score + bonus, total);
		assertEquals(3, stars(level, total));
		// The earned stars fly in.
		assertStars(complete, 3);
		assertSaved(total, total, 3);
		Play.await(() -> AdManager.instance.getAdManager().getCoins() == coins + 1);
		// A save answered with no record changes nothing, and the game runs on.
		new ScoreQueryCallback(complete, 1, total, null).onSuccess(new ArrayList());
		Play.onGame(app, () -> { });

		// Next level.
		tap(complete.replayButton);
		Play.await(() -> !complete.isActive() && level.getLevelNumber() == 2);
		assertRunning(level);

		// Replay, then the menu: the map shows level 3 open.
		Play.win(app, level);
		Play.await(complete::isActive);
		tap(complete.menuButton);
		Play.await(() -> !complete.isActive());
		assertEquals(2, level.getLevelNumber());
		Play.win(app, level);
		Play.await(complete::isActive);
		tap(complete.nextButton);
		Play.await(() -> Play.shown(app) == LevelScreen.instance);
		final LevelList list = (LevelList) field(LevelScreen.instance, "levelBoard");
		Play.await(() -> read(((TextureSpriteBase) field(list.getItem(2), "background"))::getFrame) == 2);
		assertEquals(0, (int) read(((TextureSpriteBase) field(list.getItem(1), "background"))::getFrame));

		// Back also leads to the map.
		play(1);
		Play.back(app);
		Play.await(() -> !help.isActive());
		Play.win(app, level);
		Play.await(complete::isActive);
		Play.back(app);
		Play.await(() -> Play.shown(app) == LevelScreen.instance);
	}

	// ----- the promoted app's poster on the result popups -----

	@Test
	public void theResultPopupsShowThePromotedAppsPoster() throws Exception {
		Play.startPromoServer();
		try {
			passed(1, 500, 1);
			final LevelScene level = play(2);
			final ResultScreen failed = (ResultScreen) field(level, "resultScreen");
			final LevelCompleteScreen complete = (LevelCompleteScreen) field(level, "completeScreen");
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
			Play.win(app, level);
			Play.await(complete::isActive);
			Play.await(complete.popup::isShowing);
			assertTrue(read(() -> complete.valueTotalScore.getValue()) > 0);
			Play.back(app);
			Play.await(() -> !complete.popup.isShowing());
			assertTrue(complete.isActive());
			Play.back(app);
			Play.await(() -> Play.shown(app) == LevelScreen.instance);
		} finally {
			Play.stopPromoServer();
		}
	}

	// ----- rules -----

	@Test
	public void starsFollowTheLevelsThresholdsAndTheSavedBestKeepsTheHigher() {
		final LevelScene level = play(1);
		final HelpScreen help = (HelpScreen) field(level, "helpScreen");
		Play.back(app);
		Play.await(() -> !help.isActive());
		final LevelCompleteScreen complete = (LevelCompleteScreen) field(level, "completeScreen");
		// Level 1 gives 1, 2 and 3 stars from 10 000, 30 000 and 60 000; each second left is worth 1 000.
		final int first = Play.win(app, level, 20);
		assertStars(complete, 1);
		assertSaved(first, first, 1);

		// Lower: the score is saved, the best and the stars are kept, and the tally shows the best.
		tap(complete.menuButton);
		Play.await(() -> !complete.isActive());
		final int second = Play.win(app, level, 5);
		assertStars(complete, 0);
		assertEquals(first, complete.valueLevel.getValue());
		assertSaved(second, first, 1);

		// Higher: both are replaced.
		tap(complete.menuButton);
		Play.await(() -> !complete.isActive());
		final int third = Play.win(app, level, 35);
		assertStars(complete, 2);
		assertSaved(third, third, 2);
	}

	@Test
	public void coinLevelsOfferNoRestartAndNextLevelOnlyLeadsToAFreeLevel() {
		passed(1, 500, 1);
		passed(2, 600, 1);
		Play.prefs().edit().putInt("Coins", 10).commit();
		final LevelScene level = play(2);
		final PauseScreen pause = (PauseScreen) field(level, "pauseScreen");
		final ResultScreen failed = (ResultScreen) field(level, "resultScreen");
		final LevelCompleteScreen complete = (LevelCompleteScreen) field(level, "completeScreen");
		// Level 3 costs coins: level 2 offers no next level.
		Play.win(app, level);
		Play.await(complete::isActive);
		assertFalse(read(complete.replayButton::isVisible));
		assertTrue(read(complete.menuButton::isVisible));
		tap(complete.nextButton);

		// Level 3 itself: no restart when paused, no replay when failed.
		play(3);
		Play.back(app);
		Play.await(pause::isActive);
		assertFalse(read(((Node) field(pause, "restartButton"))::isVisible));
		Play.back(app);
		Play.await(() -> !pause.isActive());
		runOutOfTime(level);
		Play.await(failed::isActive);
		assertFalse(read(failed.replayButton::isVisible));
		tap(failed.menuButton);

		// Won: no replay, and level 4 is free, so next level.
		play(3);
		Play.win(app, level);
		Play.await(complete::isActive);
		assertFalse(read(complete.menuButton::isVisible));
		assertTrue(read(complete.replayButton::isVisible));
		tap(complete.replayButton);
		Play.await(() -> !complete.isActive() && level.getLevelNumber() == 4);
	}

	// ----- helpers -----

	/** Starts the game if needed, opens the level map and taps the level's row; returns the shown level. */
	private LevelScene play(int number) {
		if (controller == null) {
			controller = Play.launch();
			app = controller.get();
			Play.openMap(app);
		}
		final LevelScreen map = LevelScreen.instance;
		Play.await(() -> Play.shown(app) == map && app.getEngine().getScene() == map.getScene());
		return Play.openLevel(app, number);
	}

	private static LevelRecord record(int level) {
		final GameMenu records = new GameMenu(RuntimeEnvironment.getApplication());
		try {
			return records.getRecord(level);
		} finally {
			records.close();
		}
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
		Play.await(() -> read(() -> !board(level).isPaused()));
		Play.onGame(app, () -> ((TimerBar) field(board(level), "timerBar")).setTotal(0.5f));
	}

	/** The stars earned, and as many shine once the three star places have faded in. */
	private void assertStars(LevelCompleteScreen complete, int stars) {
		assertEquals(stars, complete.stars);
		Play.await(() -> lit(complete) == stars && read(() -> {
			float shown = 0;
			for (TextureSpriteBase icon : complete.starIcons) {
				shown += icon.getAlpha();
			}
			return shown;
		}) == 3f);
	}

	private static void assertSaved(int score, int best, int stars) {
		Play.await(() -> record(1) != null && record(1).lastScore == score);
		final LevelRecord record = record(1);
		assertEquals(best, record.bestScore);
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
		return read(() -> {
			int count = 0;
			for (TextureSpriteBase glow : complete.starGlows) {
				count += glow.getAlpha() == 1f ? 1 : 0;
			}
			return count;
		});
	}

	private void tap(Node node) {
		Play.tapOn(app, node);
	}

	private <T> T read(Supplier<T> value) {
		return Play.read(app, value);
	}
}
