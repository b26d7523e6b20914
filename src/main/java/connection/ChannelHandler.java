package connection;

import app.codec.message.Message;

import cc.e_2;

/**
 * Listener for ClientConnection; onChannelActive is optional and runs on each activation.
 */
public abstract class ChannelHandler {
    public void onChannelActive(e_2 channel) {
    }

    public abstract void onMessage(e_2 channel, Message msg);
}
