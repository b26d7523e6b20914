/*
 * Turns each inbound frame buffer into a typed message for the client side. It peeks at the first
 * byte and picks AccountMessage or RegionMessage by that type. The chosen message's own decode
 * then reads the whole buffer from the start, type byte included. Any other type, or an empty
 * buffer, becomes a bare Message of unknown type that reads nothing, and objects that are not
 * buffers pass through unchanged.
 */
package app.codec.client;

import org.jboss.netty.buffer.ChannelBuffer;

import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;

import app.codec.message.AccountMessage;
import app.codec.message.Message;
import app.codec.message.RegionMessage;

import org.jboss.netty.handler.codec.oneone.OneToOneDecoder;

public final class ClientDecoder extends OneToOneDecoder {
    @Override
    protected final Object decode(ChannelHandlerContext context, Channel channel, Object message) {
        if (message instanceof ChannelBuffer) {
            final ChannelBuffer buffer = (ChannelBuffer) message;
            byte type;

            // peek the message type without consuming it
            if (buffer.readableBytes() > 0) {
                // Mark and reset leave the reader index on the type byte, because Message.decode
                // reads the type and flag itself.
                buffer.markReaderIndex();
                type = buffer.readByte();
                buffer.resetReaderIndex();
            } else {
                type = Message.TYPE_UNKNOWN;
            }

            switch (type) {
                case Message.TYPE_ACCOUNT:
                    message = new AccountMessage();
                    ((AccountMessage) message).decode(buffer);
                    break;
                case Message.TYPE_REGION:
                    message = new RegionMessage();
                    ((RegionMessage) message).decode(buffer);
                    break;
                // Returning a message instead of null still hands an unknown frame to the next
                // handler, with getType() equal to TYPE_UNKNOWN.
                default:
                    message = new Message(Message.TYPE_UNKNOWN);
            }
        }
        return message;
    }
}
