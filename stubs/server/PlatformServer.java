package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the tracking platform server, which can't be had (JDK only). Serves GET
 * /api/track?code=&date=&from=&to=&limit= from a CSV file of points, one a line:
 * code,date,time,lat,lng,speed,altitude. The answer is a JSON array: {"result":1000,"count":N}
 * with the count of matching points, then at most limit of them in time order.
 * Start: java stubs/server/PlatformServer.java points.csv [port]
 */
public class PlatformServer
{
    private final List<String[]> points = new ArrayList<>();
    private final HttpServer server;

    public PlatformServer(List<String> lines, int port) throws IOException
    {
        for (String line : lines)
            if (line.trim().length() != 0) points.add(line.trim().split("\\s*,\\s*"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/track", this::track);
        server.start();
    }

    public int getPort()
    {
        return server.getAddress().getPort();
    }

    public void stop()
    {
        server.stop(0);
    }

    private void track(HttpExchange exchange) throws IOException
    {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&"))
        {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        String from = query.getOrDefault("from", "00:00:00"), to = query.getOrDefault("to", "23:59:59");
        List<String[]> found = new ArrayList<>();
        for (String[] p : points)
            if (p[0].equals(query.get("code")) && p[1].equals(query.get("date")) && p[2].compareTo(from) >= 0 && p[2].compareTo(to) <= 0)
                found.add(p);
        found.sort((a, b) -> a[2].compareTo(b[2]));
        int limit = Integer.parseInt(query.getOrDefault("limit", "0"));
        StringBuilder json = new StringBuilder("[{\"result\":1000,\"count\":" + found.size() + "}");
        for (int i = 0; i < found.size() && (limit <= 0 || i < limit); i++)
        {
            String[] p = found.get(i);
            json.append(",{\"d\":\"").append(p[1]).append("\",\"t\":\"").append(p[2])
                    .append("\",\"lat\":").append(Double.parseDouble(p[3])).append(",\"lng\":").append(Double.parseDouble(p[4]))
                    .append(",\"speed\":").append(Double.parseDouble(p[5])).append(",\"altitude\":").append(Double.parseDouble(p[6])).append('}');
        }
        byte[] body = json.append(']').toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException
    {
        PlatformServer server = new PlatformServer(Files.readAllLines(Paths.get(args[0])), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("Platform server on 127.0.0.1:" + server.getPort() + ", " + server.points.size() + " points");
    }
}
