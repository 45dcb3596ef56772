/*
 * Stand-in for the festival server (feeds and counter), which cannot be had here. It serves
 * /xml/<kind>/j2me/<since> from the feed files in a folder, keeping only the items changed after
 * <since> (yyyyMMddHHmmss, as ParseUtils.formatForGETV2 writes it), and counts requests to /counter.
 * The MIDlet reaches it through -Dhttp.proxyHost/-Dhttp.proxyPort; its URLs stay as they are.
 */
package festivalserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FestivalServer implements HttpHandler {

	private static final Pattern ITEM = Pattern.compile(
			"(?s)\\s*<(stand|exhibitor|item|page|poi)\\b[^>]*?changedate=\"([^\"]+)\"[^>]*?(/>|>.*?</\\1>)");

	private final File feeds;
	private HttpServer server;
	public int counter;

	public FestivalServer(File feeds) {
		this.feeds = feeds;
	}

	public int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public void handle(HttpExchange exchange) throws IOException {
		String[] path = exchange.getRequestURI().getPath().split("/");
		byte[] body;
		int status = 200;
		if (path.length == 2 && path[1].equals("counter")) {
			body = String.valueOf(++counter).getBytes("UTF-8");
		} else if (path.length == 5 && path[1].equals("xml") && new File(feeds, path[2] + ".xml").isFile()) {
			body = since(new String(Files.readAllBytes(new File(feeds, path[2] + ".xml").toPath()), "UTF-8"), path[4])
					.getBytes("UTF-8");
		} else {
			status = 404;
			body = new byte[0];
		}
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** The feed document with only the items whose changedate is later than since. */
	static String since(String feed, String since) {
		StringBuffer result = new StringBuffer();
		Matcher m = ITEM.matcher(feed);
		while (m.find()) {
			boolean later = m.group(2).replaceAll("[^0-9]", "").compareTo(since) > 0;
			m.appendReplacement(result, later ? Matcher.quoteReplacement(m.group()) : "");
		}
		m.appendTail(result);
		return result.toString();
	}

	/** Usage: FestivalServer [port [feed folder]] */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		File folder = new File(args.length > 1 ? args[1] : "stubs/festivalserver/feeds");
		System.out.println("festival server stand-in on 127.0.0.1:" + new FestivalServer(folder).start(port));
	}
}
