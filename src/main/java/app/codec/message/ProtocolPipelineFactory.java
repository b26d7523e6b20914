package app.codec.message;

import cc.ae_2;
import cc.o_2;
import cc.q_2;
import cc.t_2;

import cf.c_2;
import cf.d_2;

/**
 * Each call builds a new pipeline, but every pipeline it builds receives the same handler and
 * decoder instances passed to the constructor.
 */
public final class ProtocolPipelineFactory implements t_2 {
    private o_2 handler = null;
    private o_2 decoder = null;

    public ProtocolPipelineFactory(o_2 handler, o_2 decoder) {
        this.handler = handler;
        this.decoder = decoder;
    }

    @Override
    public final q_2 a() {
        final q_2 pipeline = new ae_2();

        // frame decoder and encoder
        pipeline.b("frameDecoder", new c_2(0xffff, 0, 2, 0, 2));
        // The decoder comes from the caller, so this factory can carry either ClientDecoder or
        // ServerDecoder.
        pipeline.b("decoder", this.decoder);
        pipeline.b("frameEncoder", new d_2(2));
        pipeline.b("encoder", new MessageEncoder());

        // add message handler
        pipeline.b("handler", this.handler);

        return pipeline;
    }
}
