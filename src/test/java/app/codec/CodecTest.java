/*
 * Checks the wire format with the handlers that ProtocolPipelineFactory installs, taken out of its
 * pipeline and hosted in Netty's encoder and decoder embedders. encode yields the framed bytes,
 * reader and decode feed bytes back through the frame decoder and one side's decoder, and frame
 * builds a payload by hand. The tests cover round trips of login, session and score messages, the
 * flag and result bytes, which decoder reads which type, and how a byte stream is cut into frames.
 */
package app.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.ChannelDownstreamHandler;
import org.jboss.netty.channel.ChannelHandler;
import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelUpstreamHandler;
import org.jboss.netty.channel.SimpleChannelHandler;
import org.jboss.netty.handler.codec.embedder.DecoderEmbedder;
import org.jboss.netty.handler.codec.embedder.EncoderEmbedder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.codec.client.ClientDecoder;
import app.codec.message.AccountMessage;
import app.codec.message.Message;
import app.codec.message.ProtocolPipelineFactory;
import app.codec.message.RegionMessage;
import app.codec.server.ConnectMessage;
import app.codec.server.InventoryMessage;
import app.codec.server.RankingMessage;
import app.codec.server.ServerDecoder;
import ranking.ScoreRecord;

/** The wire protocol, through the encoders and decoders of the project's own pipeline. */
@RunWith(RobolectricTestRunner.class)
public class CodecTest {
	/** A message as the pipeline writes it: the length-prefixed frame. */
	private static ChannelBuffer encode(Message msg) {
		// Any decoder would do here, since only the two encoding handlers are taken out of the
		// pipeline.
		ChannelPipeline p = new ProtocolPipelineFactory(new SimpleChannelHandler(), new ClientDecoder()).getPipeline();
		// Downstream events visit the embedded handlers last to first, so the message encoder
		// writes the payload before the frame encoder prefixes its length.
		EncoderEmbedder<ChannelBuffer> out = new EncoderEmbedder<ChannelBuffer>((ChannelDownstreamHandler) p.get("frameEncoder"), (ChannelDownstreamHandler) p.get("encoder"));
		out.offer(msg);
		return out.poll();
	}

	/** The reading side of a pipeline built with the decoder. */
	private static DecoderEmbedder<Message> reader(ChannelHandler decoder) {
		ChannelPipeline p = new ProtocolPipelineFactory(new SimpleChannelHandler(), decoder).getPipeline();
		// Upstream events visit the handlers first to last: the frame decoder cuts whole frames,
		// then the given decoder turns each into a message.
		return new DecoderEmbedder<Message>((ChannelUpstreamHandler) p.get("frameDecoder"), (ChannelUpstreamHandler) p.get("decoder"));
	}

	private static Message decode(ChannelBuffer wire, ChannelHandler decoder) {
		DecoderEmbedder<Message> in = reader(decoder);
		in.offer(wire);
		return in.poll();
	}

	private static byte[] bytes(ChannelBuffer buffer) {
		byte[] data = new byte[buffer.readableBytes()];
		// getBytes at the reader index leaves the buffer's indexes where they were.
		buffer.getBytes(buffer.readerIndex(), data);
		return data;
	}

	/** A frame around the payload bytes. */
	private static ChannelBuffer frame(int... payload) {
		ChannelBuffer buffer = ChannelBuffers.dynamicBuffer();
		// The two-byte length counts only the payload, like the prefix checked in the login test.
		buffer.writeShort(payload.length);
		for (int b : payload) {
			buffer.writeByte(b);
		}
		return buffer;
	}

	@Test
	public void loginAndSessionRepliesSurviveTheWire() {
		AccountMessage login = new AccountMessage("imei-1", "default", "client", 7, null);
		login.setSessionHost("10.0.0.2");
		login.setSessionPort(2020);
		byte[] wire = bytes(encode(login));
		// a 16-bit length, then type 0x02, flag 0, the strings as a length byte and their bytes
		assertEquals(wire.length - 2, ((wire[0] & 0xff) << 8) | (wire[1] & 0xff));
		assertArrayEquals(new byte[] { 0x02, 0, 6, 'i', 'm', 'e', 'i', '-', '1' }, Arrays.copyOfRange(wire, 2, 11));
		AccountMessage reply = (AccountMessage) decode(ChannelBuffers.wrappedBuffer(wire), new ClientDecoder());
		assertEquals("10.0.0.2", reply.getSessionHost());
		assertEquals(2020, reply.getSessionPort());
		assertTrue(reply.isSuccess());
		// Re-encoding the decoded reply gives the same bytes, so host, port and result survive a
		// full round trip.
		assertArrayEquals(wire, bytes(encode(reply)));

		ConnectMessage connect = new ConnectMessage("imei-1", "default", "client", 7, null);
		connect.setToken("token");
		connect.setSessionId("42");
		ConnectMessage opened = (ConnectMessage) decode(encode(connect), new ServerDecoder());
		assertEquals("imei-1", opened.getDeviceId());
		assertEquals("token", opened.getToken());
		assertEquals("42", opened.getSessionId());
		// a string of 128 to 255 bytes keeps the fields after it
		connect.setToken("t".repeat(200));
		// 200 fits the single length byte only when that byte is read as unsigned; the session id
		// after it must still decode.
		opened = (ConnectMessage) decode(encode(connect), new ServerDecoder());
		assertEquals("t".repeat(200), opened.getToken());
		assertEquals("42", opened.getSessionId());
		// an empty string travels as no string
		connect.setSessionId("");
		assertNull(((ConnectMessage) decode(encode(connect), new ServerDecoder())).getSessionId());
		// the extra string follows the version code, 30 bytes into the frame
		assertArrayEquals(new byte[] { 1, 'x' }, Arrays.copyOfRange(bytes(encode(new AccountMessage("imei-1", "default", "client", 7, "x"))), 30, 32));
		// The 30 comes from 2 length bytes, 1 type, 1 flag, three prefixed strings of 7, 8 and 7
		// bytes, and 4 bytes of version code; the connect message lays its header out the same
		// way.
		assertArrayEquals(new byte[] { 1, 'x' }, Arrays.copyOfRange(bytes(encode(new ConnectMessage("imei-1", "default", "client", 7, "x"))), 30, 32));
	}

	@Test
	public void scoreRecordsTravelAsRankScoreLevelAndActive() {
		InventoryMessage save = new InventoryMessage();
		ScoreRecord coins = new ScoreRecord(9999, 3, 250);
		coins.setActive(true);
		save.addItem(coins);
		save.addItem(new ScoreRecord(4, -1, 1200));
		// The server side decoder reads the inventory type, and the records come back in the order
		// they were added.
		InventoryMessage saved = (InventoryMessage) decode(encode(save), new ServerDecoder());
		assertEquals(2, saved.getItems().size());
		ScoreRecord first = (ScoreRecord) saved.getItems().get(0);
		ScoreRecord second = (ScoreRecord) saved.getItems().get(1);
		assertEquals(9999, first.getLevel());
		assertEquals(3, first.getRank());
		assertEquals(250, first.getScore());
		assertTrue(first.isActive());
		assertEquals(4, second.getLevel());
		assertEquals(-1, second.getRank());
		assertEquals(1200, second.getScore());
		// The second record never had setActive called, so its default of false arrives unchanged.
		assertFalse(second.isActive());

		RankingMessage query = new RankingMessage();
		// The one-argument constructor gives rank -1 and score 0.
		query.addItem(new ScoreRecord(2));
		RankingMessage ranks = (RankingMessage) decode(encode(query), new ServerDecoder());
		assertEquals(Message.TYPE_RANKING, ranks.getType());
		assertEquals(2, ((ScoreRecord) ranks.getItems().get(0)).getLevel());
	}

	@Test
	public void onlyFlagOneIsSetAndOnlyResultZeroIsSuccess() {
		// a ranking reply with no records, flag 1 and flag 2
		assertTrue(decode(frame(0x12, 1, 0, 0, 0, 0), new ServerDecoder()).getFlag());
		// Flag 2 reads as false, so the flag is compared with 1 rather than tested for nonzero.
		assertFalse(decode(frame(0x12, 2, 0, 0, 0, 0), new ServerDecoder()).getFlag());
		byte[] wire = bytes(encode(new AccountMessage("imei-1", "default", "client", 7, null)));
		// The last byte of the encoded login carries the result; 1 in place of 0 makes isSuccess
		// false.
		wire[wire.length - 1] = 1;
		assertFalse(((AccountMessage) decode(ChannelBuffers.wrappedBuffer(wire), new ClientDecoder())).isSuccess());
	}

	@Test
	public void eachSideReadsOnlyItsOwnTypesAndAnythingElseIsABareMessage() {
		ChannelBuffer connect = encode(new ConnectMessage("imei-1", "default", "client", 7, null));
		ChannelBuffer login = encode(new AccountMessage("imei-1", "default", "client", 7, null));
		// A decoder hands back a bare message of unknown type for a type its side does not read,
		// here the other side's connect and login.
		assertEquals(Message.TYPE_UNKNOWN, decode(connect, new ClientDecoder()).getType());
		assertEquals(Message.TYPE_UNKNOWN, decode(login, new ServerDecoder()).getType());
		// An empty payload has no type byte and also decodes to an unknown message.
		assertEquals(Message.TYPE_UNKNOWN, decode(frame(), new ServerDecoder()).getType());
		assertEquals(Message.TYPE_REGION, decode(encode(new RegionMessage()), new ClientDecoder()).getType());
		assertEquals(Message.TYPE_REGION, decode(encode(new RegionMessage()), new ServerDecoder()).getType());
	}

	@Test
	public void framesAreCutAndJoinedByTheirLengthPrefix() {
		ChannelBuffer both = ChannelBuffers.wrappedBuffer(encode(new RankingMessage()), encode(new InventoryMessage()));
		DecoderEmbedder<Message> in = reader(new ServerDecoder());
		// Two frames in one buffer come out as two messages, split by their length prefixes.
		in.offer(both);
		assertEquals(Message.TYPE_RANKING, in.poll().getType());
		assertEquals(Message.TYPE_INVENTORY, in.poll().getType());

		byte[] wire = bytes(encode(new ConnectMessage("imei-1", "default", "client", 7, null)));
		in.offer(ChannelBuffers.wrappedBuffer(wire, 0, 5));
		// Five bytes hold the length and part of the payload; the frame decoder keeps them and
		// yields nothing yet.
		assertNull(in.poll());
		in.offer(ChannelBuffers.wrappedBuffer(wire, 5, wire.length - 5));
		assertEquals("imei-1", ((ConnectMessage) in.poll()).getDeviceId());
	}
}
