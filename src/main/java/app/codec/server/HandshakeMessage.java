/*
 * Handshake message of type TYPE_HANDSHAKE holding name, host and token strings, each with a
 * one-byte length prefix after the header. Null fields go out as length 0 and decode back as null.
 */
package app.codec.server;

import org.jboss.netty.buffer.ChannelBuffer;

import app.codec.message.Message;

public final class HandshakeMessage extends Message {
    /**
     * The frame can reach 2 + 3 × 256 = 770 bytes, so the buffer grows past this starting size.
     */
    private final int maxSize = 128;

    private String name = null;
    private String host = null;
    private String token = null;

    public HandshakeMessage() {
        super(Message.TYPE_HANDSHAKE);
    }

    @Override
    public final void encode(ChannelBuffer buffer) {
        super.encode(buffer);
        Message.writeString(buffer, this.name);
        Message.writeString(buffer, this.host);
        Message.writeString(buffer, this.token);
    }

    @Override
    public final void decode(ChannelBuffer buffer) {
        super.decode(buffer);
        this.name = Message.readString(buffer);
        this.host = Message.readString(buffer);
        this.token = Message.readString(buffer);
    }

    @Override
    public final int getMaxSize() {
        return this.maxSize;
    }
}
