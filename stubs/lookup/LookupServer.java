// Stand-in for the lookup server behind Api; elevators.csv rows: QR URL, elevator code, registration code.
package lookup;

import com.sun.net.httpserver.HttpServer;
import java.net.*;
import java.nio.file.*;

public class LookupServer {
	public static void main(String[] args) throws Exception {
		var rows = Files.readAllLines(Paths.get("stubs/lookup/elevators.csv"));
		var server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(args[0]).getPort()), 0);
		server.createContext("/parsingUrl", exchange -> {
			String form = URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"), "UTF-8");
			String reply = "{\"code\":1,\"msg\":\"未找到该电梯\"}";
			for (String row : rows) {
				String[] cells = row.split(",");
				if (form.endsWith("&str=" + cells[form.contains("&flag=true&") ? 0 : 2]))
					reply = "{\"code\":0,\"data\":{\"eleCode\":\"" + cells[1] + "\",\"registrationCode\":\"" + cells[2] + "\"}}";
			}
			exchange.sendResponseHeaders(200, 0);
			exchange.getResponseBody().write(reply.getBytes("UTF-8"));
			exchange.close();
		});
		server.start();
	}
}
