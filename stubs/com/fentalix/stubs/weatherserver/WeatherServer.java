// Stand-in for the weather server (www.weather.com.cn's /data/cityinfo/<code>.html). Answers
// /data/cityinfo/<code>.html with {"weatherinfo":{...}} for the codes in a data file
// (cityid|city|temp1|temp2|weather|img1|img2|ptime a line, default cities.txt next to this file),
// 404 for anything else. Start: java com.fentalix.stubs.weatherserver.WeatherServer [port] [data file];
// then point the app's "weather_server" setting at http://127.0.0.1:<port>.
package com.fentalix.stubs.weatherserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class WeatherServer {
	public static final String DATA = "stubs/com/fentalix/stubs/weatherserver/cities.txt";
	private static final Pattern PATH = Pattern.compile("/data/cityinfo/(\\d+)\\.html");
	private static final String[] KEYS = { "cityid", "city", "temp1", "temp2", "weather", "img1", "img2", "ptime" };

	private final HttpServer server;
	private final Map<String, String> answers = new HashMap<String, String>();
	private int requests;

	/** Listens on 127.0.0.1:port (0 picks a free port) and serves the cities in dataFile. */
	public WeatherServer(int port, String dataFile) throws IOException {
		for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
			if (line.startsWith("#") || line.trim().isEmpty()) {
				continue;
			}
			String[] f = line.split("\\|");
			StringBuilder json = new StringBuilder("{\"weatherinfo\":{");
			for (int i = 0; i < KEYS.length; i++) {
				json.append(i == 0 ? "" : ",").append('"').append(KEYS[i]).append("\":\"").append(f[i]).append('"');
			}
			answers.put(f[0], json.append("}}").toString());
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				synchronized (WeatherServer.this) {
					requests++;
				}
				Matcher m = PATH.matcher(ex.getRequestURI().getPath());
				String body = m.matches() ? answers.get(m.group(1)) : null;
				byte[] bytes = (body == null ? "not found" : body).getBytes(StandardCharsets.UTF_8);
				ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
				ex.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
				OutputStream out = ex.getResponseBody();
				out.write(bytes);
				out.close();
			}
		});
		server.start();
	}

	/** e.g. http://127.0.0.1:8089, the value for the "weather_server" setting */
	public String address() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** How many requests arrived so far. */
	public synchronized int requests() {
		return requests;
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		WeatherServer s = new WeatherServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089,
				args.length > 1 ? args[1] : DATA);
		System.out.println("weather server at " + s.address());
	}
}
