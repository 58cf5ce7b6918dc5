/*
 * A plain stand-in for the module's ad server, which can't be had here: it is not that server.
 * It answers on 127.0.0.1 only:
 *   GET /tasks?...     the text of <folder>/tasks.json (a JSON array of apps)
 *   GET /report?...    "ok", printing the query it got
 *   GET /files/<name>  <folder>/files/<name>, honouring "Range: bytes=a-b" (206, those bytes only)
 * Run: java stubs/AdServer.java [port] [folder]   (defaults: 8080, stubs/data)
 * Tests and the start run it in-process: AdServer.start(port, folder).
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdServer {
	private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

	public static void main(String[] args) throws IOException {
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
				args.length > 1 ? args[1] : "stubs/data");
		System.out.println("AdServer on http://127.0.0.1:" + server.getAddress().getPort());
	}

	/** Port 0 takes a free one: see getAddress().getPort(). */
	public static HttpServer start(int port, String folder) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/tasks", exchange ->
				send(exchange, 200, Files.readAllBytes(new File(folder, "tasks.json").toPath()), null));
		server.createContext("/report", exchange -> {
			System.out.println("report: " + exchange.getRequestURI().getRawQuery());
			send(exchange, 200, "ok".getBytes("UTF-8"), null);
		});
		server.createContext("/files/", exchange -> {
			String name = exchange.getRequestURI().getPath().substring("/files/".length());
			File file = new File(new File(folder, "files"), name);
			if (name.contains("..") || !file.isFile()) {
				send(exchange, 404, new byte[0], null);
				return;
			}
			byte[] bytes = Files.readAllBytes(file.toPath());
			String range = exchange.getRequestHeaders().getFirst("Range");
			Matcher m = range == null ? null : RANGE.matcher(range);
			if (m == null || !m.matches()) {
				send(exchange, 200, bytes, null);
				return;
			}
			int start = Integer.parseInt(m.group(1));
			int end = m.group(2).isEmpty() ? bytes.length - 1 : Math.min(Integer.parseInt(m.group(2)), bytes.length - 1);
			if (start > end) {
				send(exchange, 416, new byte[0], "bytes */" + bytes.length);
				return;
			}
			send(exchange, 206, Arrays.copyOfRange(bytes, start, end + 1),
					"bytes " + start + "-" + end + "/" + bytes.length);
		});
		server.start();
		return server;
	}

	private static void send(HttpExchange exchange, int status, byte[] body, String contentRange) {
		try {
			if (contentRange != null) {
				exchange.getResponseHeaders().set("Content-Range", contentRange);
			}
			exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		} catch (IOException e) {
			// the client went away, e.g. after reading only the headers
		} finally {
			exchange.close();
		}
	}
}
