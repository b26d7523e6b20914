/*
 * Base wire message and shared field helpers. Every message starts with a type byte and a flag
 * byte, written by encode and read back by decode. Subclasses call super first and then add their
 * own fields, using writeString and readString for strings with a one-byte length prefix.
 */
package app.codec.message;

import org.jboss.netty.buffer.ChannelBuffer;

public class Message {
    public static final byte TYPE_UNKNOWN = 0;
    public static final byte TYPE_ACCOUNT = 0x02;
    public static final byte TYPE_REGION = 0x03;
    public static final byte TYPE_CONNECT = 0x10;
    public static final byte TYPE_INVENTORY = 0x11;
    public static final byte TYPE_RANKING = 0x12;
    public static final byte TYPE_HANDSHAKE = 0x13;

    /**
     * Initial buffer capacity MessageEncoder uses for a bare message; subclasses override
     * getMaxSize with their own.
     */
    private final int maxSize = 16;

    private byte type = TYPE_UNKNOWN;

    private boolean flag = false;

    public Message(byte type) {
        this.type = type;
    }

    public static void writeByte(ChannelBuffer buffer, Byte value) {
        buffer.writeByte(value.byteValue());
    }

    public static void writeString(ChannelBuffer buffer, String value) {
        if (value != null) {
            // the length prefix counts the encoded bytes; its one unsigned byte holds at most 255
            final byte[] data = value.getBytes();
            // getBytes uses the platform default charset, so both ends must share it. A 300-byte
            // string sends length 255 and only its first 255 bytes, which can cut a multi-byte
            // character.
            final int length = Math.min(data.length, 255);
            buffer.writeByte((byte) length);
            buffer.writeBytes(data, 0, length);
        } else {
            // Null and the empty string both go out as length 0, and readString turns either back
            // into null.
            buffer.writeByte((byte) 0);
        }
    }

    public static String readString(ChannelBuffer buffer) {
        String value;
        // The prefix is read unsigned, so a length byte of 0xff means 255 bytes rather than -1.
        final short length = buffer.readUnsignedByte();
        // A length of zero reads as null, and no bytes are consumed.
        if (length > 0) {
            final byte[] data = new byte[length];
            buffer.readBytes(data, 0, length);
            value = new String(data);
        } else {
            value = null;
        }
        return value;
    }

    public final byte getType() {
        return type;
    }

    public void encode(ChannelBuffer buffer) {
        buffer.writeByte(this.type);
        buffer.writeByte((byte) (this.flag ? 1 : 0));
    }

    public void decode(ChannelBuffer buffer) {
        this.type = buffer.readByte();
        // Only a byte of exactly 1 sets the flag; 0 or any other value reads as false.
        this.flag = buffer.readByte() == 1;
    }

    public final boolean getFlag() {
        return this.flag;
    }

    public int getMaxSize() {
        return this.maxSize;
    }
}
