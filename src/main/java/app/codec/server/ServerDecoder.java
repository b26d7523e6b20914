package app.codec.server;

import cb.d_2;

import cc.e_2;
import cc.p_2;

import app.codec.message.Message;
import app.codec.message.RegionMessage;

import cg.a_2;

/**
 * Maps connect, inventory, ranking, region and handshake types to their messages. TYPE_ACCOUNT is
 * not listed, so it falls through to the default case.
 */
public final class ServerDecoder extends a_2 {
    @Override
    protected final Object a(p_2 context, e_2 channel, Object message) {
        // Objects that are not buffers are returned unchanged.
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
                // An unknown type or an empty buffer yields a bare type-0 Message. None of the
                // buffer's bytes are read.
                default:
                    message = new Message((byte) 0);
            }
        }
        return message;
    }
}
