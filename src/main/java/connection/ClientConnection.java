package connection;

import android.util.Log;

import app.codec.message.Message;

import ca.b_2;

import cc.an_2;
import cc.aq_2;
import cc.as_2;
import cc.e_2;
import cc.j_2;
import cc.o_2;
import cc.p_2;
import cc.w_2;

/**
 * Holds at most one channel to host and port; a daemon thread running ConnectLoop connects and
 * writes these package fields.
 */
public final class ClientConnection extends as_2 {
    String host;
    int port;
    boolean everConnected = false;
    o_2 handler;
    private ChannelHandler listener = null;

    e_2 channel = null;
    b_2 bootstrap = null;

    j_2 threadPool = null;

    /**
     * When false, ConnectLoop stops trying once everConnected is set.
     */
    final boolean autoReconnect;
    private Thread daemonThread = null;

    public ClientConnection(String host, int port, boolean autoConnect, o_2 handler, ChannelHandler listener) {
        this.host = host;
        this.port = port;
        this.handler = handler;
        this.listener = listener;
        autoReconnect = autoConnect;
    }

    @Override
    public final void a(p_2 ctx, an_2 event) {
        // The event is only logged; reconnecting is left to ConnectLoop.
        Log.w(getClass().getName(), event.c());

    }

    @Override
    public final void a(p_2 ctx, aq_2 event) {
        if (event.c() instanceof Message) {
            if (null != listener) {
                listener.onMessage(channel, (Message) event.c());
            }
        }
    }

    @Override
    public final void a(p_2 ctx, w_2 event) {
        super.a(ctx, event);

        // Never cleared again, so a connection without autoReconnect gets no further attempts
        // after a drop.
        if (!everConnected) {
            everConnected = true;
        }

        if (null != listener) {
            // Called on every activation, including each reconnect.
            listener.onChannelActive(channel);
        }
    }

    public final synchronized boolean isConnected() {
        return (null != channel) && channel.k();
    }

    /**
     * Nothing is queued while disconnected; the message is dropped and false returned.
     */
    public final boolean send(Message msg) {
        if (!isConnected()) {
            return false;
        } else {
            channel.a(msg);
            return true;
        }
    }

    public final void start() {
        // Ends any earlier thread and channel first, so at most one connect loop runs.
        stop();
        daemonThread = new Thread(new ConnectLoop(this), "Client Connection Daemon");
        daemonThread.start();
    }

    @Override
    public final void b(p_2 ctx, w_2 event) throws cf.a_2, cf.e_2 {
        // Clearing the channel makes isConnected false, which ConnectLoop sees within about a
        // second.
        channel = null;
        super.b(ctx, event);

        if (null != listener) {
            ChannelHandler current = listener;
        }
    }

    public final void stop() {
        // stop daemon thread
        if (null != daemonThread) {
            // The interrupt ends the loop's sleeps; join waits for it to exit before the channel
            // and pools are released.
            daemonThread.interrupt();
            try {
                daemonThread.join();
            } catch (InterruptedException e) {
                // do nothing
            }
            daemonThread = null;
        }

        // stop open channel
        if (null != channel) {
            channel.g().e();
            channel = null;
        }

        if (null != bootstrap) {
            bootstrap.d();
            threadPool.a();
        }
    }
}
