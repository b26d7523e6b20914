// Stand-in for the promotion/update web server: a plain HTTP server on this machine that answers each GET
// with the file of stubs/webserver/data named by the request path's last segment (update.json, the images
// and the APK it names), or 404 when there is no such file.
package webserver;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public final class PromoServer implements HttpHandler {
	private static final String HOST = "127.0.0.1";
	private static final File DATA = new File("stubs/webserver/data");

	private static HttpServer server = null;

	/**
	 * Listens on 127.0.0.1:port (0: a free port) and returns the port it listens on.
	 */
	public static synchronized int start(int port) throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress(HOST, port), 0);
			server.createContext("/", new PromoServer());
			server.start();
		}
		return server.getAddress().getPort();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		File file = new File(DATA, path.substring(path.lastIndexOf('/') + 1));
		if (!"GET".equals(exchange.getRequestMethod()) || !file.isFile()) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] body = Files.readAllBytes(file.toPath());
		exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static String contentType(String name) {
		if (name.endsWith(".json"))
			return "application/json";
		if (name.endsWith(".png"))
			return "image/png";
		return "application/vnd.android.package-archive";
	}
}
