package app.codec.client;

import cb.d_2;

import cc.e_2;
import cc.p_2;

import app.codec.message.AccountMessage;
import app.codec.message.Message;
import app.codec.message.RegionMessage;

import cg.a_2;

/**
 * Turns an inbound buffer into an account or region message, chosen by its type byte. Any other
 * type, or an empty buffer, yields a bare Message of type 0 with nothing read.
 */
public final class ClientDecoder extends a_2 {
    @Override
    protected final Object a(p_2 context, e_2 channel, Object message) {
        // Objects that are not buffers pass through unchanged.
        if (message instanceof d_2) {
            final d_2 buffer = (d_2) message;
            byte type;

            // peek the message type without consuming it
            if (buffer.e() > 0) {
                buffer.g();
                type = buffer.j();
                buffer.h();
            } else {
                type = 0;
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
                default:
                    message = new Message((byte) 0);
            }
        }
        return message;
    }
}
