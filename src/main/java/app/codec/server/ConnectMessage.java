/*
 * Connect message of type TYPE_CONNECT, decoded on the server side. After the type and flag header
 * it carries device, channel and client strings, an int version code, an extra string, then token
 * and session id strings and a one-byte result. encode and decode walk the fields in the same
 * order. Accessors let the receiver read the device id and fill in the token and session id.
 */
package app.codec.server;

import org.jboss.netty.buffer.ChannelBuffer;

import app.codec.message.Message;

/**
 * Same layout as AccountMessage up to token, then a sessionId string where AccountMessage has an
 * int sessionPort. The two are not interchangeable on the wire.
 */
public final class ConnectMessage extends Message {
    /**
     * Starting capacity for MessageEncoder's buffer. Six strings of up to 256 bytes each, plus the
     * header, int and result, can reach 1543 bytes, so the buffer grows past this.
     */
    private final int maxSize = 256;

    private String deviceId = null;
    private String channel = null;
    private String clientId = null;
    private int versionCode = 0;
    private String extra = null;
    private String token = null;
    private String sessionId = null;
    private byte result = 0;

    public ConnectMessage() {
        super(Message.TYPE_CONNECT);
    }

    /**
     * token and sessionId stay null here and go out as zero-length strings, and result stays 0, so
     * isSuccess() is true for a freshly built request.
     */
    public ConnectMessage(String deviceId, String channel, String clientId, int versionCode, String extra) {
        super(Message.TYPE_CONNECT);
        this.deviceId = deviceId;
        this.channel = channel;
        this.clientId = clientId;
        this.versionCode = versionCode;
        this.extra = extra;
    }

    /**
     * Field order must match decode exactly: deviceId, channel, clientId, versionCode, extra, token, sessionId,
     * result.
     */
    @Override
    public final void encode(ChannelBuffer buffer) {
        super.encode(buffer);
        Message.writeString(buffer, this.deviceId);
        Message.writeString(buffer, this.channel);
        Message.writeString(buffer, this.clientId);
        buffer.writeInt(this.versionCode);
        Message.writeString(buffer, this.extra);
        Message.writeString(buffer, this.token);
        Message.writeString(buffer, this.sessionId);
        Message.writeByte(buffer, this.result);
    }

    @Override
    public final void decode(ChannelBuffer buffer) {
        super.decode(buffer);
        this.deviceId = Message.readString(buffer);
        this.channel = Message.readString(buffer);
        this.clientId = Message.readString(buffer);
        this.versionCode = buffer.readInt();
        this.extra = Message.readString(buffer);
        // A token or session id sent as an empty string comes back as null, since readString maps
        // length 0 to null.
        this.token = Message.readString(buffer);
        this.sessionId = Message.readString(buffer);
        this.result = buffer.readByte();
    }

    @Override
    public final int getMaxSize() {
        return this.maxSize;
    }

    /**
     * Any nonzero result byte counts as failure.
     */
    public final boolean isSuccess() {
        return this.result == 0;
    }

    public final String getDeviceId() {
        return this.deviceId;
    }

    public final String getToken() {
        return this.token;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    public final String getSessionId() {
        return this.sessionId;
    }

    public final void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
