/*
 * Wraps a single Netty 3 client connection to one host and port. start() stops any earlier run and
 * launches a daemon thread running ConnectLoop. That thread fills in the bootstrap, thread pool
 * and channel fields here, which is why they are package-visible. The Netty callbacks keep channel
 * current and pass each decoded Message to the listener. stop() interrupts and joins the daemon,
 * closes the channel and shuts the bootstrap down. autoReconnect and everConnected tell
 * ConnectLoop whether to connect again after a drop.
 */
package connection;

import android.util.Log;

import app.codec.message.Message;

import org.jboss.netty.bootstrap.ClientBootstrap;

import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelFactory;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelHandler;

public final class ClientConnection extends SimpleChannelHandler {
    String host;
    int port;
    /**
     * Becomes true on the first connection and is never reset here. With autoReconnect false,
     * ConnectLoop stops trying once it is true.
     */
    boolean everConnected = false;
    /**
     * Handed by ConnectLoop to ProtocolPipelineFactory for each new bootstrap.
     */
    org.jboss.netty.channel.ChannelHandler decoder;
    private ChannelHandler listener = null;

    /**
     * Written both by the Netty I/O thread and by the ConnectLoop thread.
     */
    Channel channel = null;
    ClientBootstrap bootstrap = null;

    ChannelFactory threadPool = null;

    final boolean autoReconnect;
    private Thread daemonThread = null;

    public ClientConnection(String host, int port, boolean autoReconnect, org.jboss.netty.channel.ChannelHandler decoder, ChannelHandler listener) {
        this.host = host;
        this.port = port;
        this.decoder = decoder;
        this.listener = listener;
        this.autoReconnect = autoReconnect;
    }

    @Override
    public final void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent event) {
        Log.w(getClass().getName(), event.getCause());

    }

    @Override
    public final void messageReceived(ChannelHandlerContext ctx, MessageEvent event) {
        // Objects that are not Message instances, and all messages when there is no listener, are
        // dropped.
        if (event.getMessage() instanceof Message) {
            if (null != listener) {
                listener.onMessage(channel, (Message) event.getMessage());
            }
        }
    }

    @Override
    public final void channelConnected(ChannelHandlerContext ctx, ChannelStateEvent event) throws Exception {
        super.channelConnected(ctx, event);

        if (!everConnected) {
            everConnected = true;
        }
        // Set here, before the listener's first write; ConnectLoop sets it only later.
        channel = ctx.getChannel();

        if (null != listener) {
            listener.onChannelActive(channel);
        }
    }

    public final synchronized boolean isConnected() {
        return (null != channel) && channel.isConnected();
    }

    public final boolean send(Message msg) {
        // Read once: the I/O thread clears the field on a disconnect.
        Channel current = channel;
        if (null == current || !current.isConnected()) {
            return false;
        } else {
            current.write(msg);
            return true;
        }
    }

    public final void start() {
        // Stopping first means a repeated start() never leaves two daemon threads running.
        stop();
        daemonThread = new Thread(new ConnectLoop(this), "Client Connection Daemon");
        daemonThread.start();
    }

    @Override
    public final void channelDisconnected(ChannelHandlerContext ctx, ChannelStateEvent event) throws Exception {
        // Clearing the channel makes isConnected() false, which is what makes ConnectLoop try
        // again when autoReconnect is set.
        channel = null;
        super.channelDisconnected(ctx, event);
    }

    public final void stop() {
        // stop daemon thread
        if (null != daemonThread) {
            daemonThread.interrupt();
            try {
                // Waits for ConnectLoop to leave its loop. A connect attempt in progress is
                // awaited uninterruptibly, so this can take up to the 1000 ms connect timeout.
                daemonThread.join();
            } catch (InterruptedException e) {
                // do nothing
            }
            daemonThread = null;
        }

        // stop open channel
        if (null != channel) {
            // Blocks until the close has finished.
            channel.close().awaitUninterruptibly();
            channel = null;
        }

        if (null != bootstrap) {
            bootstrap.shutdown();
            threadPool.releaseExternalResources();
        }
    }
}
