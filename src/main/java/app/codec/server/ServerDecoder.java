/*
 * Server-side decoder that peeks the type byte of each inbound frame and builds ConnectMessage,
 * InventoryMessage, RankingMessage, RegionMessage or HandshakeMessage, whose own decode then reads
 * the buffer from the start. TYPE_ACCOUNT is not among these cases, so an account frame arriving
 * here becomes a bare unknown Message, as does an empty buffer. Objects that are not buffers pass
 * through unchanged.
 */
package app.codec.server;

import org.jboss.netty.buffer.ChannelBuffer;

import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;

import app.codec.message.Message;
import app.codec.message.RegionMessage;

import org.jboss.netty.handler.codec.oneone.OneToOneDecoder;

public final class ServerDecoder extends OneToOneDecoder {
    @Override
    protected final Object decode(ChannelHandlerContext context, Channel channel, Object message) {
        if (message instanceof ChannelBuffer) {
            final ChannelBuffer buffer = (ChannelBuffer) message;
            byte type;

            // peek the message type without consuming it
            if (buffer.readableBytes() > 0) {
                // The reader index is restored so that the chosen message's decode reads the type
                // and flag itself; without the reset every field would be shifted by one byte.
                buffer.markReaderIndex();
                type = buffer.readByte();
                buffer.resetReaderIndex();
            } else {
                type = Message.TYPE_UNKNOWN;
            }

            switch (type) {
                case Message.TYPE_CONNECT:
                    message = new ConnectMessage();
                    ((ConnectMessage) message).decode(buffer);
                    break;
                case Message.TYPE_INVENTORY:
                    message = new InventoryMessage();
                    ((InventoryMessage) message).decode(buffer);
                    break;
                case Message.TYPE_RANKING:
                    message = new RankingMessage();
                    ((RankingMessage) message).decode(buffer);
                    break;
                case Message.TYPE_REGION:
                    message = new RegionMessage();
                    ((RegionMessage) message).decode(buffer);
                    break;
                case Message.TYPE_HANDSHAKE:
                    message = new HandshakeMessage();
                    ((HandshakeMessage) message).decode(buffer);
                    break;
                // An unknown type produces a Message whose decode is never called, so its flag
                // stays false and none of the buffer is read.
                default:
                    message = new Message(Message.TYPE_UNKNOWN);
            }
        }
        return message;
    }
}
