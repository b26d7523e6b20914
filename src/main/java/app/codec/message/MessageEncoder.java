/*
 * Outbound step that serializes any Message into a fresh dynamic buffer. The buffer starts at the
 * message's getMaxSize and grows as encode writes, and other objects, such as buffers, pass
 * through untouched.
 */
package app.codec.message;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;

import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;

import org.jboss.netty.handler.codec.oneone.OneToOneEncoder;

public final class MessageEncoder extends OneToOneEncoder {
    @Override
    protected final Object encode(ChannelHandlerContext context, Channel channel, Object message) {
        if (message instanceof Message) {
            final Message myMessage = (Message) message;
            final ChannelBuffer buffer = ChannelBuffers.dynamicBuffer(myMessage.getMaxSize());
            myMessage.encode(buffer);

            // replace the message with the encoded buffer
            message = buffer;
        }
        return message;
    }
}
