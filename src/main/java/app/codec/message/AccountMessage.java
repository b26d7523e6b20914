/*
 * Account exchange message of type TYPE_ACCOUNT. After the type and flag header it carries device,
 * channel and client strings, an int version code, an extra string, a session host string, an int
 * session port and a one-byte result. encode and decode walk these fields in the same order, so a
 * field added to one must go into the other at the same position.
 */
package app.codec.message;

import org.jboss.netty.buffer.ChannelBuffer;

public final class AccountMessage extends Message {
    /**
     * Initial capacity MessageEncoder gives the dynamic buffer; the buffer grows past it, so this
     * is not a size limit.
     */
    private final int maxSize = 256;

    private String deviceId = null;
    private String channel = null;
    private String clientId = null;
    private int versionCode = 0;
    private String extra = null;
    private byte result = 0;
    private String sessionHost = null;
    private int sessionPort = 0;

    public AccountMessage() {
        super(Message.TYPE_ACCOUNT);
    }

    /**
     * Builds an outgoing request in which sessionHost stays null and sessionPort and result stay
     * 0, so the receiver reads a zero-length host (null) and isSuccess() is true.
     */
    public AccountMessage(String deviceId, String channel, String clientId, int versionCode, String extra) {
        super(Message.TYPE_ACCOUNT);
        this.deviceId = deviceId;
        this.channel = channel;
        this.clientId = clientId;
        this.versionCode = versionCode;
        this.extra = extra;
    }

    /**
     * Field order must match decode exactly: deviceId, channel, clientId, versionCode, extra, sessionHost, sessionPort,
     * result. Reordering here alone breaks the peer's reading.
     */
    @Override
    public final void encode(ChannelBuffer buffer) {
        super.encode(buffer);
        Message.writeString(buffer, this.deviceId);
        Message.writeString(buffer, this.channel);
        Message.writeString(buffer, this.clientId);
        buffer.writeInt(this.versionCode);
        Message.writeString(buffer, this.extra);
        Message.writeString(buffer, this.sessionHost);
        buffer.writeInt(this.sessionPort);
        Message.writeByte(buffer, this.result);
    }

    @Override
    public final void decode(ChannelBuffer buffer) {
        super.decode(buffer);
        this.deviceId = Message.readString(buffer);
        this.channel = Message.readString(buffer);
        this.clientId = Message.readString(buffer);
        // Ints are four bytes each, so the fixed part of the body after the strings is 4 + 4 + 1 =
        // 9 bytes.
        this.versionCode = buffer.readInt();
        this.extra = Message.readString(buffer);
        this.sessionHost = Message.readString(buffer);
        this.sessionPort = buffer.readInt();
        this.result = buffer.readByte();
    }

    @Override
    public final int getMaxSize() {
        return this.maxSize;
    }

    /**
     * Result 0 means success, and that includes the default on a freshly built message; any other
     * byte means failure.
     */
    public final boolean isSuccess() {
        return this.result == 0;
    }

    public final String getSessionHost() {
        return this.sessionHost;
    }

    public final void setSessionHost(String sessionHost) {
        this.sessionHost = sessionHost;
    }

    public final int getSessionPort() {
        return this.sessionPort;
    }

    public final void setSessionPort(int sessionPort) {
        this.sessionPort = sessionPort;
    }
}
