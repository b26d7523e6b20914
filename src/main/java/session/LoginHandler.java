/*
 * Handles the login connection. Once connected, it sends an AccountMessage describing the device
 * and the app. On the account reply it either starts the secondary connection with a
 * MessageHandler or reports failure through the session callback. Either way, it then posts
 * ClearSessionTask to drop the login connection.
 */
package session;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import app.codec.message.AccountMessage;
import app.codec.message.Message;
import app.codec.server.ServerDecoder;

import org.jboss.netty.channel.Channel;

import connection.ChannelHandler;
import connection.ClientConnection;

final class LoginHandler extends ChannelHandler {
    final Session session;

    LoginHandler(Session session) {
        this.session = session;
    }

    @Override
    public final void onChannelActive(Channel channel) {
        // device id, falling back to the Android id
        TelephonyManager tm = (TelephonyManager) session.activity.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = tm.getDeviceId();
        if (null == imei) {
            imei = Settings.Secure.getString(session.activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        // The arguments are the device id, the session's channel string, the client id, and the
        // app version code (-1 if the package is not found), with null last.
        AccountMessage msg = new AccountMessage(imei, session.channel, session.clientId, session.getVersionCode(session.packageName), null);
        channel.write(msg);
    }

    @Override
    public final void onMessage(Channel channel, Message message) {
        // Replies of any other type are ignored.
        if (message.getType() == Message.TYPE_ACCOUNT) {
            AccountMessage msg = (AccountMessage) message;
            if (msg.isSuccess()) {
                // The reply's session host and port are those of the second connection, which
                // reconnects on its own.
                session.secondaryClient = new ClientConnection(msg.getSessionHost(), msg.getSessionPort(), true, new ServerDecoder(), new MessageHandler(this));
                session.secondaryClient.start();
            } else {
                session.callback.onFailure();
            }

            // Reached after both success and failure, so the login connection is always dropped
            // once its reply has arrived.
            session.activity.runOnUiThread(new ClearSessionTask(this));
        }
    }
}
