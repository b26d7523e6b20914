package connection;

import app.codec.message.ProtocolPipelineFactory;

import ca.b_2;

import cc.k_2;

import ce.d_2;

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
            if (client.isConnected()) {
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

                // a brand new channel
                client.threadPool = new d_2(Executors.newCachedThreadPool(), Executors.newCachedThreadPool());
                client.bootstrap = new b_2(client.threadPool);
                client.bootstrap.a(new ProtocolPipelineFactory(client, client.handler));

                client.bootstrap.a("tcpNoDelay", true);
                client.bootstrap.a("keepAlive", true);
                // Each attempt waits at most one second for the connect.
                client.bootstrap.a("connectTimeoutMillis", 1000);
                k_2 cf = client.bootstrap.a(new InetSocketAddress(client.host, client.port));

                // waiting for either connected or connection refused
                cf.e();
                // Set only when the attempt succeeded, so a failure leaves isConnected false.
                client.channel = (cf.c()) ? cf.a() : null;

                // clean when failed
                if (!client.isConnected()) {
                    // A failed attempt releases its bootstrap and pool, as the next pass builds
                    // new ones.
                    client.bootstrap.d();
                    client.threadPool.a();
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
