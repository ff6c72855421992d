// Backend replacement of the app's server: a small HTTP server on port 80 of the address that the
// hosts file stubs/hosts gives the server's host names (127.0.0.1). It answers the form POSTs of the
// app (mobile/Re/index, mobile/Jf/index, App/Freebuy/index) from in-memory data seeded from
// stubs/seed.json, and any other path (the images the data names) with a plain placeholder PNG.
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.imageio.ImageIO;

public class BackendServer {
	private static HttpServer server;
	/** A 200x150 PNG of one solid colour, served for every image path. */
	private static final byte[] PLACEHOLDER = placeholder();

	private static byte[] placeholder() {
		BufferedImage image = new BufferedImage(200, 150, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(0xF2, 0xB8, 0x6B));
		g.fillRect(0, 0, 200, 150);
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", png);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return png.toByteArray();
	}

	/**
	 * Starts the server once per JVM, on daemon threads. Seed file: system property backend.seed.
	 * The system property backend.running marks a server started through another class loader.
	 */
	public static synchronized void start() {
		if (server != null || System.getProperty("backend.running") != null) {
			return;
		}
		try {
			Store store = new Store(new File(System.getProperty("backend.seed", "stubs/seed.json")));
			InetAddress address = InetAddress.getByName("www.shop-api.example");
			final HttpServer http = HttpServer.create(new InetSocketAddress(address, 80), 0);
			http.createContext("/", new Api(store));
			http.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "backend");
					t.setDaemon(true);
					return t;
				}
			}));
			// The dispatcher thread takes the daemon state of the thread that starts the server.
			Thread starter = new Thread(new Runnable() {
				@Override
				public void run() {
					http.start();
				}
			});
			starter.setDaemon(true);
			starter.start();
			starter.join();
			server = http;
			System.setProperty("backend.running", address.getHostAddress() + ":80");
		} catch (IOException | InterruptedException e) {
			throw new IllegalStateException("backend server did not start", e);
		}
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("backend listening on http://" + System.getProperty("backend.running") + "/");
		Thread.sleep(Long.MAX_VALUE);
	}

	/** Reads the form, picks the API by path and ince, and writes the JSON reply with HTTP 200. */
	static class Api implements HttpHandler {
		private final Store store;
		private final ShopApi shops;
		private final UserApi users;
		private final PromoApi promos;
		private final ErrandApi errands;

		Api(Store store) {
			this.store = store;
			shops = new ShopApi(store);
			users = new UserApi(store, shops);
			promos = new PromoApi(store, shops, users);
			errands = new ErrandApi(store, users);
		}

		@Override
		public void handle(HttpExchange ex) throws IOException {
			try {
				String path = ex.getRequestURI().getPath();
				if (!path.endsWith("/index")) {
					ex.getResponseHeaders().set("Content-Type", "image/png");
					ex.sendResponseHeaders(200, PLACEHOLDER.length);
					try (OutputStream out = ex.getResponseBody()) {
						out.write(PLACEHOLDER);
					}
					return;
				}
				Map<String, String> form = parse(ex.getRequestURI().getRawQuery());
				form.putAll(parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
				String ince = form.containsKey("ince") ? form.get("ince") : "";
				JsonObject reply;
				synchronized (store) {
					if (path.endsWith("/Jf/index")) {
						reply = promos.jifen(ince, form);
					} else if (path.endsWith("/Freebuy/index")) {
						reply = errands.reply(ince, form);
					} else {
						reply = shops.reply(ince, form);
						if (reply == null) {
							reply = users.reply(ince, form);
						}
						if (reply == null) {
							reply = promos.reply(ince, form);
						}
					}
				}
				if (reply == null) {
					reply = path.endsWith("/Freebuy/index") ? Store.obj("ret", "404", "msg", "unknown ince: " + ince)
							: Store.fail("unknown ince: " + ince);
				}
				byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
				ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
				ex.sendResponseHeaders(200, body.length);
				try (OutputStream out = ex.getResponseBody()) {
					out.write(body);
				}
			} finally {
				ex.close();
			}
		}

		private static Map<String, String> parse(String text) throws IOException {
			Map<String, String> form = new HashMap<String, String>();
			if (text == null || text.isEmpty()) {
				return form;
			}
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
			}
			return form;
		}

		private static byte[] readAll(InputStream in) throws IOException {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		}
	}
}
