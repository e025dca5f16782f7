// Stand-in for the servers that the app talks to and that can't be had here: the VK API's wall.get
// (api.vk.com), the photo addresses in its answers (cs.vk.me), and the agency's push server
// (push.example). JDK only; stubs/hosts points those names at 127.0.0.1, where it listens on port 80.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public class Server
{
	//The wall's posts, newest first, each a JSON object on its own line of the data file
	public static List<String> posts = new ArrayList<String>();
	//Query of each registration sent to the push server
	public static final List<String> registrations = new CopyOnWriteArrayList<String>();
	private static HttpServer server;

	//Serves the posts of stubs/wall.json
	public static void start() throws IOException
	{
		posts = new ArrayList<String>();
		for (String line : Files.readAllLines(Paths.get("stubs/wall.json")))
		{
			if (line.startsWith("{"))
			{
				posts.add(line.replaceAll(",$", ""));
			}
		}
		if (server != null)
		{
			return;
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/method/wall.get", Server::wall);
		server.createContext("/android/", Server::register);
		server.createContext("/", Server::photo);
		server.start();
	}

	public static void stop()
	{
		if (server != null)
		{
			server.stop(0);
			server = null;
		}
	}

	//{"response":[TOTAL, post, post, ...]} from offset, at most count posts
	private static void wall(HttpExchange exchange) throws IOException
	{
		Map<String, String> query = query(exchange);
		int from = Math.min(Integer.parseInt(query.get("offset")), posts.size());
		int to = Math.min(from + Integer.parseInt(query.get("count")), posts.size());
		StringBuilder body = new StringBuilder("{\"response\":[" + posts.size());
		for (String post : posts.subList(from, to))
		{
			body.append(",").append(post);
		}
		answer(exchange, body.append("]}").toString().getBytes(StandardCharsets.UTF_8));
	}

	//The push server: /android/?key=TOKEN&manufacter=..&model=..
	private static void register(HttpExchange exchange) throws IOException
	{
		registrations.add(exchange.getRequestURI().getQuery());
		answer(exchange, "OK".getBytes(StandardCharsets.UTF_8));
	}

	//A photo: a JPEG of one colour, drawn from its address
	private static void photo(HttpExchange exchange) throws IOException
	{
		BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		Graphics graphics = image.getGraphics();
		graphics.setColor(new Color(exchange.getRequestURI().getPath().hashCode()));
		graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", out);
		answer(exchange, out.toByteArray());
	}

	private static Map<String, String> query(HttpExchange exchange)
	{
		Map<String, String> query = new HashMap<String, String>();
		for (String pair : exchange.getRequestURI().getQuery().split("&"))
		{
			String[] nameValue = pair.split("=", 2);
			query.put(nameValue[0], nameValue.length > 1 ? nameValue[1] : "");
		}
		return query;
	}

	private static void answer(HttpExchange exchange, byte[] body) throws IOException
	{
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
