/*
 * Builds a pipeline for each channel. Inbound data is split into frames by a two-byte length and
 * handed to the supplied decoder, and outgoing Message objects are encoded and given a length
 * prefix. The supplied handler sits at the end.
 */
package app.codec.message;

import org.jboss.netty.channel.ChannelHandler;
import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.DefaultChannelPipeline;

import org.jboss.netty.handler.codec.frame.LengthFieldBasedFrameDecoder;
import org.jboss.netty.handler.codec.frame.LengthFieldPrepender;

public final class ProtocolPipelineFactory implements ChannelPipelineFactory {
    private ChannelHandler handler = null;
    private ChannelHandler decoder = null;

    /**
     * The same handler and decoder instances go into every pipeline this factory builds, so all of
     * its channels share them.
     */
    public ProtocolPipelineFactory(ChannelHandler handler, ChannelHandler decoder) {
        this.handler = handler;
        this.decoder = decoder;
    }

    @Override
    public final ChannelPipeline getPipeline() {
        final ChannelPipeline pipeline = new DefaultChannelPipeline();

        // frame decoder and encoder
        pipeline.addLast("frameDecoder", new LengthFieldBasedFrameDecoder(0xffff, 0, 2, 0, 2));
        // The frame decoder ahead of this strips the two length bytes and rejects frames over
        // 0xffff, so the decoder gets a buffer that starts at the type byte.
        pipeline.addLast("decoder", this.decoder);
        pipeline.addLast("frameEncoder", new LengthFieldPrepender(2));
        // Outbound events run from the end of the pipeline backwards, so encoder turns a Message
        // into a buffer before frameEncoder prefixes its length; a 22-byte body gets the prefix
        // 0x0016.
        pipeline.addLast("encoder", new MessageEncoder());

        // add message handler
        pipeline.addLast("handler", this.handler);

        return pipeline;
    }
}
