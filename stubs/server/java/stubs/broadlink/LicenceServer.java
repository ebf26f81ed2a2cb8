/*
 * Plain stand-in for BroadLink's parse-library server (check_version / download), which can't be had here. Its
 * calls carry licence values (userlicense, typelicense), so it is a licence server: it always refuses, with
 * HTTP 403 and {"code":-1,"msg":"licence refused"}, on 127.0.0.1.
 */
package stubs.broadlink;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class LicenceServer {

	private final HttpServer server;

	private LicenceServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", LicenceServer::refuse);
		server.start();
	}

	/** Starts a server on 127.0.0.1 (port 0 = any free port). */
	public static LicenceServer start(int port) {
		try {
			return new LicenceServer(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) {
		LicenceServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18081);
		System.out.println("BroadLink licence server stand-in (refuses): http://127.0.0.1:" + s.port() + "/");
	}

	private static void refuse(HttpExchange ex) throws IOException {
		try (ex) {
			ex.getRequestBody().readAllBytes();
			byte[] body = "{\"code\":-1,\"msg\":\"licence refused\"}".getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
			ex.sendResponseHeaders(403, body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		}
	}
}
