package app.codec.message;

import cb.d_2;
import cb.f_2;

import cc.e_2;
import cc.p_2;

import cg.b_2;

/**
 * Only Message objects are encoded. Anything else passes through unchanged.
 */
public final class MessageEncoder extends b_2 {
    @Override
    protected final Object a(p_2 context, e_2 channel, Object message) {
        if (message instanceof Message) {
            final Message myMessage = (Message) message;
            // The starting size comes from the message: 16 for a bare Message, 256 for most
            // subclasses, 128 for HandshakeMessage.
            final d_2 buffer = f_2.a(myMessage.getMaxSize());
            myMessage.encode(buffer);

            // replace the message with the encoded buffer
            message = buffer;
        }
        return message;
    }
}
