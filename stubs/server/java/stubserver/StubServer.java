/*
 * Stand-in for every outside web server the app calls: the song host (charts on music.baidu.com;
 * search, lyrics and MP3 files on box.zhangmen.baidu.com and www.songhost.example), the
 * getmp3/getlrc fallback pages, the update host (updates.example) and the vendor's account,
 * message, feedback, install-report and skin pages (www.player-service.example, www.vendor.example,
 * www.musicsite.example, www.musicbox.example). It listens on 127.0.0.1 as an HTTP proxy:
 * start() points http.proxyHost/http.proxyPort at it, so the app's URLs stay as they are. Songs,
 * lyrics, skins and the update file come from serverdata/ on the class path; users, messages,
 * feedback, install reports and device skins are kept in memory while it runs. It grants no paid
 * or VIP level.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {
    private static final List<String> CHARTS = Arrays.asList("dayhot", "new", "oumei", "yingshijinqu",
            "lovesong", "netsong", "oldsong", "rock");
    private static final String FILES = "http://www.songhost.example/";
    private static final int POLL_SECONDS = 600; // message poll interval sent to the app (kept when above 30)
    private static final Charset GB2312 = Charset.forName("gb2312");

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final List<String[]> songs = new ArrayList<>(); // lrcid, title, artist, mp3, lrc, tone, charts
    private final List<String> skins = new ArrayList<>();
    private final Map<String, String[]> users = new HashMap<>(); // name -> pass, email
    private final List<String[]> messages = new ArrayList<>(); // send, recv, title, info; id = index + 1
    private final List<String> feedback = new ArrayList<>();
    private final List<String> installs = new ArrayList<>();
    private final Map<String, String> deviceSkins = new HashMap<>();

    private StubServer() throws IOException {
        for (String line : lines("catalogue.txt"))
            songs.add(line.split("\\|"));
        skins.addAll(lines("skins.txt"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
    }

    /** Starts the server on a free port and makes it the JVM's HTTP proxy. */
    public static StubServer start() throws IOException {
        StubServer stub = new StubServer();
        stub.server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(stub.server.getAddress().getPort()));
        System.clearProperty("http.nonProxyHosts");
        return stub;
    }

    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
        executor.shutdown();
    }

    private static InputStream data(String name) {
        return StubServer.class.getResourceAsStream("/serverdata/" + name);
    }

    private static List<String> lines(String name) throws IOException {
        List<String> list = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(data(name), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; )
                if (!line.isEmpty() && !line.startsWith("#"))
                    list.add(line);
        }
        return list;
    }

    private static Map<String, String> form(String text, Charset cs) {
        Map<String, String> map = new HashMap<>();
        for (String pair : text == null ? new String[0] : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                String value = pair.substring(eq + 1);
                try {
                    value = URLDecoder.decode(value, cs);
                } catch (IllegalArgumentException e) {
                    // sent unencoded with a stray '%': keep it as it came
                }
                map.put(pair.substring(0, eq), value);
            }
        }
        return map;
    }

    private String[] song(int col, String value) {
        for (String[] s : songs)
            if (s[col].equalsIgnoreCase(value))
                return s;
        return null;
    }

    private void handle(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
        String path = uri.getPath();
        String key = host + path;
        String name = path.substring(path.lastIndexOf('/') + 1);
        if ("POST".equals(ex.getRequestMethod())) {
            Charset cs = path.startsWith("/User/") ? GB2312 : StandardCharsets.UTF_8;
            String text = post(key, form(new String(ex.getRequestBody().readAllBytes(), cs), cs));
            if (text == null)
                send(ex, 404, "text/plain", new byte[0]);
            else // the app's reader drops the first byte of each read: one filler byte, body in one write
                send(ex, 200, "text/html; charset=" + cs.name(), (" " + text).getBytes(cs));
        } else if (key.equals("box.zhangmen.baidu.com/x")) {
            send(ex, 200, "text/xml; charset=utf-8", search(form(uri.getRawQuery(), StandardCharsets.UTF_8)));
        } else if (key.startsWith("box.zhangmen.baidu.com/bdlrc/") && name.endsWith(".lrc")) {
            String[] s = song(0, name.substring(0, name.length() - 4));
            boolean dir = s != null && path.equals("/bdlrc/" + Integer.parseInt(s[0]) / 100 + "/" + name);
            file(ex, dir ? "lrc/" + s[4] : "", "text/plain; charset=utf-8");
        } else if (key.startsWith("music.baidu.com/top/") && CHARTS.contains(name)) {
            StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>" + name
                    + "</title></head><body><ul>\n");
            for (String[] s : songs)
                if (Arrays.asList(s[6].split(",")).contains(name))
                    html.append("<li><span class=\"song-title\">").append(s[1])
                            .append("</span> <span class=\"author_list\">").append(s[2]).append("</span></li>\n");
            send(ex, 200, "text/html; charset=utf-8", html.append("</ul></body></html>\n").toString()
                    .getBytes(StandardCharsets.UTF_8));
        } else if (key.startsWith("www.songhost.example/mp3/") && song(3, name) != null) {
            file(ex, "songs/" + name, "audio/mpeg");
        } else if (key.startsWith("www.songhost.example/lrc/") && song(4, name) != null) {
            file(ex, "lrc/" + name, "text/plain; charset=utf-8");
        } else if (key.equals("updates.example/apk/whwnmp3play_pad.xml")) {
            file(ex, "update.xml", "text/xml; charset=utf-8");
        } else if (key.equals("updates.example/apk/whwnmp3play_pad.apk")) {
            file(ex, "whwnmp3play_pad.apk", "application/vnd.android.package-archive");
        } else if (key.startsWith("www.vendor.example/apk/skinpic/") && skins.contains(name.replace(".jpg", ""))) {
            file(ex, "skinpic/" + name, "image/jpeg");
        } else {
            send(ex, 404, "text/plain", new byte[0]);
        }
    }

    /** Search: title is "TITLE$$AUTHOR$$$$" or "TITLE$$"; every match gives a url and a durl entry. */
    private byte[] search(Map<String, String> q) {
        String[] ta = q.getOrDefault("title", "").split("\\$\\$", -1);
        String author = ta.length > 1 ? ta[1] : "";
        int max = Integer.parseInt(q.getOrDefault("count", "1"));
        StringBuilder items = new StringBuilder();
        int count = 0;
        for (String[] s : songs) {
            if (count < max && s[1].equalsIgnoreCase(ta[0]) && (author.isEmpty() || s[2].equalsIgnoreCase(author))) {
                count++;
                for (String tag : new String[] {"url", "durl"})
                    items.append("<").append(tag).append("><encode>").append(FILES).append("mp3/").append(s[3])
                            .append("</encode><decode>").append(s[3]).append("</decode><type>8</type><lrcid>")
                            .append(s[0]).append("</lrcid><flag>1</flag></").append(tag).append(">");
            }
        }
        return ("<?xml version=\"1.0\" encoding=\"utf-8\"?><result><count>" + count + "</count>" + items
                + "</result>").getBytes(StandardCharsets.UTF_8);
    }

    /** Answers a POST page from what the server keeps; null for an unknown page. */
    private synchronized String post(String key, Map<String, String> p) {
        String user = p.getOrDefault("user", "");
        String[] found;
        switch (key) {
        case "www.songhost.example/apk/getmp3.asp":
        case "www.musicsite.example/apk/getmp3.asp":
            found = song(1, p.getOrDefault("mp3name", ""));
            return found == null ? "" : FILES + "mp3/" + found[3];
        case "www.songhost.example/apk/getlrc.asp":
        case "www.musicsite.example/apk/getlrc.asp":
            found = song(1, p.getOrDefault("mp3name", ""));
            return found == null ? "" : FILES + "lrc/" + found[4];
        case "www.player-service.example/User/remode_adduser.asp":
            if (user.isEmpty() || p.getOrDefault("pass", "").isEmpty())
                return "no|user name and password needed";
            if (users.containsKey(user))
                return "no|user name taken";
            if (emailTaken(p.get("email")))
                return "no|email taken";
            users.put(user, new String[] {p.get("pass"), p.get("email")});
            return "ok|user " + user + " registered|0|0|0"; // state 0: no registration/paid step
        case "www.player-service.example/User/remode_login.asp":
        case "www.vendor.example/User/remode_login.asp":
            found = users.get(user);
            if (found == null || !found[0].equals(p.get("pass")))
                return "no|wrong user name or password";
            return "ok|user " + user + " signed in|0|0|0"; // state 0, level 0: no paid or VIP level
        case "www.musicsite.example/User/remode_checkuser.asp":
            return users.containsKey(user) ? "no|user name taken" : "ok|user name free";
        case "www.musicsite.example/User/remode_checkemail.asp":
            return emailTaken(p.get("email")) ? "no|email taken" : "ok|email free";
        case "www.musicsite.example/User/remode_recvtalk.asp":
            String recv = p.getOrDefault("recv", "");
            if (p.getOrDefault("send", "").isEmpty())
                return "no|sender needed";
            if (!recv.equals("0") && !users.containsKey(recv))
                return "no|no such user " + recv;
            messages.add(new String[] {p.get("send"), recv, p.get("title"), p.get("info")});
            return "ok|message " + messages.size() + " sent";
        case "www.musicbox.example/User/remode_talkall.asp":
            // ok|text|poll interval in seconds|three queues of the user's message ids: from other users,
            // from the system administrator (sender 0), from the user to themselves
            List<List<String>> queues = List.of(new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
            for (int i = 0; i < messages.size(); i++) {
                String[] m = messages.get(i);
                if (m[1].equals(user))
                    queues.get(m[0].equals("0") ? 1 : m[0].equals(user) ? 2 : 0).add(String.valueOf(i + 1));
            }
            StringBuilder reply = new StringBuilder("ok|messages for " + user + "|" + POLL_SECONDS);
            // an empty queue is sent as one space: the app drops empty fields, which would shift the next
            // queues, and trims a blank to nothing
            for (List<String> q : queues)
                reply.append('|').append(q.isEmpty() ? " " : String.join(",", q));
            return reply.toString();
        case "www.musicbox.example/User/remode_talkinfo.asp":
            int id = p.getOrDefault("id", "").matches("\\d{1,9}") ? Integer.parseInt(p.get("id")) : 0;
            if (id < 1 || id > messages.size())
                return "no|no such message";
            String[] m = messages.get(id - 1);
            return "ok|message " + id + "|1|" + m[0] + "|" + m[2] + "|" + m[3];
        case "www.musicsite.example/User/remode_info.asp":
            feedback.add(p.get("me") + ": " + p.get("info"));
            return "ok|feedback " + feedback.size() + " received";
        case "www.vendor.example/User/remode_addinstall.asp":
            installs.add(p.get("No") + " " + p.get("Ver") + " " + p.get("sVer"));
            return "ok|install " + installs.size() + " recorded";
        case "www.vendor.example/User/remode_skinchange.asp":
            deviceSkins.put(p.get("No"), p.get("skin"));
            return String.join("|", skins);
        default:
            return null;
        }
    }

    private boolean emailTaken(String email) {
        for (String[] u : users.values())
            if (email != null && email.length() > 0 && email.equalsIgnoreCase(u[1]))
                return true;
        return false;
    }

    private static void file(HttpExchange ex, String name, String type) throws IOException {
        InputStream in = name.isEmpty() ? null : data(name);
        if (in == null) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        try (in) {
            send(ex, 200, type, in.readAllBytes());
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }
}
