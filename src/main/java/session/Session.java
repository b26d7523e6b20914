/*
 * Entry point for a two-stage server session. connect() opens a primary connection that does not
 * reconnect. Its LoginHandler logs in and then creates the secondary connection, which does
 * reconnect, and MessageHandler sets loggedIn once that connection confirms. Record calls send
 * only when logged in with the secondary connection up, queuing the callback so MessageHandler can
 * match it with the next reply of that type. Otherwise they call onFailure at once.
 */
package session;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.codec.client.ClientDecoder;
import app.codec.server.InventoryMessage;
import app.codec.server.RankingMessage;

import ranking.ScoreRecord;

import connection.ClientConnection;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class Session {
    final Activity activity;
    final String packageName;
    final String channel;
    final String clientId;

    /**
     * Set and cleared by the handlers on the network and UI threads, so they are package-visible.
     */
    ClientConnection primaryClient = null;
    ClientConnection secondaryClient = null;
    LoginCallback callback = null;

    boolean loggedIn = false;
    /**
     * First-in, first-out queues: each one is polled by MessageHandler once for every reply of the
     * matching type.
     */
    Queue pendingSaveCallbacks = new ConcurrentLinkedQueue();
    Queue pendingLoadCallbacks = new ConcurrentLinkedQueue();
    Queue pendingPurchases = new LinkedList();

    public Session(Activity activity, String packageName, String channel, String clientId) {
        this.activity = activity;
        this.packageName = packageName;
        this.channel = channel;
        this.clientId = clientId;
    }

    /**
     * Returns -1 when the package manager cannot find the package.
     */
    final int getVersionCode(String pkg) {
        int versionCode = -1;
        PackageManager pm = activity.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(pkg, 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    /**
     * Sends a single record as a one-item InventoryMessage, answered by a TYPE_INVENTORY reply.
     */
    public final void saveRecord(ScoreRecord item, RecordCallback callback) {
        if (loggedIn && secondaryClient != null && secondaryClient.isConnected()) {
            InventoryMessage inv = new InventoryMessage();
            inv.addItem(item);
            // Queued before sending, so a fast reply finds it; MessageHandler pairs the reply with
            // it by position.
            pendingSaveCallbacks.offer(callback);
            secondaryClient.send(inv);
        } else {
            callback.onFailure();
        }
    }

    public final void connect(String host, int port, LoginCallback callback) {
        // Stored before the connection starts, so the handlers can report through it.
        this.callback = callback;

        primaryClient = new ClientConnection(host, port, false, new ClientDecoder(), new LoginHandler(this));
        primaryClient.start();
    }

    /**
     * Puts every item into one InventoryMessage, so one reply answers the whole batch; an empty
     * list still sends a message.
     */
    public final void saveRecords(ArrayList items, RecordCallback callback) {
        if (loggedIn && secondaryClient != null && secondaryClient.isConnected()) {
            InventoryMessage inv = new InventoryMessage();
            for (int i = 0; i < items.size(); i++) {
                inv.addItem((ScoreRecord) items.get(i));
            }
            pendingSaveCallbacks.offer(callback);
            secondaryClient.send(inv);
        } else {
            callback.onFailure();
        }
    }

    public final boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * Stops each connection that exists; stop() waits for its daemon thread and for the channel to
     * close.
     */
    public final void disconnect() {
        if (primaryClient != null) {
            primaryClient.stop();
        }

        if (secondaryClient != null) {
            secondaryClient.stop();
        }
    }

    /**
     * Queued on pendingLoadCallbacks, which MessageHandler answers from a TYPE_RANKING reply.
     */
    public final void queryRecords(ArrayList items, RecordCallback callback) {
        if (loggedIn && secondaryClient != null && secondaryClient.isConnected()) {
            RankingMessage ranking = new RankingMessage();
            for (int i = 0; i < items.size(); i++) {
                ranking.addItem((ScoreRecord) items.get(i));
            }
            pendingLoadCallbacks.offer(callback);
            secondaryClient.send(ranking);
        } else {
            callback.onFailure();
        }
    }
}
