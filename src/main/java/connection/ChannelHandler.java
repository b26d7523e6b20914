/*
 * Callback base for a connection: onChannelActive is optional, and onMessage must be implemented.
 */
package connection;

import app.codec.message.Message;

import org.jboss.netty.channel.Channel;

public abstract class ChannelHandler {
    public void onChannelActive(Channel channel) {
    }

    public abstract void onMessage(Channel channel, Message msg);
}
