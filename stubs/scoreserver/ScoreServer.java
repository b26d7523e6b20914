// Stand-in for the score server: a plain Netty 3 server on this machine that speaks the game's
// protocol through the game's own codec. The login port answers account messages (0x02) with the
// address of its session port; the session port opens sessions (0x10), keeps the scores it is sent
// per level and player (0x11; level 9999 holds the coin balance) and answers rank queries (0x12)
// from them. A purchase acknowledgement (0x03) grants nothing: the reply carries no entries.
package scoreserver;

import app.codec.client.ClientDecoder;
import app.codec.message.AccountMessage;
import app.codec.message.Message;
import app.codec.message.ProtocolPipelineFactory;
import app.codec.message.RegionMessage;
import app.codec.server.ConnectMessage;
import app.codec.server.InventoryMessage;
import app.codec.server.RankingMessage;
import app.codec.server.ServerDecoder;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import org.jboss.netty.bootstrap.ServerBootstrap;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelFactory;
import org.jboss.netty.channel.ChannelHandler;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelHandler;
import org.jboss.netty.channel.group.ChannelGroup;
import org.jboss.netty.channel.group.DefaultChannelGroup;
import org.jboss.netty.channel.socket.nio.NioServerSocketChannelFactory;

import ranking.ScoreRecord;

public final class ScoreServer extends SimpleChannelHandler {
	private static final String HOST = "127.0.0.1";
	private static final int COIN_BOARD = 9999;

	private static ScoreServer server = null;

	private final ChannelFactory factory = new NioServerSocketChannelFactory(Executors.newCachedThreadPool(), Executors.newCachedThreadPool());
	private final ChannelGroup channels = new DefaultChannelGroup();
	/** level -> player -> score */
	private final Map<Integer, Map<String, Integer>> boards = new HashMap<Integer, Map<String, Integer>>();
	private int sessionPort;
	private int sessions = 0;

	/**
	 * Listens for logins on 127.0.0.1:port and for sessions on a free port beside it.
	 */
	public static synchronized void start(int port) {
		if (server == null) {
			server = new ScoreServer();
			Channel sessionChannel = server.listen(0, new ServerDecoder());
			server.sessionPort = ((InetSocketAddress) sessionChannel.getLocalAddress()).getPort();
			server.listen(port, new ClientDecoder());
		}
	}

	public static synchronized void stop() {
		if (server != null) {
			server.channels.close().awaitUninterruptibly();
			server.factory.releaseExternalResources();
			server = null;
		}
	}

	private Channel listen(int port, ChannelHandler decoder) {
		ServerBootstrap bootstrap = new ServerBootstrap(factory);
		bootstrap.setPipelineFactory(new ProtocolPipelineFactory(this, decoder));
		bootstrap.setOption("reuseAddress", true);
		bootstrap.setOption("child.tcpNoDelay", true);
		Channel channel = bootstrap.bind(new InetSocketAddress(HOST, port));
		channels.add(channel);
		return channel;
	}

	@Override
	public void channelOpen(ChannelHandlerContext ctx, ChannelStateEvent event) throws Exception {
		channels.add(event.getChannel());
		super.channelOpen(ctx, event);
	}

	@Override
	public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent event) {
		event.getChannel().close();
	}

	@Override
	public void messageReceived(ChannelHandlerContext ctx, MessageEvent event) {
		Message msg = (Message) event.getMessage();
		switch (msg.getType()) {
		case Message.TYPE_ACCOUNT:
			// The login reply names the session server: this one.
			AccountMessage account = (AccountMessage) msg;
			account.setSessionHost(HOST);
			account.setSessionPort(sessionPort);
			event.getChannel().write(account);
			break;
		case Message.TYPE_CONNECT:
			ConnectMessage connect = (ConnectMessage) msg;
			ctx.setAttachment(connect.getDeviceId());
			connect.setToken(UUID.randomUUID().toString());
			synchronized (this) {
				connect.setSessionId(String.valueOf(++sessions));
			}
			event.getChannel().write(connect);
			break;
		case Message.TYPE_INVENTORY:
			InventoryMessage saved = new InventoryMessage();
			for (Object item : ((InventoryMessage) msg).getItems()) {
				ScoreRecord record = (ScoreRecord) item;
				saved.addItem(save((String) ctx.getAttachment(), record.getLevel(), record.getScore()));
			}
			event.getChannel().write(saved);
			break;
		case Message.TYPE_RANKING:
			RankingMessage ranks = new RankingMessage();
			for (Object item : ((RankingMessage) msg).getItems()) {
				ranks.addItem(find((String) ctx.getAttachment(), ((ScoreRecord) item).getLevel()));
			}
			event.getChannel().write(ranks);
			break;
		case Message.TYPE_REGION:
			event.getChannel().write(new RegionMessage());
			break;
		}
	}

	/**
	 * A level keeps the player's highest score; the coin board keeps the latest balance.
	 */
	private synchronized ScoreRecord save(String player, int level, int score) {
		Map<String, Integer> board = boards.get(level);
		if (board == null) {
			board = new HashMap<String, Integer>();
			boards.put(level, board);
		}
		Integer old = board.get(player);
		if (old == null || level == COIN_BOARD || score > old) {
			board.put(player, score);
		}
		return find(player, level);
	}

	/**
	 * The player's rank on the level (1 + the players above) and score; rank -1 when the player
	 * has none there.
	 */
	private synchronized ScoreRecord find(String player, int level) {
		Map<String, Integer> board = boards.get(level);
		if (board == null || !board.containsKey(player)) {
			return new ScoreRecord(level, -1, 0);
		}
		int score = board.get(player);
		int rank = 1;
		for (int other : board.values()) {
			if (other > score) {
				rank++;
			}
		}
		return new ScoreRecord(level, rank, score);
	}
}
