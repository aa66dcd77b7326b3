// Stand-in for the shop's web server (http://shop.example:8011, an ASP.NET site that can't be had here):
// only the addresses that the app calls, computed from a data folder.
//   GET /API/GetAdvImage.ashx        the images of adv/ as {"ImageList":[{"advImage":"/adv/<file>"},...]}
//   GET or POST /API/<Name>.ashx     the file <Name>.json (GetFootJson: footer tabs, GetAppVersion: newest app)
//   GET /<path>                      the file itself (ad images, the apk)
// Run: java stubs/server/shopserver/ShopServer.java [port] [dataDir]
package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class ShopServer {
	private final HttpServer server;

	public ShopServer(int port, final File dataDir) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange, dataDir);
			}
		});
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private static void answer(HttpExchange exchange, File dataDir) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body = null;
		if (path.equals("/API/GetAdvImage.ashx")) {
			String[] names = new File(dataDir, "adv").list();
			Arrays.sort(names);
			StringBuilder json = new StringBuilder("{\"ImageList\":[");
			for (int i = 0; i < names.length; i++) {
				json.append(i > 0 ? "," : "").append("{\"advImage\":\"/adv/").append(names[i]).append("\"}");
			}
			body = json.append("]}").toString().getBytes(StandardCharsets.UTF_8);
		} else {
			File file = path.startsWith("/API/") && path.endsWith(".ashx")
					? new File(dataDir, path.substring(5, path.length() - 5) + ".json") : new File(dataDir, path);
			if (file.isFile()) {
				body = Files.readAllBytes(file.toPath());
			}
		}
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		if (body != null) {
			exchange.getResponseBody().write(body);
		}
		exchange.close();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8011;
		File dataDir = new File(args.length > 1 ? args[1] : "stubs/shop");
		new ShopServer(port, dataDir).start();
		System.out.println("shop server on port " + port + ", data " + dataDir.getAbsolutePath());
	}
}
