/*
 * Stand-in for the two web sites the program reads, both gone: the video search host
 * (searchservice.myspace.com) and the link host (keepvid.com). Written for this project from what
 * FenviLix_Searcher and FenviLix_Link cut out of their pages; it serves a small catalogue of its own.
 * It is an HTTP proxy on 127.0.0.1 that answers by the requested host:
 *   java stubs/VideoSitesStub.java PORT
 *   java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT -cp target/classes comfreetunes.FT4uApplication
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

public class VideoSitesStub {

    /** ID, title, artist, length, rating in %, views. */
    private static final String[][] VIDEOS = {
        {"1001", "Rock Night Live", "The Amps", "3:45", "5%", "1520"},
        {"1002", "Summer Rock", "Sunny Days", "4:10", "12%", "830"},
        {"1003", "Rock Ballad", "Lena Berg", "5:02", "22%", "12044"},
        {"1004", "Morning Jazz", "Blue Trio", "6:30", "30%", "410"},
        {"1005", "Heavy Rock Show", "Iron Men", "2:58", "40%", "99120"},
        {"1006", "Jazz Cafe", "Blue Trio", "3:33", "50%", "2710"},
        {"1007", "Rock Forever", "Old Band", "4:44", "80%", "56002"},
        {"1008", "Rock & Roll Dreams", "Clara Keys", "7:01", "18%", "321"},
    };

    private static final int PAGE_SIZE = 5;

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
        System.out.println("Video sites stand-in: proxy on 127.0.0.1:" + args[0]);
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            URI uri = exchange.getRequestURI();
            Map<String, String> query = new HashMap<>();
            for (String pair : uri.getRawQuery().split("&")) {
                String[] keyValue = pair.split("=", 2);
                query.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
            }
            String body = "keepvid.com".equals(uri.getHost())
                    ? linkPage(query.get("url"))
                    : searchPage(query.get("qry"), Integer.parseInt(query.get("pg")));
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return server;
    }

    /** Page pg of the videos whose title or artist holds every word, ignoring case. */
    static String searchPage(String words, int pg) {
        String[] wanted = words.toLowerCase().trim().split("\\s+");
        return "<html><body>\n" + Arrays.stream(VIDEOS)
                .filter(v -> Arrays.stream(wanted).allMatch((v[1] + " " + v[2]).toLowerCase()::contains))
                .skip((pg - 1L) * PAGE_SIZE)
                .limit(PAGE_SIZE)
                .map(v -> "<div class=\"videoThumb\"><a href=\"http://vids.myspace.com/index.cfm?fuseaction=vids.individual&videoid=" + v[0]
                        + "&searchid=1\"><img src=\"http://thumbnails.example/" + v[0] + ".jpg\" alt=\"\" /></a></div>\n"
                        + "<div class=\"videoInfo\"><a href=\"http://vids.myspace.com/index.cfm?fuseaction=vids.individual&videoid=" + v[0]
                        + "\">" + v[1] + "</a><br/>von <a href=\"http://profiles.example/" + v[0] + "\"><span class=\"tags\">" + v[2]
                        + "</span></a><br/>Kategorien: Musik<ul><li><span class=\"labelPrefix\">Länge:</span><br />" + v[3]
                        + "</li><br /><li><span class=\"labelPrefix\">Bewertung:</span><br />" + v[4]
                        + "</li><br /><li><span class=\"labelPrefix\">Aufrufe:</span><br />" + v[5]
                        + "</li><br /><li><span class=\"labelPrefix\">Kommentare:</span><br />0</li></ul></div>\n")
                .collect(Collectors.joining()) + "</body></html>\n";
    }

    /** The link page for the video page address whose videoid is a catalogue ID. */
    static String linkPage(String videoPage) {
        String id = videoPage.substring(videoPage.indexOf("videoid=") + "videoid=".length());
        boolean known = Arrays.stream(VIDEOS).anyMatch(v -> v[0].equals(id));
        return "<html><body>\n<script>var found = " + known + ";</script>"
                + (known ? "<br /><br /><a href=\"http://videos.example/" + id + ".flv\" class=\"link\" target=\"_blank\">Download</a>" : "<p>Kein Video gefunden</p>")
                + "\n</body></html>\n";
    }
}
