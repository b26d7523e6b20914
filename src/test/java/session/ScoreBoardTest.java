/*
 * Robolectric tests that run the game app against a local ScoreServer, usually on port 1618, and
 * check login, score upload, rank display and the connection threads behind them. launchAs writes
 * the Android id before Play.launch, so the session the app opens logs in under that id. loginAs,
 * save and query drive a second Session directly and block on Play.await until its callback has
 * fired. Every test that launches the app or starts a server leaves the cleanup to tearDown.
 */
package session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import static com.valberia.jewelsmaze.Play.field;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.valberia.jewelsmaze.GameApp;
import com.valberia.jewelsmaze.Play;

import org.jboss.netty.channel.Channel;

import app.codec.client.ClientDecoder;
import app.codec.message.AccountMessage;
import app.codec.message.Message;
import app.game.LevelScene;
import app.game.LevelScreen;
import app.game.MainMenuScene;
import app.jewels.support.AdManager;
import app.level.Level;
import app.level.LevelSet;
import app.maze.LevelItem;
import app.maze.LevelList;
import connection.ChannelHandler;
import connection.ClientConnection;
import label.NumberLabel;
import node.Node;
import ranking.ScoreRecord;
import scoreserver.ScoreServer;

@RunWith(RobolectricTestRunner.class)
public class ScoreBoardTest {
	/**
	 * Stays null in tests that never launch the app, and is reset to null by a test that destroys
	 * the activity itself, so tearDown does not destroy it twice.
	 */
	private ActivityController<GameApp> controller;

	@After
	public void tearDown() {
		if (controller != null) {
			controller.pause().stop().destroy();
		}
		// Runs after every test, including those that never start a server.
		ScoreServer.stop();
	}

	private void launchAs(String deviceId) {
		// Must come before Play.launch, because the login that the launched app makes reads this
		// id as the player when the phone reports no device id.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
		controller = Play.launch();
	}

	/** Saves the records (level, score pairs) through the session and waits for the answer. */
	private static void save(Session session, int... levelScores) {
		// Arguments are read as (level, score) pairs, so save(s, 1, 300, 2, 900) sends (1, 300)
		// and (2, 900); an odd count fails on levelScores[i + 1].
		ArrayList records = new ArrayList();
		for (int i = 0; i < levelScores.length; i += 2) {
			records.add(new ScoreRecord(levelScores[i], levelScores[i + 1]));
		}
		// A one-element array lets the callback set a flag the wait can read; onFailure leaves it
		// false, so a failed save is never seen as done.
		final boolean[] done = new boolean[1];
		session.saveRecords(records, new RecordCallback() {
			public void onSuccess(ArrayList list) {
				done[0] = true;
			}

			public void onFailure() {
			}
		});
		Play.await(() -> done[0]);
	}

	/** Another player, logged in under its own device id. */
	private Session loginAs(String deviceId) {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
		final GameApp app = controller.get();
		// A second Session on the same app, apart from the one the app made at launch.
		Session session = new Session(app, app.getPackageName(), "default", app.getPackageName());
		session.connect("127.0.0.1", 1618, new LoginCallback() {
			public void onSuccess(String token, String sessionId) {
			}

			public void onFailure() {
			}
		});
		// Same condition as in startLogsInAndOpensTheSession: logged in, and the login client
		// released once the session is open.
		Play.await(() -> session.isLoggedIn() && session.primaryClient == null);
		return session;
	}

	@Test
	public void startLogsInAndOpensTheSession() {
		ScoreServer.start(1618);
		launchAs("player-1");
		Play.await(() -> AdManager.instance.isScoreBoardReady());
		Session session = AdManager.instance.getScoreBoard();
		// primaryClient turns null once login has handed over to the session's own client, which
		// must then be connected.
		Play.await(() -> session.primaryClient == null);
		assertTrue(session.secondaryClient.isConnected());
	}

	@Test
	public void theLoginGoesToTheGivenPortAndARefusalIsReported() throws IOException {
		// Binding port 0 and closing it yields a port that is free but not 1618, so a login that
		// reaches the server proves that the port argument is used.
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		ScoreServer.start(port);
		GameApp app = Robolectric.buildActivity(GameApp.class).get();
		Session session = new Session(app, app.getPackageName(), "default", app.getPackageName());
		final boolean[] refused = new boolean[1];
		session.connect("127.0.0.1", port, new LoginCallback() {
			public void onSuccess(String token, String sessionId) {
			}

			public void onFailure() {
				refused[0] = true;
			}
		});
		Play.await(() -> session.isLoggedIn());
		session.disconnect();

		// a login reply that reports failure
		AccountMessage no = new AccountMessage();
		// Play.set writes the reply's result field to 1, a failed login; the handler is called
		// directly with no channel, after the session has been disconnected.
		Play.set(no, "result", (byte) 1);
		new LoginHandler(session).onMessage(null, no);
		assertTrue(refused[0]);
	}

	@Test
	public void levelMapUploadsHigherLocalBestsAndShowsRanksAndCoinRank() {
		ScoreServer.start(1618);
		// Local bests before launch: level 1 has 500 and level 2 has 300.
		Play.passed(1, 500, 2);
		Play.passed(2, 300, 1);
		launchAs("player-1");
		Play.await(() -> AdManager.instance.isScoreBoardReady());
		// the server already knows: a rival, and older scores of this player
		Session rival = loginAs("rival");
		// Level 9999 is an extra record the player never played. After both saves the server
		// holds, for level 1, rival 300 and player 100, and for level 2, rival 900 and player 800.
		save(rival, 1, 300, 2, 900, 9999, 500);
		rival.disconnect();
		save(AdManager.instance.getScoreBoard(), 1, 100, 2, 800);

		// rating pays 50 coins, which go to the coin board: second behind the rival
		MainMenuScene menu = MainMenuScene.instance;
		// Per the test's own comment, rating pays the 50 coins that put the player second on the
		// coin board; that rank shows in the map's levelLabel.
		Play.tapOn(controller.get(), (Node) field(menu, "rateButton"));
		LevelScreen map = LevelScreen.instance;
		NumberLabel coinRank = (NumberLabel) field(map, "levelLabel");
		Play.await(() -> coinRank.getValue() == 2);

		Play.openMap(controller.get());
		// showing the map asks for the ranks of the played levels
		LevelSet levels = (LevelSet) field(map, "levelList");
		// level 1: the local 500 beats the server's 100 and is uploaded, now first;
		// level 2: the server's 800 beats the local 300 and is shown, second behind the rival
		Play.await(() -> levels.getLevel(0).getBest() == 1 && levels.getLevel(1).getBest() == 2);
		// Level 1: local 500 beats server 100 and beats rival 300, so rank 1. Level 2: server 800
		// is kept over local 300, but rival 900 makes it rank 2.
		assertEquals(500, levels.getLevel(0).getBestScore());
		assertEquals(800, levels.getLevel(1).getBestScore());
		// The first row of the map's list shows the rank in movesLabel and the score in
		// scoreLabel.
		LevelItem first = ((LevelList) field(map, "levelBoard")).getItem(0);
		assertEquals(1, ((NumberLabel) field(first, "movesLabel")).getValue());
		assertEquals(500, ((NumberLabel) field(first, "scoreLabel")).getValue());
	}

	@Test
	public void levelCompleteSubmitsTheScoreAndShowsTheRank() {
		ScoreServer.start(1618);
		launchAs("player-1");
		Play.await(() -> AdManager.instance.isScoreBoardReady());
		Session rival = loginAs("rival");
		// A rival score this high keeps the player's win on level 1 at rank 2.
		save(rival, 1, 1000000);
		rival.disconnect();

		GameApp app = controller.get();
		LevelScreen map = Play.openMap(app);
		LevelScene scene = Play.openLevel(app, 1);
		// level 1 opens with its help; Back closes it
		Play.back(app);
		Play.await(() -> !scene.isBusy());
		int total = Play.win(app, scene, 20);
		// The rank reached on the complete screen is shown in its valueBonus label, and the level
		// list is expected to store the same rank and the score Play.win returned.
		NumberLabel rank = (NumberLabel) field(field(scene, "completeScreen"), "valueBonus");
		Play.await(() -> rank.getValue() == 2);
		Level level = ((LevelSet) field(map, "levelList")).getLevel(0);
		assertEquals(2, level.getBest());
		assertEquals(total, level.getBestScore());
	}

	/** Whether the connect loop sleeps. */
	private static boolean pausing(Thread loop) {
		// Finds the first frame in connection.ConnectLoop and asks whether the frame it called,
		// one above it on the stack, is sleep. For the stack [Thread.sleep, ConnectLoop.run,
		// Thread.run] the match is at i = 1 and stack[0] is sleep, so true. Starting at 1 keeps i
		// - 1 in range; a thread that is not inside ConnectLoop, such as one that has ended, gives
		// false.
		StackTraceElement[] stack = loop.getStackTrace();
		for (int i = 1; i < stack.length; i++) {
			if (stack[i].getClassName().equals("connection.ConnectLoop")) {
				return stack[i - 1].getMethodName().equals("sleep");
			}
		}
		return false;
	}

	@Test
	public void withoutServerTheGamePlaysOnAndTheLoginPausesAfterItsAttempts() {
		Play.passed(1, 500, 2);
		launchAs("player-1");
		Session session = AdManager.instance.getScoreBoard();
		// No server is running at launch, so the login thread of primaryClient keeps failing to
		// connect.
		Thread loop = (Thread) field(session.primaryClient, "daemonThread");
		// three refused attempts in a row, then a five-minute pause
		Play.await(() -> pausing(loop));
		// a server that comes up during the pause is not tried before it ends
		ScoreServer.start(1618);

		GameApp app = controller.get();
		LevelScreen map = Play.openMap(app);
		// A swipe from the screen centre up 30 pixels in three steps of 10, then 1.5 seconds of
		// idle time, must leave the map usable while the board stays not ready and level 1 keeps
		// rank -1.
		float x = app.getEngine().getCamera().getWidth() / 2;
		float y = app.getEngine().getCamera().getHeight() / 2;
		Play.touch(app, MotionEvent.ACTION_DOWN, x, y);
		for (int i = 1; i <= 3; i++) {
			Play.touch(app, MotionEvent.ACTION_MOVE, x, y - 10 * i);
		}
		Play.touch(app, MotionEvent.ACTION_UP, x, y - 30);
		Play.idle(1500);
		assertFalse(AdManager.instance.isScoreBoardReady());
		assertEquals(-1, ((LevelSet) field(map, "levelList")).getLevel(0).getBest());

		// closing the game ends the attempts
		controller.pause().stop().destroy();
		controller = null;
		// Destroying the activity must end the login thread as well, not leave it sleeping.
		assertFalse(loop.isAlive());
	}

	/** The first record of the answer to a query of one level, once it arrives. */
	private static ScoreRecord query(Session session, int level) {
		ArrayList one = new ArrayList();
		// A record holding only the level number asks for that level without sending a score.
		one.add(new ScoreRecord(level));
		final ScoreRecord[] answer = new ScoreRecord[1];
		session.queryRecords(one, new RecordCallback() {
			public void onSuccess(ArrayList list) {
				answer[0] = (ScoreRecord) list.get(0);
			}

			public void onFailure() {
			}
		});
		Play.await(() -> answer[0] != null);
		return answer[0];
	}

	@Test
	public void thePlayerIsTheDeviceIdElseTheAndroidId() {
		ScoreServer.start(1618);
		launchAs("android-1");
		Play.await(() -> AdManager.instance.isScoreBoardReady());
		// Saved under Android id android-1 while the phone reports no device id.
		save(AdManager.instance.getScoreBoard(), 1, 700);

		TelephonyManager phone = (TelephonyManager) controller.get().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setDeviceId("imei-1");
		Session withImei = loginAs("android-1");
		// With a device id present, the same Android id logs in as another player, who has no
		// record for level 1, so rank -1.
		assertEquals(-1, query(withImei, 1).getRank());
		withImei.disconnect();

		shadowOf(phone).setDeviceId(null);
		Session withoutImei = loginAs("android-1");
		// With no device id, the login falls back to android-1 and meets the earlier 700 at rank
		// 1.
		ScoreRecord mine = query(withoutImei, 1);
		assertEquals(1, mine.getRank());
		assertEquals(700, mine.getScore());
		withoutImei.disconnect();
	}

	@Test
	public void eachReplyMeetsTheCallbackOfItsOwnRequestAndNothingIsSentBeforeLogin() {
		ScoreServer.start(1618);
		launchAs("player-1");
		Play.await(() -> AdManager.instance.isScoreBoardReady());
		Session session = AdManager.instance.getScoreBoard();
		// Shared by the six callbacks and read by the wait condition.
		final List<String> answers = Collections.synchronizedList(new ArrayList<String>());
		for (int level = 1; level <= 6; level++) {
			// Copies the loop value so each callback knows which request it belongs to; a reply
			// handed to the wrong callback would show up as, say, 2:3/1.
			final int asked = level;
			ArrayList one = new ArrayList();
			one.add(new ScoreRecord(level, level * 100));
			RecordCallback callback = new RecordCallback() {
				public void onSuccess(ArrayList list) {
					ScoreRecord answer = (ScoreRecord) list.get(0);
					answers.add(asked + ":" + answer.getLevel() + "/" + answer.getRank());
				}

				public void onFailure() {
					answers.add(asked + ":failed");
				}
			};
			// odd levels are saved, even ones only asked for, all without waiting
			if (level % 2 == 1) {
				session.saveRecords(one, callback);
			} else {
				session.queryRecords(one, callback);
			}
		}
		Play.await(() -> answers.size() == 6);
		// Saved odd levels rank 1 as the only score; even levels were only queried and have no
		// score, so -1. The sets compare content and ignore arrival order.
		assertEquals(new HashSet<String>(Arrays.asList("1:1/1", "2:2/-1", "3:3/1", "4:4/-1", "5:5/1", "6:6/-1")), new HashSet<String>(answers));

		GameApp app = controller.get();
		// Never connected, so the query must fail at once, without a wait, and must keep no
		// callback pending.
		Session offline = new Session(app, app.getPackageName(), "default", app.getPackageName());
		final boolean[] failed = new boolean[1];
		offline.queryRecords(new ArrayList(), new RecordCallback() {
			public void onSuccess(ArrayList list) {
			}

			public void onFailure() {
				failed[0] = true;
			}
		});
		assertTrue(failed[0]);
		assertTrue(offline.pendingLoadCallbacks.isEmpty());
	}

	@Test
	public void aReconnectingConnectionComesBackAfterADropAndAOneShotOneWaitsWithoutSpinning() {
		ScoreServer.start(1618);
		final AtomicInteger againUp = new AtomicInteger();
		final AtomicInteger onceUp = new AtomicInteger();
		// The third argument is true here and false for the second client; only this first one is
		// expected to reconnect after the drop.
		ClientConnection again = new ClientConnection("127.0.0.1", 1618, true, new ClientDecoder(), new ChannelHandler() {
			public void onChannelActive(Channel channel) {
				againUp.incrementAndGet();
			}

			public void onMessage(Channel channel, Message msg) {
			}
		});
		ClientConnection once = new ClientConnection("127.0.0.1", 1618, false, new ClientDecoder(), new ChannelHandler() {
			public void onChannelActive(Channel channel) {
				onceUp.incrementAndGet();
			}

			public void onMessage(Channel channel, Message msg) {
			}
		});
		again.start();
		once.start();
		try {
			Play.await(() -> again.isConnected() && once.isConnected());
			((Channel) field(again, "channel")).close().awaitUninterruptibly();
			((Channel) field(once, "channel")).close().awaitUninterruptibly();
			// Two activations, the first connect and the reconnect, show the reconnecting client
			// came back.
			Play.await(() -> againUp.get() == 2 && again.isConnected());

			Thread loop = (Thread) field(once, "daemonThread");
			ThreadMXBean threads = ManagementFactory.getThreadMXBean();
			long before = threads.getThreadCpuTime(loop.getId());
			Play.idle(1000);
			// CPU time is in nanoseconds, so under 100 ms over one second of idle time shows the
			// one-shot client's thread is waiting rather than spinning.
			assertTrue(threads.getThreadCpuTime(loop.getId()) - before < 100000000L);
			assertFalse(once.isConnected());
			assertEquals(1, onceUp.get());
		} finally {
			// Stopping both in finally ends their threads even when an assertion fails.
			again.stop();
			once.stop();
		}
	}
}
