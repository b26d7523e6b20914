/*
 * Exercises the promotion features against a local stub server: the update dialog, the
 * promoted-app carousel and its downloads, and the poster the splash shows from cache. It then
 * tests the rules beneath them in AppListLoader, UpdateManager, the download classes and the file
 * cache. Around each test the server is started and stopped, and the AppListLoader and
 * PosterManager singletons are cleared. finish waits for the carousel before destroying the
 * activity. seedPoster writes a cached poster file and its preferences as a previous start would,
 * so the splash can be driven without one.
 */
package carousel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Environment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import app.game.LevelScreen;
import app.game.MainMenuScene;
import com.valberia.jewelsmaze.GameApp;
import com.valberia.jewelsmaze.Play;
import framework.GameScreen;
import stage.EngineTextures;

@RunWith(RobolectricTestRunner.class)
public class PromotionTest {
	/**
	 * Null when no game is running; stop finishes only a game still held here.
	 */
	private ActivityController<GameApp> controller;

	/** A new process starts with no update list and no posters in memory; other tests expect none. */
	private static void forgetPromotion() {
		AppListLoader.INSTANCE.getApps().clear();
		PosterManager.INSTANCE.getPosters().clear();
		// The flag and the info are reset along with the lists; clearing only the lists would
		// leave loaded set.
		PosterManager.INSTANCE.loaded = false;
		PosterManager.INSTANCE.info = new PosterInfo();
	}

	@Before
	public void startServer() throws Exception {
		forgetPromotion();
		Play.startPromoServer();
	}

	@After
	public void stop() {
		if (controller != null) {
			finish();
		}
		Play.stopPromoServer();
		forgetPromotion();
	}

	/**
	 * Ends the game once its promotion threads are done (the carousel is filled), so that they post
	 * nothing to the next start.
	 */
	private void finish() {
		try {
			// The wait sits inside try, so the activity is destroyed and the field cleared even
			// when the carousel never shows.
			Play.await(() -> MainMenuScene.instance.getAppsCarousel().isVisible());
		} finally {
			controller.pause().stop().destroy();
			controller = null;
		}
	}

	private static void installMarket() {
		install("com.android.vending");
	}

	private static void install(String packageName) {
		final PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		// Registering a package on the shadow package manager marks that app as installed.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/** GameApp's start without waiting for the main menu; returns the splash scene the engine shows. */
	private EngineTextures startToSplash() {
		controller = Play.start();
		// the main menu is made by the splash, as its parent
		return ((GameScreen) MainMenuScene.instance.getParent()).getScene();
	}

	private static AlertDialog awaitDialog(String title) {
		// Only the latest AlertDialog is compared, so an older dialog with the same title behind a
		// newer one is not found.
		Play.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& title.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Caches the poster of Gem Garden as PosterSaveTask leaves it, its file the given age. */
	private static void seedPoster(int appId, String packageName, String url, long ageMs) throws Exception {
		final Context context = RuntimeEnvironment.getApplication();
		// The file name and preference keys are the ones promotedAppsAreDownloadedAndCached reads
		// back after a real download.
		final File file = new File(context.getCacheDir(), "poster21.png");
		Files.copy(new File("stubs/webserver/data/poster21.png").toPath(), file.toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		// Backdating the file lets the twenty-day expiry be tested without waiting.
		file.setLastModified(System.currentTimeMillis() - ageMs);
		// commit writes synchronously, so the start that follows reads the keys.
		context.getSharedPreferences("ezjoy.poster.preference", 0).edit().putInt("appid", appId)
				.putString("packageName", packageName).putString("fileName", "poster21.png")
				.putString("url", url).commit();
	}

	/** Starts the game and waits for the main menu; true when the splash showed a poster before it. */
	private boolean posterShownBeforeMenu() {
		final EngineTextures splash = startToSplash();
		// Waits until either the menu is active or the splash layer holds more than its logo. More
		// than one child afterwards means a poster came first.
		Play.await(() -> MainMenuScene.instance.isActive() || splash.getLayer().getChildCount() > 1);
		return splash.getLayer().getChildCount() > 1;
	}

	/** Waits until the splash shows the poster; returns its sprite of the given class, read on the game thread. */
	private node.Node awaitPoster(EngineTextures splash, String className) {
		// the logo, then the dimmer, the poster and its close button
		Play.await(() -> splash.getLayer().getChildCount() >= 4);
		// A one-slot array lets the game-thread lambda hand back the node. The last child whose
		// simple class name matches wins.
		final node.Node[] found = new node.Node[1];
		Play.onGame(controller.get(), () -> {
			for (Object child : (List<?>) Play.field(splash.getLayer(), "children")) {
				if (child.getClass().getSimpleName().equals(className)) {
					found[0] = (node.Node) child;
				}
			}
		});
		return found[0];
	}

	private static String url(String file) {
		// Replaces the update.json?appid= part of the update address, read from a system property,
		// with a file name, giving that file's address on the same server.
		return System.getProperty("update.url").replace("update.json?appid=", file);
	}

	private static Intent awaitStarted(GameApp app) {
		final Intent[] started = new Intent[1];
		// Assigns inside the condition, so the intent the check takes off the queue is the one
		// returned.
		Play.await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
		return started[0];
	}

	// ----- the jobs, from GameApp's start -----

	@Test
	public void updateDialogOpensTheMarketPage() {
		// With the market app installed, the update's positive button opens the market page and
		// logs the version event.
		installMarket();
		controller = Play.launch();
		final GameApp app = controller.get();

		final AlertDialog dialog = awaitDialog("Game Update");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		assertEquals("market://details?id=com.valberia.jewelsmaze", awaitStarted(app).getDataString());
		assertTrue(Play.logged("event app_update version_2"));
	}

	@Test
	public void promotedAppsAreDownloadedAndCached() {
		controller = Play.launch();
		final GameApp app = controller.get();
		Play.await(() -> MainMenuScene.instance.getAppsCarousel().isVisible());

		final List posters = PosterManager.INSTANCE.getPosters();
		// Two posters are served, app 21 then app 22. As the file list shows, only app 21 also has
		// a poster image cached.
		assertEquals(2, posters.size());
		assertEquals(21, ((PosterItem) posters.get(0)).info.appId);
		assertNotNull(((PosterItem) posters.get(0)).iconTexture);
		assertNotNull(((PosterItem) posters.get(0)).bannerTexture);
		assertEquals(22, ((PosterItem) posters.get(1)).info.appId);
		for (String file : new String[] { "icon21.png", "banner21.png", "poster21.png", "icon22.png", "banner22.png" }) {
			assertTrue(file, new File(app.getCacheDir(), file).isFile());
		}
		final SharedPreferences saved = app.getSharedPreferences("ezjoy.poster.preference", 0);
		// The url key is awaited on its own before the other keys are read.
		Play.await(() -> saved.contains("url"));
		assertEquals(21, saved.getInt("appid", -1));
		assertEquals("poster21.png", saved.getString("fileName", null));
		assertEquals(url("gemgarden.apk"), saved.getString("url", null));
	}

	@Test
	public void cachedPosterShowsOnTheNextStartAndATapOpensItsMarketPage() throws Exception {
		installMarket();
		controller = Play.launch();
		// The first start only caches the poster. finish ends it once the poster is saved, so the
		// second start finds it.
		Play.await(() -> controller.get().getSharedPreferences("ezjoy.poster.preference", 0).contains("url"));
		finish();

		final EngineTextures splash = startToSplash();
		final GameApp app = controller.get();
		final node.Node poster = awaitPoster(splash, "PosterSprite");
		// While the poster shows, the menu is not yet active. The tap both leads on to the menu
		// and opens the market page.
		assertFalse(MainMenuScene.instance.isActive());
		Play.tapOn(app, poster);

		Play.await(() -> MainMenuScene.instance.isActive());
		assertEquals("market://details?id=com.gamestudio.example.gemgarden", awaitStarted(app).getDataString());
		assertTrue(Play.logged("event poster_logo market_gemgarden"));
	}

	@Test
	public void carouselIconsTurnAndATapOffersTheApp() throws Exception {
		// Mounted storage makes the offer download the file and ask to install it, rather than
		// open a browser.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		controller = Play.launch();
		final GameApp app = controller.get();
		final Carousel carousel = MainMenuScene.instance.getAppsCarousel();
		Play.await(() -> carousel.isVisible());
		assertTrue(LevelScreen.instance.getLevelMap().isVisible());
		assertEquals(0, Play.field(carousel, "index"));
		// The carousel starts at index 0 and turns to 1 by itself, where the tap finds the second
		// app.
		Play.await(() -> (Integer) Play.field(carousel, "index") == 1);

		Play.tapOn(app, carousel);
		final AlertDialog dialog = awaitDialog("Star Tiles");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Play.idle(50);
		// After the positive click, the latest dialog is the download progress, titled like the
		// offer.
		final ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Star Tiles", shadowOf(progress).getTitle().toString());

		final Intent install = awaitStarted(app);
		assertEquals("application/vnd.android.package-archive", install.getType());
		final File apk = new File(install.getData().getPath());
		// The installed file must be as long as the served one, so the whole download was written.
		assertEquals(new File("stubs/webserver/data/startiles.apk").length(), apk.length());
		Play.await(() -> !progress.isShowing());
		assertTrue(Play.logged("event app_suggest app_22_1"));
	}

	// ----- the rules under them -----

	@Test
	public void updateListIsReadWithAddressesRelativeToIt() {
		// Loads straight from the server, with no start. Addresses in the list come out resolved
		// against the list's own address, which is how url builds them.
		AppListLoader.INSTANCE.load(url("update.json?appid=6"));

		assertTrue(AppListLoader.INSTANCE.isLoaded());
		assertEquals(3, AppListLoader.INSTANCE.getApps().size());
		final AppInfo own = AppListLoader.INSTANCE.findApp(6);
		assertEquals(2, own.versionCode);
		assertEquals("market://details?id=com.valberia.jewelsmaze", own.marketUrl);
		assertEquals(url("jewelsmaze.apk"), own.downloadUrl);
		final AppInfo garden = AppListLoader.INSTANCE.findApp(21);
		assertEquals(url("icon21.png"), garden.iconUrl);
		assertEquals(url("poster21.png"), garden.posterUrl);
		assertEquals(3f, garden.duration, 0f);
		// An app with no poster gets an empty string, not null. An id missing from the list gives
		// null.
		assertEquals("", AppListLoader.INSTANCE.findApp(22).posterUrl);
		assertNull(AppListLoader.INSTANCE.findApp(7));
	}

	@Test
	public void updateIsOfferedAtMostOnceADay() {
		controller = Play.launch();
		final GameApp app = controller.get();
		awaitDialog("Game Update").dismiss();
		final SharedPreferences update = app.getSharedPreferences("ezjoy.update.preference", 0);
		Play.await(() -> update.contains("LastUpdateDate"));
		// The saved date must equal UpdateManager.today. The second start on the same day adds no
		// dialog, judged by the count after the carousel shows and a short idle.
		assertEquals(UpdateManager.today(), update.getString("LastUpdateDate", null));
		finish();

		final int dialogs = ShadowDialog.getShownDialogs().size();
		controller = Play.launch();
		Play.await(() -> MainMenuScene.instance.getAppsCarousel().isVisible());
		Play.idle(200);
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void updateWithoutMarketOrStorageOpensTheDownloadInTheBrowser() {
		// With storage unmounted and no market app, the update opens its download address in a
		// view intent.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		controller = Play.launch();
		final GameApp app = controller.get();
		awaitDialog("Game Update").getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		final Intent view = awaitStarted(app);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(url("jewelsmaze.apk"), view.getDataString());
	}

	@Test
	public void cancelledDownloadStartsNoInstallAndTheNextDownloadRuns() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final GameApp app = Robolectric.buildActivity(GameApp.class).get();
		// Built by hand with a progress dialog set, so the download classes can be driven without
		// a start.
		final UpdateManager manager = new UpdateManager("com.valberia.jewelsmaze", 6, 0);
		manager.progressDialog = new ProgressDialog(app);
		// Cancelling before the thread runs means the run leaves no file and starts no install.
		new CancelDownloadListener(manager).onClick(manager.progressDialog, DialogInterface.BUTTON_NEGATIVE);

		new DownloadThread(manager, url("startiles.apk"), "startiles.apk", new DownloadHandler(manager, app)).run();
		assertFalse(new File(Environment.getExternalStorageDirectory(), "startiles.apk").exists());
		assertNull(shadowOf(app).getNextStartedActivity());

		// A download started afterwards still runs through to its install, so the cancel does not
		// carry over.
		manager.downloadAndInstall(url("startiles.apk"), app, "Star Tiles");
		assertEquals("application/vnd.android.package-archive", awaitStarted(app).getType());

		// a refused connection or a missing file closes the dialog and installs nothing
		for (String failing : new String[] { "http://127.0.0.1:1/startiles.apk", url("missing.apk") }) {
			manager.downloadAndInstall(failing, app, "Star Tiles");
			// The dialog shows at once and closes when the request fails: port 1 refuses the
			// connection, and missing.apk is not served.
			assertTrue(manager.progressDialog.isShowing());
			Play.await(() -> !manager.progressDialog.isShowing());
			assertNull(shadowOf(app).getNextStartedActivity());
		}
	}

	@Test
	public void cachedFilesExpireAfterTwentyDays() throws Exception {
		final long day = 24L * 60 * 60 * 1000;
		final Context context = RuntimeEnvironment.getApplication();
		final File freshIcon = new File(context.getCacheDir(), "icon21.png");
		final File staleIcon = new File(context.getCacheDir(), "icon22.png");
		// The contents are crossed: each icon file starts with the other app's image. So whether a
		// file was fetched again shows in its content.
		Files.copy(new File("stubs/webserver/data/icon22.png").toPath(), freshIcon.toPath());
		Files.copy(new File("stubs/webserver/data/icon21.png").toPath(), staleIcon.toPath());
		// 19 days is under the limit and 21 over it. Only the stale icon is fetched again, and the
		// poster, also 21 days old, is dropped, so no poster shows.
		freshIcon.setLastModified(System.currentTimeMillis() - 19 * day);
		staleIcon.setLastModified(System.currentTimeMillis() - 21 * day);
		seedPoster(21, "com.gamestudio.example.gemgarden", "market://details?id=com.gamestudio.example.gemgarden", 21 * day);

		assertFalse(posterShownBeforeMenu());
		Play.await(() -> MainMenuScene.instance.getAppsCarousel().isVisible());
		assertArrayEquals(Files.readAllBytes(new File("stubs/webserver/data/icon22.png").toPath()),
				Files.readAllBytes(freshIcon.toPath()));
		assertArrayEquals(Files.readAllBytes(new File("stubs/webserver/data/icon22.png").toPath()),
				Files.readAllBytes(staleIcon.toPath()));
	}

	@Test
	public void posterOfThisGameOrOfAnInstalledAppIsSkipped() throws Exception {
		// A poster for this game's own package is skipped, and so is one for app 21 once its
		// package is installed.
		seedPoster(6, "com.valberia.jewelsmaze", "market://details?id=com.valberia.jewelsmaze", 0);
		assertFalse(posterShownBeforeMenu());
		finish();

		seedPoster(21, "com.gamestudio.example.gemgarden", "market://details?id=com.gamestudio.example.gemgarden", 0);
		install("com.gamestudio.example.gemgarden");
		assertFalse(posterShownBeforeMenu());
	}

	@Test
	public void posterCloseButtonOrItsTimeLeadsToTheMainMenu() throws Exception {
		seedPoster(21, "com.gamestudio.example.gemgarden", "market://details?id=com.gamestudio.example.gemgarden", 0);
		// The close button's sprite class is LevelPanel. Tapping it reaches the menu and starts no
		// activity.
		final node.Node close = awaitPoster(startToSplash(), "LevelPanel");
		Play.tapOn(controller.get(), close);
		Play.await(() -> MainMenuScene.instance.isActive());
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
		finish();

		awaitPoster(startToSplash(), "PosterSprite");
		final long shown = System.currentTimeMillis();
		Play.await(() -> MainMenuScene.instance.isActive());
		// Left alone, the poster stays for at least 4000 ms before the menu comes.
		assertTrue(System.currentTimeMillis() - shown >= 4000);
	}

	@Test
	public void posterTapWithoutMarketDownloadsTheApp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The poster's url points at the apk on the stub server rather than a market page, and
		// storage is mounted. So the tap downloads and installs the app and logs a website event.
		seedPoster(21, "com.gamestudio.example.gemgarden", url("gemgarden.apk"), 0);
		final node.Node poster = awaitPoster(startToSplash(), "PosterSprite");
		final GameApp app = controller.get();
		Play.tapOn(app, poster);

		Play.await(() -> MainMenuScene.instance.isActive());
		final Intent install = awaitStarted(app);
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(new File("stubs/webserver/data/gemgarden.apk").length(), new File(install.getData().getPath()).length());
		assertTrue(Play.logged("event poster_logo website_gemgarden"));
	}
}
