/*
 * Drives the main menu through a full GameApp start under Robolectric, touching its buttons and
 * sending Back, then checks what follows in the sound switches, the started intents, the coin
 * account, the coins popup and the promoted-apps list. Each test calls launch, which keeps the
 * activity controller, the activity and the menu singleton in fields. restart tears the activity
 * down and launches again so saved state can be read back, and close tears down whatever
 * controller is left after each test. Buttons held in private fields are looked up by name through
 * Play.field and tapped through Play.tapOn, and started activities are read from the shadow
 * activity.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static com.valberia.jewelsmaze.Play.field;

import java.util.ArrayList;
import java.util.List;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import com.valberia.jewelsmaze.GameApp;
import com.valberia.jewelsmaze.Play;

import ads.AdBackend;
import app.anim.MenuScreen;
import app.jewels.support.AdManager;
import app.jewels.support.SoundManager;
import app.maze.TogglePanel;
import app.ui.levelselect.LevelSelectScene;
import carousel.PosterManager;
import carousel.UpdateManager;
import label.NumberLabel;
import node.Node;

/** The main menu's jobs, from GameApp's start, by touches on its buttons and the Back key. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
	/**
	 * Market page that both rate and share carry: the rate intent holds it as its data and the
	 * share intent as its text.
	 */
	private static final String GAME_PAGE = "market://details?id=com.valberia.jewelsmaze";

	/**
	 * Null until launch runs, so close skips teardown for a test that never started the game.
	 */
	private ActivityController<GameApp> controller;
	private GameApp app;
	private MainMenuScene menu;

	@After
	public void close() {
		if (controller != null) {
			// Ends the activity's life cycle in the order Android runs it: pause, then stop, then
			// destroy.
			controller.pause().stop().destroy();
		}
	}

	private void launch() {
		controller = Play.launch();
		app = controller.get();
		// Read from the static instance on every launch, so after restart the field holds whatever
		// menu the new start left there.
		menu = MainMenuScene.instance;
	}

	private void restart() {
		// Full teardown before relaunching, so the next start reads sound switches, coins and
		// flags back from storage; the checks after restart depend on this.
		controller.pause().stop().destroy();
		launch();
	}

	private AdBackend account() {
		return AdManager.instance.getAdManager();
	}

	private void tapOn(Object owner, String name) {
		// A field whose value is not a Node fails here with a ClassCastException.
		Play.tapOn(app, (Node) field(owner, name));
	}

	private Intent nextIntent() {
		// Peeks while waiting so no intent is used up, then takes it off the queue so the next
		// call sees only later starts.
		Play.await(() -> shadowOf(app).peekNextStartedActivity() != null);
		return shadowOf(app).getNextStartedActivity();
	}

	private static AlertDialog dialogTitled(String title) {
		// Only a showing AlertDialog with a matching title counts. String.valueOf turns a null
		// title into "null", so equals never throws. Returns null when nothing matches.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof AlertDialog && dialog.isShowing()
					&& title.equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) {
				return (AlertDialog) dialog;
			}
		}
		return null;
	}

	private MenuScreen openCoinsPopup() {
		// The field named levelsButton opens the coins popup. The popup is awaited before it is
		// returned, so callers can read its fields at once.
		tapOn(menu, "levelsButton");
		Play.await(menu.menuScreen::isActive);
		return menu.menuScreen;
	}

	@Test
	public void playOpensTheLevelMap() {
		launch();
		// What the Play button opens must be the menu's own level map object.
		assertSame(menu.levelMap, Play.openMap(app));
	}

	@Test
	public void musicAndSoundSwitchesShowTheirStateTakeEffectAndAreReadBackAtTheNextStart() {
		launch();
		// Each tap is followed through to SoundManager before the toggle is checked; a toggle on
		// its right side means off.
		Play.tapOn(app, menu.musicToggle);
		Play.await(() -> !SoundManager.INSTANCE.isMusicOn());
		Play.tapOn(app, menu.sfxToggle);
		Play.await(() -> !SoundManager.INSTANCE.isSoundOn());
		assertTrue(menu.musicToggle.isRightSelected());
		assertTrue(menu.sfxToggle.isRightSelected());

		restart();
		final SharedPreferences saved = Play.prefs();
		// The flags are read with a default of true, so false proves they were saved as off and
		// are not just missing.
		assertFalse(saved.getBoolean("MusicSwitch", true));
		assertFalse(saved.getBoolean("SoundSwitch", true));
		assertFalse(SoundManager.INSTANCE.isMusicOn());
		assertFalse(SoundManager.INSTANCE.isSoundOn());
		assertTrue(menu.musicToggle.isRightSelected());
		assertTrue(menu.sfxToggle.isRightSelected());

		// Turning music back on must leave sound off, so the two switches are stored apart.
		Play.tapOn(app, menu.musicToggle);
		Play.await(SoundManager.INSTANCE::isMusicOn);
		assertFalse(menu.musicToggle.isRightSelected());
		assertFalse(SoundManager.INSTANCE.isSoundOn());
	}

	@Test
	public void rateAndShareStartTheirIntentsAndPayTheFirstTimeOnly() {
		launch();
		// Rating pays 50 and sharing another 50, for 100 in all. Tapping both again still starts
		// both intents, but the total stays at 100. Total and flags survive a restart.
		tapOn(menu, "rateButton");
		final Intent rate = nextIntent();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals(GAME_PAGE, rate.getDataString());
		assertTrue(account().isRated());
		assertEquals(50, account().getCoins());

		tapOn(menu, "shareButton");
		final Intent share = nextIntent();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("Jewels Maze!", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(GAME_PAGE, share.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(account().isShared());
		assertEquals(100, account().getCoins());

		tapOn(menu, "rateButton");
		assertEquals(GAME_PAGE, nextIntent().getDataString());
		tapOn(menu, "shareButton");
		assertEquals(Intent.ACTION_SEND, nextIntent().getAction());
		assertEquals(100, account().getCoins());

		restart();
		assertEquals(100, account().getCoins());
		assertTrue(account().isRated());
		assertTrue(account().isShared());
	}

	@Test
	public void coinsPopupRemovesAdsForCoinsAndPaysForSharingAndRatingOnce() {
		launch();
		// Play.onGame runs the deposit on the game thread. Buying off ads then takes the account
		// from 2000 to 0.
		Play.onGame(app, () -> account().addCoins(2000));
		final MenuScreen popup = openCoinsPopup();
		final NumberLabel coins = (NumberLabel) field(popup, "coinLabel");
		// Checks the value the label displays, which is what the player sees, rather than the
		// account.
		Play.await(() -> coins.getDisplayedValue() == 2000);

		tapOn(popup, "removeAdsButton");
		// The account stops showing ads once they are bought. The toggle flips to its right side
		// and the badge fades in to full alpha.
		Play.await(() -> !account().isShowing());
		assertEquals(0, account().getCoins());
		assertTrue(((TogglePanel) field(popup, "removeAdsButton")).isRightSelected());
		final Node badge = (Node) field(popup, "adRemovedBadge");
		Play.await(() -> badge.getAlpha() == 1f);

		// In the popup, the field named rateButton starts the share intent and marketButton opens
		// the market page. Each pays 50, refilling the emptied account to 100.
		tapOn(popup, "rateButton");
		final Intent share = nextIntent();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(GAME_PAGE, share.getStringExtra(Intent.EXTRA_TEXT));
		tapOn(popup, "marketButton");
		assertEquals(GAME_PAGE, nextIntent().getDataString());
		assertTrue(account().isShared());
		assertTrue(account().isRated());
		Play.await(() -> coins.getDisplayedValue() == 100);

		// Unlike the menu's buttons, second taps here start nothing and pay nothing.
		tapOn(popup, "rateButton");
		tapOn(popup, "marketButton");
		Play.idle(500);
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(100, account().getCoins());

		tapOn(popup, "menuButton");
		Play.await(() -> !popup.isActive());
		// Closing the popup must give the engine back the menu's own scene.
		assertSame(menu.getScene(), app.getEngine().getScene());
		assertSame(menu, Play.shown(app));

		// from the next start on no ads show, and the popup shows them bought off
		restart();
		// the banner is asked for in the same step the update check starts
		Play.await(((UpdateManager) field(menu, "marketHelper"))::hasStarted);
		// The short idle lets the ad step run before the checks that no ad is ready and the banner
		// is gone.
		Play.idle(200);
		assertFalse(AdManager.instance.isAdReady());
		assertEquals(View.GONE, AdManager.instance.getBannerAd().getVisibility());
		// This opens the new start's popup, so its toggle reflects what was saved.
		assertTrue(((TogglePanel) field(openCoinsPopup(), "removeAdsButton")).isRightSelected());
	}

	@Test
	public void coinsPopupPromptsWithoutEnoughCoinsTakesAllTouchesAndClosesOnBack() {
		launch();
		// 1999 is one coin short of the 2000 the purchase takes, so the tap only fades in the
		// prompt. No badge, no coins taken, ads stay on and no ad_remove event is logged.
		Play.onGame(app, () -> account().addCoins(1999));
		final MenuScreen popup = openCoinsPopup();
		tapOn(popup, "removeAdsButton");
		final Node prompt = (Node) field(popup, "adPrompt");
		Play.await(() -> prompt.getAlpha() == 1f);
		assertEquals(0f, ((Node) field(popup, "adRemovedBadge")).getAlpha(), 0f);
		assertEquals(1999, account().getCoins());
		assertTrue(account().isShowing());
		assertFalse(((TogglePanel) field(popup, "removeAdsButton")).isRightSelected());
		Play.await(() -> AdManager.instance.getBannerAd().getVisibility() == View.VISIBLE);
		assertFalse(Play.logged("event ad_remove"));

		// the menu's buttons under the popup take no touches
		tapOn(menu, "playButton");
		// The idle gives the tap time to act; the menu still being shown proves the tap went
		// nowhere.
		Play.idle(500);
		assertSame(menu, Play.shown(app));

		// Back here closes only the popup and leaves the activity running, unlike Back on the bare
		// menu, which finishes the app.
		Play.back(app);
		Play.await(() -> !popup.isActive());
		assertSame(menu, Play.shown(app));
		assertFalse(app.isFinishing());
	}

	@Test
	public void rateAndShareFromTheMenuCountInTheCoinsPopup() {
		launch();
		tapOn(menu, "rateButton");
		// Each intent is taken off the queue, so the queue is empty when the popup's taps are
		// checked to start nothing.
		nextIntent();
		tapOn(menu, "shareButton");
		nextIntent();

		final MenuScreen popup = openCoinsPopup();
		final NumberLabel coins = (NumberLabel) field(popup, "coinLabel");
		Play.await(() -> coins.getDisplayedValue() == 100);
		// Both popup toggles already show done from the menu's rate and share, so tapping them
		// neither starts an activity nor pays again.
		assertTrue(((TogglePanel) field(popup, "rateButton")).isRightSelected());
		assertTrue(((TogglePanel) field(popup, "marketButton")).isRightSelected());
		tapOn(popup, "rateButton");
		tapOn(popup, "marketButton");
		Play.idle(500);
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(100, account().getCoins());
	}

	@Test
	public void promotedAppsListScrollsOpensAnAppAndGoesBack() throws Exception {
		// The returned port is needed to check the download address. The finally stops the server
		// even when a check fails.
		final int port = Play.startPromoServer();
		try {
			launch();
			final LevelSelectScene list = menu.appsList;
			// Waits until the scroller node exists, so the reads below never meet null.
			Play.await(() -> field(list, "levelScroller") != null);
			tapOn(menu, "optionsButton");
			Play.await(() -> Play.shown(app) == list);
			assertSame(list.getScene(), app.getEngine().getScene());

			// a drag: the list follows the finger, and snaps back into place once let go
			final Node rows = (Node) field(list, "levelScroller");
			// The drag starts at the horizontal middle of the rows, a quarter of the way down. It
			// moves 20 per step four times, for 80 in all. The list must follow past 40 below its
			// top before release, then settle back within 1 of top.
			final float top = rows.getY();
			final float x = rows.getX() + rows.getWidth() * 0.5f;
			final float y = top + rows.getHeight() * 0.25f;
			Play.touch(app, MotionEvent.ACTION_DOWN, x, y);
			for (int i = 1; i <= 4; i++) {
				Play.pass(100);
				Play.touch(app, MotionEvent.ACTION_MOVE, x, y + 20 * i);
			}
			Play.await(() -> rows.getY() > top + 40);
			Play.pass(200);
			Play.touch(app, MotionEvent.ACTION_UP, x, y + 80);
			Play.await(() -> Math.abs(rows.getY() - top) < 1);

			// first row (market install): its market page, when the market app is there
			final PackageInfo market = new PackageInfo();
			market.packageName = "com.android.vending";
			// With a package of the market app's name installed, the first row's offer opens a
			// market page instead of a download.
			shadowOf(app.getPackageManager()).installPackage(market);
			// a tap on the title over the first row opens nothing
			final Node title = (Node) field(list, "levelTitle");
			// The title's bottom edge must lie below the rows' top, or the tap halfway between
			// them would not land where title and first row overlap.
			assertTrue(top < title.getY() + title.getScaledHeight());
			Play.tap(app, x, (top + title.getY() + title.getScaledHeight()) / 2);
			Play.pass(400);
			// Time is let run before checking that no dialog appeared.
			Play.idle(500);
			assertNull(dialogTitled("Gem Garden"));
			// A tap on the row itself opens its dialog, and the positive button starts the market
			// intent.
			Play.tap(app, x, y);
			Play.pass(400);
			Play.await(() -> dialogTitled("Gem Garden") != null);
			dialogTitled("Gem Garden").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			assertEquals("market://details?id=com.gamestudio.example.gemgarden", nextIntent().getDataString());

			Play.back(app);
			Play.await(() -> Play.shown(app) == menu);

			// the bottom bar opens the list too; second row (download): its download
			tapOn(menu, "hud");
			Play.await(() -> Play.shown(app) == list);
			// With external storage removed, the download row's positive button opens the file's
			// address on the local promo server in a view intent.
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
			// Three quarters of the way down the rows lands on the second row.
			Play.tap(app, x, top + rows.getHeight() * 0.75f);
			Play.pass(400);
			Play.await(() -> dialogTitled("Star Tiles") != null);
			dialogTitled("Star Tiles").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			final Intent download = nextIntent();
			assertEquals(Intent.ACTION_VIEW, download.getAction());
			assertEquals("http://127.0.0.1:" + port + "/startiles.apk", download.getDataString());

			// The list's own back button returns to the menu and to its scene, as Back did above.
			tapOn(list, "backButton");
			Play.await(() -> Play.shown(app) == menu);
			assertSame(menu.getScene(), app.getEngine().getScene());
		} finally {
			Play.stopPromoServer();
		}
	}

	@Test
	public void aListLongerThanTheScreenFlingsAndStaysWithinItsBounds() throws Exception {
		Play.startPromoServer();
		try {
			launch();
			final LevelSelectScene list = menu.appsList;
			Play.await(() -> field(list, "levelScroller") != null);
			// five times the promoted apps: the rows reach below the screen
			Play.onGame(app, () -> {
				final List<Object> posters = PosterManager.INSTANCE.getPosters();
				// A copy is taken first, so adding it four times gives five sets in all. Appending
				// the live list to itself would double it on each pass, ending at sixteen.
				final List<Object> served = new ArrayList<Object>(posters);
				for (int i = 0; i < 4; i++) {
					posters.addAll(served);
				}
				// Rebuilds the rows from the longer list, on the game thread like the change
				// itself.
				list.setLevelList(PosterManager.INSTANCE);
			});
			tapOn(menu, "optionsButton");
			Play.await(() -> Play.shown(app) == list);
			final Node rows = (Node) field(list, "levelScroller");
			final float top = rows.getY();
			// The visible bottom is the camera height less the bottom bar. The rows must reach
			// past it, or the scroll bounds would not be tested.
			final float bottom = app.getEngine().getCamera().getHeight() - (Float) field(list, "bottomBarHeight");
			assertTrue(top + rows.getHeight() > bottom);

			// a swipe moves the list by 240 under the finger, the fling on to its end and no further
			final float x = rows.getX() + rows.getWidth() * 0.5f;
			fling(x, bottom - 10, -60);
			// Once settled, the rows' bottom lies on the bar within 1. A second fling from there
			// must not carry it further.
			assertEquals(bottom, settled(rows) + rows.getHeight(), 1);
			fling(x, bottom - 10, -60);
			assertEquals(bottom, settled(rows) + rows.getHeight(), 1);
			// and back to its start
			fling(x, top + 100, 60);
			assertEquals(top, settled(rows), 1);
		} finally {
			Play.stopPromoServer();
		}
	}

	/** A quick swipe from y by four steps of dy, 10 ms apart. */
	private void fling(float x, float y, float dy) {
		// Four moves of dy, 10 ms apart, make a fast swipe: with dy -60 that is -240 under the
		// finger.
		Play.touch(app, MotionEvent.ACTION_DOWN, x, y);
		for (int i = 1; i <= 4; i++) {
			Play.pass(10);
			Play.touch(app, MotionEvent.ACTION_MOVE, x, y + dy * i);
		}
		Play.touch(app, MotionEvent.ACTION_UP, x, y + dy * 4);
		Play.pass(50);
	}

	/** Waits until the node stops moving; its last place. */
	private static float settled(Node node) {
		// NaN equals no float, so the loop always runs at least once. It ends when two reads 400
		// ms apart match exactly.
		float last = Float.NaN;
		while (node.getY() != last) {
			last = node.getY();
			Play.pass(400);
		}
		return last;
	}

	@Test
	public void backInTheMenuLeavesTheGame() {
		launch();
		// Back on the menu with no popup open finishes the activity.
		Play.back(app);
		Play.await(app::isFinishing);
	}
}
