package payserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

/**
 * Stand-in for the game's pay server (PAY_NOTIFY_URL), which is not rebuilt: an HTTP server on loopback that
 * answers "success" to a notify carrying both INAPP_PURCHASE_DATA and INAPP_DATA_SIGNATURE, else "fail".
 */
public class PayNotifyServer {
	private final HttpServer server;
	public volatile int notifies;

	public PayNotifyServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String form = "&" + new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
		boolean complete = form.contains("&INAPP_PURCHASE_DATA=") && form.contains("&INAPP_DATA_SIGNATURE=");
		byte[] answer = (complete ? "success" : "fail").getBytes("UTF-8");
		exchange.sendResponseHeaders(200, answer.length);
		exchange.getResponseBody().write(answer);
		exchange.close();
		notifies++;
	}
}
