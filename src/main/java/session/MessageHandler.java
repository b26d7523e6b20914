/*
 * Handles the secondary connection that LoginHandler opens. On each connect it sends a
 * ConnectMessage with the same device details as the login, and it routes the replies by type. The
 * first successful connect reply marks the session as logged in and fires onSuccess. A failed one
 * reports failure and stops the connection. Region, inventory and ranking replies each take the
 * oldest callback from the matching Session queue, so each reply is paired with a request by
 * arrival order.
 */
package session;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import app.codec.message.Message;
import app.codec.message.RegionMessage;
import app.codec.server.ConnectMessage;
import app.codec.server.InventoryMessage;
import app.codec.server.RankingMessage;

import org.jboss.netty.channel.Channel;

import connection.ChannelHandler;

final class MessageHandler extends ChannelHandler {
    final LoginHandler handler;

    MessageHandler(LoginHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onChannelActive(Channel channel) {
        // device id, falling back to the Android id
        TelephonyManager tm = (TelephonyManager) handler.session.activity.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = tm.getDeviceId();
        if (null == imei) {
            imei = Settings.Secure.getString(handler.session.activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        // The connection reconnects on its own, so this is sent again after every reconnect.
        ConnectMessage request = new ConnectMessage(imei, handler.session.channel, handler.session.clientId, handler.session.getVersionCode(handler.session.packageName), null);
        channel.write(request);
    }

    @Override
    public final void onMessage(Channel channel, Message msg) {
        Session session = handler.session;
        switch (msg.getType()) {
        case Message.TYPE_CONNECT:
            ConnectMessage conn = (ConnectMessage) msg;
            if (conn.isSuccess()) {
                // loggedIn is only ever set here, so a later successful reply after a reconnect
                // does not call onSuccess again.
                if (!session.loggedIn) {
                    session.loggedIn = true;
                    session.callback.onSuccess(conn.getToken(), conn.getSessionId());
                }
            } else {
                session.callback.onFailure();
                // Posted like ClearSessionTask: stop() must not run on the thread delivering this.
                session.activity.runOnUiThread(() -> session.secondaryClient.stop());
            }
            break;
        case Message.TYPE_REGION:
            RegionMessage pay = (RegionMessage) msg;
            // poll() returns null on an empty queue, so a reply with no waiting request is
            // dropped.
            PurchaseCallback callback = (PurchaseCallback) session.pendingPurchases.poll();
            if (null != callback) {
                callback.acknowledge(pay);
            }
            break;
        case Message.TYPE_INVENTORY:
            InventoryMessage inv = (InventoryMessage) msg;
            RecordCallback saveCallback = (RecordCallback) session.pendingSaveCallbacks.poll();
            if (null != saveCallback) {
                // A false flag means success and passes on the returned items; a true flag goes to
                // onFailure.
                if (!inv.getFlag()) {
                    saveCallback.onSuccess(inv.getItems());
                } else {
                    saveCallback.onFailure();
                }
            }
            break;
        case Message.TYPE_RANKING:
            RankingMessage ranking = (RankingMessage) msg;
            RecordCallback loadCallback = (RecordCallback) session.pendingLoadCallbacks.poll();
            if (null != loadCallback) {
                // Same flag rule as the inventory reply: false goes to onSuccess with the items,
                // true to onFailure.
                if (!ranking.getFlag()) {
                    loadCallback.onSuccess(ranking.getItems());
                } else {
                    loadCallback.onFailure();
                }
            }
            break;
        }
    }
}
