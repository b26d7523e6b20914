package connection;

import app.codec.message.ProtocolPipelineFactory;

import org.jboss.netty.bootstrap.ClientBootstrap;

import org.jboss.netty.channel.ChannelFuture;

import org.jboss.netty.channel.socket.nio.NioClientSocketChannelFactory;

import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

/**
 * Runs until interrupted: polls once a second while connected, otherwise tries to connect.
 */
final class ConnectLoop implements Runnable {
    final ClientConnection client;

    ConnectLoop(ClientConnection client) {
        this.client = client;
    }

    @Override
    public final void run() {
        int failures = 0;
        while (!Thread.currentThread().isInterrupted()) {
            // A connection that will not reconnect waits here too, rather than spinning.
            if (client.isConnected() || !client.autoReconnect && client.everConnected) {
                // sleep one second
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // Sleep clears the interrupt flag, so it is set again for the while condition
                    // to end the loop.
                    Thread.currentThread().interrupt();
                    // stay in loop
                }
            }

            // clear failure count
            failures = 0;

            // check if we need to reconnect
            while (true) {
                // Without autoReconnect a connection keeps trying only until its first success.
                if (!client.autoReconnect && client.everConnected) {
                    // break loop, we are not going to reconnect
                    break;
                }
                // check if already connected
                if (client.isConnected()) {
                    // break loop, successfully connected
                    break;
                }
                // check if the current thread is interrupted
                if (Thread.currentThread().isInterrupted()) {
                    // break loop, no longer to be connected
                    break;
                }

                // a brand new channel; a dropped connection's bootstrap and pool go first
                if (null != client.bootstrap) {
                    client.bootstrap.shutdown();
                    client.threadPool.releaseExternalResources();
                }
                client.threadPool = new NioClientSocketChannelFactory(Executors.newCachedThreadPool(), Executors.newCachedThreadPool());
                client.bootstrap = new ClientBootstrap(client.threadPool);
                client.bootstrap.setPipelineFactory(new ProtocolPipelineFactory(client, client.decoder));

                client.bootstrap.setOption("tcpNoDelay", true);
                client.bootstrap.setOption("keepAlive", true);
                // Each attempt waits at most one second for the connect.
                client.bootstrap.setOption("connectTimeoutMillis", 1000);
                ChannelFuture cf = client.bootstrap.connect(new InetSocketAddress(client.host, client.port));

                // waiting for either connected or connection refused
                cf.awaitUninterruptibly();
                // Set only when the attempt succeeded, so a failure leaves isConnected false.
                client.channel = (cf.isSuccess()) ? cf.getChannel() : null;

                // clean when failed
                if (!client.isConnected()) {
                    // A failed attempt releases its bootstrap and pool, as the next pass builds
                    // new ones.
                    client.bootstrap.shutdown();
                    client.threadPool.releaseExternalResources();
                }

                // check if it is successfully connected
                if (client.isConnected()) {
                    // break loop
                    break;
                } else {
                    // increment failure count
                    failures++;

                    // sleep when failure count reaches 3
                    if (failures >= 3) {
                        // After three failures in a row it pauses 5 * 60 * 1000 = 300000 ms.
                        try {
                            // sleep 5 minutes, and then continue
                            Thread.sleep(5 * 60 * 1000);
                            failures = 0;
                        } catch (InterruptedException e) {
                            // The flag is set again so the inner loop breaks at its next interrupt
                            // check.
                            Thread.currentThread().interrupt();
                            failures = 0;
                            // stay in loop
                        }
                    }
                }
            }
        }
    }
}
