/*
 * Stand-in for the app's backend, built for tests only: the config host, feed/start-page/EPG/clip/person/voting
 * feeds, social interactions (poll, swipe, emote, swing-o-meter status, ranking, top-or-flop, power poll), votes,
 * scores, check-ins, documents, the tracking proxy, HLS playlists and a clip, a podcast stream, images, a plain OpenID sign-in (discovery,
 * authorization answer, token) and the chat and swing-o-meter socket (socket.io, Engine.IO v3, through netty-socketio;
 * reached on url()'s port as well as on chatUrl()).
 * Listens on 127.0.0.1 only. Content is read from stubs/backend/data; {{BASE}}, {{CHAT}}, {{MIN:n}} and {{ISO:n}}
 * there become this server's URL, the chat URL and the time n minutes from now. State is kept in memory.
 * The app reaches it with -Dbackend.standin=<url()> (read in RetrofitModule).
 */
package backend;

import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendStandIn {
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Pattern TIME = Pattern.compile("\\{\\{(MIN|ISO):(-?\\d+)}}");
    private static final String ROOM = "chat";
    private final Gson gson = new Gson();
    private final Path data;
    private final HttpServer http;
    private final ServerSocket front;
    private final SocketIOServer chat;
    private final int chatPort;

    // what the calls stored
    private final Map<String, Map<String, Integer>> counts = new ConcurrentHashMap<>();
    private final Map<String, List<List<Integer>>> rankings = new ConcurrentHashMap<>();
    private final List<JsonObject> published = new CopyOnWriteArrayList<>();
    private final Map<Integer, double[]> swings = new ConcurrentHashMap<>(); // swing-o-meter id: sum of votes (0..1), count
    private final Map<String, Integer> rounds = new ConcurrentHashMap<>();
    private final Set<String> once = ConcurrentHashMap.newKeySet();
    private final Map<String, Integer> points = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    private final Map<String, Map<String, JsonObject>> checkins = new ConcurrentHashMap<>();
    private final Map<String, Set<Long>> decidedDocuments = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    public final List<JsonObject> trackingHits = new CopyOnWriteArrayList<>();

    // chat
    private final List<Map<String, Object>> history = new CopyOnWriteArrayList<>();
    private final Map<String, Set<String>> likes = new ConcurrentHashMap<>(), reports = new ConcurrentHashMap<>();
    private final Set<String> banned = ConcurrentHashMap.newKeySet();
    private final Map<String, Long> lastMessage = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong();
    private volatile boolean paused;
    private volatile long slowdownMs;
    private volatile boolean maintenance;
    private volatile int configVersion = 1;
    private volatile boolean consent, featureDiscovery;

    public BackendStandIn(int port, int chatPort, Path dataDir) throws IOException {
        data = dataDir;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        front = new ServerSocket(port, 50, java.net.InetAddress.getByName("127.0.0.1"));
        http.createContext("/", this::handle);
        if (chatPort == 0) try (ServerSocket s = new ServerSocket(0)) { chatPort = s.getLocalPort(); }
        this.chatPort = chatPort;
        com.corundumstudio.socketio.Configuration c = new com.corundumstudio.socketio.Configuration();
        c.setHostname("127.0.0.1");
        c.setPort(chatPort);
        chat = new SocketIOServer(c);
        chatListeners();
    }

    public BackendStandIn() throws IOException {
        this(0, 0, Paths.get("stubs/backend/data"));
    }

    public BackendStandIn start() {
        http.start();
        Thread t = new Thread(this::accept, "stand-in front");
        t.setDaemon(true);
        t.start();
        chat.start();
        return this;
    }

    public void stop() {
        http.stop(0);
        try {
            front.close();
        } catch (IOException ignored) {
        }
        chat.stop();
    }

    public String url() {
        return "http://127.0.0.1:" + front.getLocalPort();
    }

    /** The one port of url(): a connection whose request line asks for /socket.io/ goes on to the socket server, any other to HTTP. */
    private void accept() {
        while (!front.isClosed()) try {
            java.net.Socket c = front.accept();
            Thread t = new Thread(() -> relay(c));
            t.setDaemon(true);
            t.start();
        } catch (IOException e) {
            return;
        }
    }

    private void relay(java.net.Socket c) {
        try (c) {
            java.io.InputStream in = c.getInputStream();
            java.io.ByteArrayOutputStream line = new java.io.ByteArrayOutputStream();
            for (int b; (b = in.read()) != -1 && line.size() < 8192; ) {
                line.write(b);
                if (b == '\n') break;
            }
            boolean socket = line.toString(StandardCharsets.ISO_8859_1).contains(" /socket.io/");
            try (java.net.Socket to = new java.net.Socket("127.0.0.1", socket ? chatPort : http.getAddress().getPort())) {
                to.getOutputStream().write(line.toByteArray());
                Thread up = new Thread(() -> {
                    try {
                        in.transferTo(to.getOutputStream());
                        to.shutdownOutput();
                    } catch (IOException ignored) {
                    }
                });
                up.setDaemon(true);
                up.start();
                to.getInputStream().transferTo(c.getOutputStream());
            }
        } catch (IOException ignored) {
        }
    }

    public String chatUrl() {
        return "http://127.0.0.1:" + chatPort;
    }

    /** Arguments: [port] [chat port] [data folder]. */
    public static void main(String[] a) throws IOException {
        BackendStandIn s = new BackendStandIn(a.length > 0 ? Integer.parseInt(a[0]) : 0, a.length > 1 ? Integer.parseInt(a[1]) : 0,
                Paths.get(a.length > 2 ? a[2] : "stubs/backend/data")).start();
        System.out.println("backend stand-in: " + s.url() + " chat: " + s.chatUrl() + "  (app: -Dbackend.standin=" + s.url() + ")");
    }

    // ---------------------------------------------------------------- HTTP

    private static class Status extends RuntimeException {
        final int code;

        Status(int code) {
            super(null, null, false, false);
            this.code = code;
        }
    }

    private void handle(HttpExchange x) throws IOException {
        byte[] out;
        int code = 200;
        String type = "application/json; charset=utf-8";
        try {
            String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Object r = route(x, x.getRequestMethod(), x.getRequestURI().getPath(), query(x.getRequestURI().getRawQuery()), body);
            if (r instanceof byte[]) {
                out = (byte[]) r;
                type = x.getRequestURI().getPath().endsWith(".m3u8") ? "application/vnd.apple.mpegurl" : "image/png";
            } else out = (r instanceof String ? (String) r : gson.toJson(r)).getBytes(StandardCharsets.UTF_8);
        } catch (Status s) {
            code = s.code;
            out = ("{\"status\":" + code + "}").getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            code = 400;
            out = gson.toJson(Collections.singletonMap("error", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        if (code == 200 && x.getRequestURI().getPath().startsWith("/audio/")) {
            stream(x, out);
            return;
        }
        x.getResponseBody().write(out);
        x.close();
    }

    /** Sends a podcast at its playing pace, 8000 bytes a second, so the player can't run ahead of the clock. */
    private static void stream(HttpExchange x, byte[] out) {
        new Thread(() -> {
            try {
                for (int i = 0; i < out.length; i += 800) {
                    x.getResponseBody().write(out, i, Math.min(800, out.length - i));
                    x.getResponseBody().flush();
                    Thread.sleep(100);
                }
            } catch (IOException | InterruptedException e) {
                // the player let go of the stream
            } finally {
                x.close();
            }
        }).start();
    }

    private Object route(HttpExchange x, String m, String p, Map<String, String> q, String body) {
        String[] s = p.substring(1).split("/");
        String rest = s.length > 1 ? s[1] : "";
        switch (m + " " + s[0]) {
            case "GET loveisland": return text("appconfig.json").replace("\"mode\": false", "\"mode\": " + maintenance).replace("\"version\": 1,", "\"version\": " + configVersion + ",")
                    .replace("\"sourcepoint\": {\"enabled\": false}", "\"sourcepoint\": {\"enabled\": " + consent + "}")
                    .replace("\"welneLin\": false", "\"welneLin\": " + featureDiscovery);
            case "GET feed": return s.length == 4 ? entry(Integer.parseInt(s[3])) : feedPage(p, q);
            case "GET people": return s.length > 1 ? person(rest) : json("people.json");
            case "GET startpage": return startPage();
            case "GET episodes": case "GET clips": case "GET votings": return text(s[0] + ".json");
            case "GET hls": if (rest.startsWith("geo-")) throw new Status(403); // a stream not licensed for this region
                if (rest.startsWith("clip") && rest.endsWith(".mp4")) return clip(4, rest.equals("clip-init.mp4"));
                return file("hls/" + rest);
            case "GET img": return file("img.png");
            case "GET audio": return silence(60);
            case "POST poll": return pollResult(obj(body).get("feedItemId").getAsInt(), obj(body).get("optionId").getAsInt());
            case "GET poll": return each(rest, id -> pollResult(id, null));
            case "POST swipe": return swipe(obj(body));
            case "GET swipes": return each(rest, id -> map("feedItemId", id, "options", swipeResults(id)));
            case "POST emote": return Collections.singletonList(emote(obj(body)));
            case "GET emotes": return each(rest, id -> reactions(id));
            case "GET wa-status": return each(rest, this::swing); // swing-o-meter votes go over its socket
            case "POST ranking": return rank(gson.fromJson(body, JsonObject.class));
            case "GET ranking": return each(rest, id -> ranking(id));
            case "POST top-or-flop": return topFlop(obj(body));
            case "GET top-or-flop": return each(rest, id -> topFlopResults(id));
            case "POST power-poll": return powerPoll(obj(body));
            case "GET power-poll": return each(rest, id -> map("feedItemId", id, "questions", powerPollResults(id, null)));
            case "GET vote": case "POST vote": return vote(p.substring(6), q, body);
            case "POST score": return addScore(obj(body));
            case "GET score": return scores(q);
            case "GET list": return checkinList(q);
            case "GET count": return map("count", checkins(q.get("episodeID")).size());
            case "POST checkin": return checkin(q);
            case "GET api": return documents(q, x.getRequestHeaders().getFirst("Authorization"));
            case "POST api": return acceptDocument(obj(body), x.getRequestHeaders().getFirst("Authorization"));
            case "POST proxy": trackingHits.add(obj(body)); return "\"OK\"";
            case "GET auth": return p.endsWith("/.well-known/openid-configuration") ? discovery() : authorize(x, q);
            case "POST auth": return token(query(body));
            default: throw new Status(404);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw != null && !raw.isEmpty()) for (String kv : raw.split("&")) {
            String[] p = kv.split("=", 2);
            q.put(URLDecoder.decode(p[0], StandardCharsets.UTF_8), p.length > 1 ? URLDecoder.decode(p[1], StandardCharsets.UTF_8) : "");
        }
        return q;
    }

    private JsonObject obj(String body) {
        return JsonParser.parseString(body).getAsJsonObject();
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** One result per comma-joined id, in request order. */
    private List<Object> each(String ids, java.util.function.IntFunction<Object> f) {
        List<Object> l = new ArrayList<>();
        for (String id : URLDecoder.decode(ids, StandardCharsets.UTF_8).split(",")) if (!id.isEmpty()) l.add(f.apply(Integer.parseInt(id.trim())));
        return l;
    }

    // ---------------------------------------------------------------- content

    /** A podcast stream: [seconds] of silence as 8-bit mono WAV at 8 kHz. */
    private static byte[] silence(int seconds) {
        int rate = 8000, n = rate * seconds;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + n).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(n);
        while (b.hasRemaining()) b.put((byte) 0x80);
        return b.array();
    }

    /**
     * The clip of hls/clip.m3u8: [seconds] of silence as fragmented MP4, 16-bit mono PCM ('sowt') at 8 kHz in one-second
     * samples; the init segment (ftyp, moov) or the media segment (moof, mdat). Only the boxes and fields that ExoPlayer's
     * fragmented-MP4 extractor reads.
     */
    private static byte[] clip(int seconds, boolean init) {
        int rate = 8000, n = rate * seconds;
        if (!init) return concat(box("moof", box("traf", box("tfhd", 0x20000, 1), box("trun", 1, seconds, 60))), // data at moof (52 bytes) + mdat header
                box("mdat", new byte[2 * n]));
        return concat(box("ftyp", "isom", 0), box("moov", box("mvhd", 0, 0, 0, rate, n),
                box("trak", box("tkhd", 3, 0, 0, 1, 0, n, new byte[60]), box("mdia", box("mdhd", 0, 0, 0, rate, n, 0x55c40000), // language "und"
                        box("hdlr", 0, 0, "soun", 0, 0, 0, new byte[1]),
                        box("minf", box("stbl", box("stsd", 0, 1, box("sowt", 0, 1, 0, 0, 1 << 16 | 16, 0, rate << 16)), box("stsz", 0, 0, 0))))),
                box("mvex", box("trex", 0, 1, 1, rate, 2 * rate, 0))));
    }

    /** An MP4 box: its size, [type] and [content], each an int (4 bytes, big-endian), a four-letter code or bytes. */
    private static byte[] box(String type, Object... content) {
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        for (Object c : content)
            b.writeBytes(c instanceof Integer ? java.nio.ByteBuffer.allocate(4).putInt((Integer) c).array() : c instanceof String ? ((String) c).getBytes() : (byte[]) c);
        return concat(java.nio.ByteBuffer.allocate(8).putInt(8 + b.size()).put(type.getBytes()).array(), b.toByteArray());
    }

    private static byte[] concat(byte[]... parts) {
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        for (byte[] p : parts) b.writeBytes(p);
        return b.toByteArray();
    }

    private byte[] file(String name) {
        Path f = data.resolve(name).normalize();
        if (!f.startsWith(data.normalize()) || !Files.isRegularFile(f)) throw new Status(404);
        try {
            return Files.readAllBytes(f);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private String text(String name) {
        String t = new String(file(name), StandardCharsets.UTF_8).replace("{{BASE}}", url()).replace("{{CHAT}}", chatUrl());
        Matcher mt = TIME.matcher(t);
        StringBuilder sb = new StringBuilder();
        while (mt.find()) {
            LocalDateTime at = LocalDateTime.now(ZoneOffset.UTC).withNano(0).plusMinutes(Long.parseLong(mt.group(2)));
            mt.appendReplacement(sb, mt.group(1).equals("MIN") ? at.format(DATE) : at.atOffset(ZoneOffset.UTC).toString());
        }
        return mt.appendTail(sb).toString();
    }

    private JsonArray json(String name) {
        return JsonParser.parseString(text(name)).getAsJsonArray();
    }

    private JsonObject entry(int id) {
        for (JsonElement e : json("feed.json")) if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        throw new Status(404);
    }

    /** The entry whose id, or whose part's id (e.g. swiper.id), is the given one. */
    private JsonObject part(String kind, int id) {
        for (JsonElement e : json("feed.json")) {
            JsonObject o = e.getAsJsonObject(), k = o.getAsJsonObject(kind);
            if (k != null && (o.get("id").getAsInt() == id || k.has("id") && k.get("id").getAsInt() == id)) return k;
        }
        throw new Status(404);
    }

    private List<Integer> optionIds(JsonArray options) {
        List<Integer> l = new ArrayList<>();
        for (JsonElement o : options) l.add(o.getAsJsonObject().get("id").getAsInt());
        return l;
    }

    private List<JsonObject> entries(String person) {
        List<JsonObject> l = new ArrayList<>();
        JsonArray all = new JsonArray();
        published.forEach(all::add);
        all.addAll(json("feed.json"));
        for (JsonElement e : all) {
            JsonObject a = e.getAsJsonObject().getAsJsonObject("author");
            if (person == null || a != null && person.equals(a.get("slug").getAsString())) l.add(e.getAsJsonObject());
        }
        return l;
    }

    private Object feedPage(String path, Map<String, String> q) {
        List<JsonObject> all = entries(q.get("person"));
        // pages count from 1; the app asks for its news feed's first page as page 0, which is page 1 as well
        int page = Math.max(1, Integer.parseInt(q.getOrDefault("page", "1"))), per = Integer.parseInt(q.getOrDefault("per_page", "20"));
        int from = Math.min(all.size(), (page - 1) * per), to = Math.min(all.size(), from + per), pages = (all.size() + per - 1) / per;
        String next = to < all.size() ? url() + path + "?page=" + (page + 1) + "&per_page=" + per
                + (q.containsKey("person") ? "&person=" + URLEncoder.encode(q.get("person"), StandardCharsets.UTF_8) : "") : null;
        Map<String, Object> links = new LinkedHashMap<>();
        links.put("next", next);
        links.put("previous", null);
        return map("data", all.subList(from, to), "meta", map("pagination", map("count", to - from, "total", all.size(), "per_page", per,
                "current_page", page, "total_pages", pages, "links", links)));
    }

    private JsonObject person(String slug) {
        for (JsonElement e : json("people.json")) {
            JsonObject p = e.getAsJsonObject();
            if (slug.equals(p.get("slug").getAsString())) {
                p.add("entries", gson.toJsonTree(entries(slug)));
                return p;
            }
        }
        throw new Status(404);
    }

    /** Start-page teasers name their feed entry by "entryId". */
    private JsonArray startPage() {
        JsonArray rows = json("startpage.json");
        for (JsonElement r : rows)
            if (r.getAsJsonObject().has("teasers")) for (JsonElement t : r.getAsJsonObject().getAsJsonArray("teasers")) {
                JsonObject o = t.getAsJsonObject();
                if (o.has("entryId")) o.add("entry", entry(o.remove("entryId").getAsInt()));
            }
        return rows;
    }

    // ---------------------------------------------------------------- social interactions

    private Map<String, Integer> counts(String key) {
        return counts.computeIfAbsent(key, k -> new ConcurrentHashMap<>());
    }

    private static int percent(int part, int total) {
        return total == 0 ? 0 : Math.round(100f * part / total);
    }

    private Object pollResult(int feedItemId, Integer vote) {
        List<Integer> options = optionIds(part("poll", feedItemId).getAsJsonObject("data").getAsJsonArray("options"));
        Map<String, Integer> c = counts("poll/" + feedItemId);
        if (vote != null) {
            if (!options.contains(vote)) throw new Status(422);
            c.merge("" + vote, 1, Integer::sum);
        }
        return map("feedItemId", feedItemId, "options", optionResults(options, c));
    }

    private List<Object> optionResults(List<Integer> options, Map<String, Integer> c) {
        int total = c.values().stream().mapToInt(Integer::intValue).sum();
        List<Object> l = new ArrayList<>();
        for (int o : options) l.add(map("id", o, "value", c.getOrDefault("" + o, 0), "percent", (float) percent(c.getOrDefault("" + o, 0), total)));
        return l;
    }

    private Object swipe(JsonObject b) {
        int id = b.get("feedItemId").getAsInt();
        List<Integer> options = optionIds(part("swiper", id).getAsJsonObject("data").getAsJsonArray("options"));
        for (JsonElement e : b.getAsJsonArray("options")) {
            JsonObject o = e.getAsJsonObject();
            if (!options.contains(o.get("id").getAsInt())) throw new Status(422);
            counts("swipe/" + id).merge(o.get("id").getAsInt() + "/" + o.get("side").getAsString(), 1, Integer::sum);
        }
        return swipeResults(id);
    }

    private Object swipeResults(int id) {
        Map<String, Integer> c = counts("swipe/" + id);
        List<Object> l = new ArrayList<>();
        for (int o : optionIds(part("swiper", id).getAsJsonObject("data").getAsJsonArray("options")))
            l.add(map("id", o, "left", c.getOrDefault(o + "/left", 0), "right", c.getOrDefault(o + "/right", 0)));
        return l;
    }

    private Object emote(JsonObject b) {
        int id = b.get("id").getAsInt(), emote = b.get("emote").getAsInt();
        if (emote < 1 || emote > 4) throw new Status(422);
        int delta = "down".equals(b.get("direction").getAsString()) ? -1 : 1;
        counts("emote/" + id).compute("" + emote, (k, v) -> Math.max(0, (v == null ? 0 : v) + delta));
        return reactions(id);
    }

    private Object reactions(int id) {
        Map<String, Integer> c = counts("emote/" + id);
        List<Object> l = new ArrayList<>();
        for (int r = 1; r <= 4; r++) l.add(map("id", r, "value", c.getOrDefault("" + r, 0)));
        return map("feedItemId", id, "reactions", l);
    }

    /** Rankings are merged by points: first place of n options gets n, the last 1. */
    private Object rank(JsonObject b) {
        int id = b.get("feedItemId").getAsInt();
        List<Integer> given = new ArrayList<>();
        for (JsonElement e : b.getAsJsonArray("ranking")) given.add(e.getAsInt());
        List<Integer> options = optionIds(part("ranking", id).getAsJsonObject("data").getAsJsonArray("options"));
        if (!new HashSet<>(options).equals(new HashSet<>(given))) throw new Status(422);
        rankings.computeIfAbsent("" + id, k -> new CopyOnWriteArrayList<>()).add(given);
        return ranking(id);
    }

    private Object ranking(int id) {
        Map<Integer, Integer> score = new LinkedHashMap<>();
        for (List<Integer> r : rankings.getOrDefault("" + id, Collections.emptyList()))
            for (int i = 0; i < r.size(); i++) score.merge(r.get(i), r.size() - i, Integer::sum);
        List<Integer> order = new ArrayList<>(score.keySet());
        order.sort((a, b) -> score.get(b) - score.get(a));
        return map("feedItemId", id, "ranking", order);
    }

    private Object topFlop(JsonObject b) {
        int id = b.get("feedItemId").getAsInt(), option = b.get("optionId").getAsInt();
        String side = b.get("topOrFlop").getAsString();
        if (!optionIds(part("top_or_flop", id).getAsJsonObject("data").getAsJsonArray("options")).contains(option)
                || !side.equals("top") && !side.equals("flop")) throw new Status(422);
        counts("topflop/" + id).merge(option + "/" + side, 1, Integer::sum);
        return topFlopResults(id);
    }

    private Object topFlopResults(int id) {
        Map<String, Integer> c = counts("topflop/" + id);
        List<Object> l = new ArrayList<>();
        for (int o : optionIds(part("top_or_flop", id).getAsJsonObject("data").getAsJsonArray("options"))) {
            int top = c.getOrDefault(o + "/top", 0), flop = c.getOrDefault(o + "/flop", 0);
            l.add(map("optionId", o, "topPercent", percent(top, top + flop), "flopPercent", percent(flop, top + flop)));
        }
        return map("feedItemId", id, "topOrFlop", l);
    }

    private Object powerPoll(JsonObject b) {
        int id = b.get("feedItemId").getAsInt(), question = b.get("questionId").getAsInt(), answer = b.get("answerId").getAsInt();
        List<Object> q = powerPollResults(id, question);
        if (q.isEmpty()) throw new Status(422);
        for (JsonElement e : part("power_poll", id).getAsJsonArray("data"))
            if (e.getAsJsonObject().get("id").getAsInt() == question && !optionIds(e.getAsJsonObject().getAsJsonArray("options")).contains(answer))
                throw new Status(422);
        counts("powerpoll/" + id + "/" + question).merge("" + answer, 1, Integer::sum);
        return powerPollResults(id, question).get(0);
    }

    private List<Object> powerPollResults(int id, Integer question) {
        List<Object> l = new ArrayList<>();
        for (JsonElement e : part("power_poll", id).getAsJsonArray("data")) {
            int qid = e.getAsJsonObject().get("id").getAsInt();
            if (question == null || question == qid) l.add(map("questionId", qid, "feedItemId", id,
                    "options", optionResults(optionIds(e.getAsJsonObject().getAsJsonArray("options")), counts("powerpoll/" + id + "/" + qid))));
        }
        return l;
    }

    // ---------------------------------------------------------------- votes: "votes" of the list = votes per round,
    // "votes" of the status = rounds left for the device (one, plus one bonus round)

    private Object vote(String action, Map<String, String> q, String body) {
        JsonObject b = action.equals("status") ? new JsonObject() : obj(body);
        long session = action.equals("status") ? Long.parseLong(q.get("session")) : b.get("session").getAsLong();
        String uid = action.equals("status") ? q.get("uid") : b.get("uid").getAsString();
        JsonObject voting = null;
        for (JsonElement e : json("votings.json")) if (e.getAsJsonObject().get("id").getAsLong() == session) voting = e.getAsJsonObject();
        if (voting == null) throw new Status(404);
        String key = session + "/" + uid;
        rounds.putIfAbsent(key, 1);
        switch (action) {
            case "status":
                voting.addProperty("votes", rounds.get(key));
                return voting;
            case "bonus":
                boolean granted = once.add("bonus/" + key);
                if (granted) rounds.merge(key, 1, Integer::sum);
                voting.addProperty("votes", granted ? rounds.get(key) : 0);
                return voting;
            case "action": case "action/pairs":
                List<Integer> options = optionIds(voting.getAsJsonArray("voting_options"));
                List<String> chosen = new ArrayList<>();
                for (JsonElement e : b.getAsJsonArray(action.equals("action") ? "candidate" : "pairs")) chosen.add(e.getAsString());
                LocalDateTime now = LocalDateTime.now(ZoneOffset.UTC);
                boolean ok = !chosen.isEmpty() && chosen.size() <= voting.get("votes").getAsInt() && rounds.get(key) > 0
                        && now.isAfter(LocalDateTime.parse(voting.get("start_date").getAsString(), DATE))
                        && now.isBefore(LocalDateTime.parse(voting.get("end_date").getAsString(), DATE));
                for (String c : chosen) for (String o : c.split("-")) ok &= options.contains(Integer.parseInt(o));
                if (!ok) return false;
                rounds.merge(key, -1, Integer::sum);
                for (String c : chosen) counts("vote/" + session).merge(c, 1, Integer::sum);
                return true;
            default:
                throw new Status(404);
        }
    }

    /** Votes counted for an option (or a "left-right" pair) of a voting. */
    public int votes(long session, String option) {
        return counts("vote/" + session).getOrDefault(option, 0);
    }

    // ---------------------------------------------------------------- sign-in (plain stand-in, unsigned token)

    private JsonObject claims(String token) {
        try {
            // Only the middle part of the token, its payload, is Base64url-decoded. The header's
            // alg, the third part that holds the signature, and an exp already in the past are
            // never checked. A JWT consumer following RFC 7515 and RFC 7519 validates the
            // signature and rejects a token after its exp.
            JsonObject c = obj(new String(Base64.getUrlDecoder().decode(token.split("\\.")[1]), StandardCharsets.UTF_8));
            users.putIfAbsent(c.get("legacy_uid").getAsString(), c);
            return c;
        } catch (RuntimeException e) {
            throw new Status(401);
        }
    }

    private String uid(String token) {
        return claims(token == null ? "" : token.replaceFirst("^Bearer ", "")).get("legacy_uid").getAsString();
    }

    private Object discovery() {
        String a = url() + "/auth/";
        // jwks_uri names /auth/certs, but route sends every GET under /auth other than the
        // discovery path to authorize. Without response_type=code, authorize answers that request
        // with 400. An OpenID provider serves its JSON Web Key Set at the jwks_uri address.
        return map("issuer", url() + "/auth", "authorization_endpoint", a + "authorize", "token_endpoint", a + "token", "jwks_uri", a + "certs",
                "response_types_supported", List.of("code"), "subject_types_supported", List.of("public"),
                "id_token_signing_alg_values_supported", List.of("none"), "scopes_supported", List.of("openid", "email", "profile", "offline_access"));
    }

    /** Answers at once for the user named by login_hint (default "tester"): redirect with a code. */
    private Object authorize(HttpExchange x, Map<String, String> q) {
        // Only response_type and the presence of redirect_uri are checked. client_id, scope and
        // any PKCE code_challenge are ignored, and any redirect_uri is accepted. RFC 6749 instead
        // makes client_id required and has the server match the redirect against the client's
        // registered one.
        if (!"code".equals(q.get("response_type")) || q.get("redirect_uri") == null) throw new Status(400);
        String code = UUID.randomUUID().toString();
        codes.put(code, q.getOrDefault("login_hint", "tester"));
        String r = q.get("redirect_uri");
        x.getResponseHeaders().set("Location", r + (r.contains("?") ? "&" : "?") + "code=" + code
                + (q.containsKey("state") ? "&state=" + URLEncoder.encode(q.get("state"), StandardCharsets.UTF_8) : ""));
        throw new Status(302);
    }

    private Object token(Map<String, String> f) {
        // client_id, redirect_uri and code_verifier in the form are never read. RFC 6749 and RFC
        // 7636 have a token endpoint check these against the authorization request that produced
        // the code.
        String user = "authorization_code".equals(f.get("grant_type")) ? codes.remove(String.valueOf(f.get("code")))
                : "refresh_token".equals(f.get("grant_type")) ? codes.get("refresh/" + f.get("refresh_token")) : null;
        if (user == null) throw new Status(400);
        String refresh = UUID.randomUUID().toString();
        codes.put("refresh/" + refresh, user);
        String now = OffsetDateTime.now(ZoneOffset.UTC).withNano(0).toString();
        Map<String, Object> c = map("iss", url() + "/auth", "sub", "u-" + user, "exp", System.currentTimeMillis() / 1000 + 3600,
                "preferred_username", user, "display_username", user, "legacy_uid", "u-" + user, "email", user + "@example.invalid",
                "avatar", url() + "/img/" + user + ".png", "created_at", 1700000000000L, "updated_at_internal", now, "confirmed_at", now, "accessed_at", now);
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String jwt = b64.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(gson.toJson(c).getBytes(StandardCharsets.UTF_8)) + ".";
        claims(jwt);
        // The answer has no id_token, which an OpenID Connect token response includes for the
        // openid scope. The user's claims travel only in the unsigned access_token.
        return map("access_token", jwt, "token_type", "Bearer", "expires_in", 3600, "refresh_token", refresh, "scope", "openid email profile offline_access");
    }

    // ---------------------------------------------------------------- scores, check-ins, documents

    private Object addScore(JsonObject b) {
        String uid = b.get("uid").getAsString(), type = b.get("type").getAsString();
        if (!uid.equals(uid(b.get("token").getAsString()))) throw new Status(401);
        JsonObject conf = JsonParser.parseString(text("scores.json")).getAsJsonObject(), pts = conf.getAsJsonObject("points");
        boolean onlyOnce = conf.getAsJsonArray("once").contains(b.get("type"));
        String key = uid + "/" + type + "/" + (b.has("id") ? b.get("id").getAsString()
                : type.equals("daily_bonus") ? LocalDate.now(ZoneOffset.UTC).toString() : onlyOnce ? "" : UUID.randomUUID().toString());
        int p = (pts.has(type) ? pts.get(type) : pts.get("default")).getAsInt();
        boolean added = once.add(key);
        if (added) points.merge(uid, p, Integer::sum);
        return map("success", added, "points", added ? p : 0);
    }

    private Object scores(Map<String, String> q) {
        String uid = q.get("uid");
        if (uid == null || !uid.equals(uid(q.get("token")))) throw new Status(401);
        List<String> order = new ArrayList<>(points.keySet());
        order.sort((a, b) -> points.get(b) - points.get(a));
        List<Object> top = new ArrayList<>();
        for (int i = 0; i < Math.min(10, order.size()); i++) top.add(userScore(order.get(i), i + 1));
        return map("topUsers", top, "me", userScore(uid, order.indexOf(uid) + 1));
    }

    private Object userScore(String uid, int position) {
        JsonObject u = users.getOrDefault(uid, new JsonObject());
        return map("uid", uid, "username", u.has("preferred_username") ? u.get("preferred_username").getAsString() : uid,
                "position", position, "score", points.getOrDefault(uid, 0), "avatar", u.has("avatar") ? u.get("avatar").getAsString() : null);
    }

    private Map<String, JsonObject> checkins(String episode) {
        if (episode == null) throw new Status(400);
        return checkins.computeIfAbsent(episode, k -> Collections.synchronizedMap(new LinkedHashMap<>()));
    }

    private Object checkin(Map<String, String> q) {
        String uid = uid(q.get("token"));
        if (!uid.equals(q.get("uid"))) throw new Status(401);
        JsonObject u = users.get(uid), c = new JsonObject();
        c.addProperty("avatar", u.get("avatar").getAsString());
        c.addProperty("timestamp", System.currentTimeMillis() / 1000);
        c.addProperty("uid", uid);
        c.addProperty("username", u.get("preferred_username").getAsString());
        return checkins(q.get("episodeID")).computeIfAbsent(uid, k -> c);
    }

    private Object checkinList(Map<String, String> q) {
        List<JsonObject> all = new ArrayList<>(checkins(q.get("episodeID")).values());
        int offset = Integer.parseInt(q.getOrDefault("offset", "0")), limit = Integer.parseInt(q.getOrDefault("limit", "100"));
        return map("list", all.subList(Math.min(offset, all.size()), Math.min(all.size(), offset + limit)), "offset", offset, "limit", limit, "count", all.size());
    }

    private Object documents(Map<String, String> q, String auth) {
        Set<Long> decided = decidedDocuments.getOrDefault(uid(auth), Collections.emptySet());
        JsonArray open = new JsonArray();
        for (JsonElement d : json("documents.json"))
            if (!decided.contains(d.getAsJsonObject().get("documentId").getAsLong()) && !"1".equals(q.get("onlyOptional"))) open.add(d);
        return open;
    }

    private Object acceptDocument(JsonObject b, String auth) {
        uid(auth);
        decidedDocuments.computeIfAbsent(b.get("userId").getAsString(), k -> ConcurrentHashMap.newKeySet()).add(b.get("documentId").getAsLong());
        return map("success", true);
    }

    // ---------------------------------------------------------------- chat socket

    @SuppressWarnings("unchecked")
    private void chatListeners() {
        chat.addEventListener("join", Map.class, (client, d, ack) -> {
            if (d.get("id") != null) { // a swing-o-meter's live result
                client.joinRoom("som/" + d.get("id"));
                client.sendEvent("result", swing(((Number) d.get("id")).intValue()));
                return;
            }
            client.joinRoom(ROOM);
            client.sendEvent("join", map());
            client.sendEvent("history", new ArrayList<>(history));
            if (paused) client.sendEvent("paused", map());
        });
        chat.addEventListener("authenticate", Map.class, (client, d, ack) -> {
            try {
                JsonObject c = claims(String.valueOf(d.get("token")));
                String uid = c.get("legacy_uid").getAsString();
                client.set("uid", uid);
                client.joinRoom("user/" + uid);
                client.sendEvent(banned.contains(uid) ? "errorCode" : "authenticated", banned.contains(uid) ? "ERR_CODE_USER_BANNED" : map());
            } catch (Status s) {
                client.sendEvent("errorCode", "ERR_CODE_NOT_AUTHENTICATED");
            }
        });
        chat.addEventListener("message", Map.class, (client, d, ack) -> {
            String uid = client.get("uid");
            long now = System.currentTimeMillis();
            if (uid == null) client.sendEvent("errorCode", "ERR_CODE_NOT_AUTHENTICATED");
            else if (banned.contains(uid)) client.sendEvent("errorCode", "ERR_CODE_USER_BANNED");
            else if (paused) client.sendEvent("errorMsg", "paused");
            else if (now - lastMessage.getOrDefault(uid, 0L) < slowdownMs) client.sendEvent("slowdown", map("timeUntilNextMessage", slowdownMs - now + lastMessage.get(uid)));
            else {
                lastMessage.put(uid, now);
                JsonObject u = users.get(uid);
                Map<String, Object> m = map("id", "" + ids.incrementAndGet(), "text", d.get("text"), "uid", uid, "timestamp", now / 1000, "likes", 0,
                        "avatar", u.get("avatar").getAsString(), "refersToID", d.get("refersToID"), "username", u.get("preferred_username").getAsString(), "vip", false);
                history.add(m);
                if (history.size() > 1000) history.remove(0);
                chat.getRoomOperations(ROOM).sendEvent("message", m);
                Map<String, Object> to = find((String) d.get("refersToID"));
                if (to != null) activity(to, uid, m);
            }
        });
        chat.addEventListener("like", Map.class, (client, d, ack) -> {
            String uid = client.get("uid");
            Map<String, Object> m = find(String.valueOf(d.get("id")));
            int dir = ((Number) d.get("direction")).intValue();
            if (uid == null || m == null) return;
            Set<String> by = likes.computeIfAbsent((String) m.get("id"), k -> ConcurrentHashMap.newKeySet());
            if (dir > 0 ? by.add(uid) : by.remove(uid)) {
                m.put("likes", by.size());
                chat.getRoomOperations(ROOM).sendEvent("like", client, map("id", m.get("id"), "direction", dir)); // the liker counted it already
                if (dir > 0) activity(m, uid, null);
            }
        });
        chat.addEventListener("vote", Map.class, (client, d, ack) -> swingVote(d));
        chat.addEventListener("report", Map.class, (client, d, ack) -> {
            if (client.get("uid") == null) return;
            Set<String> by = reports.computeIfAbsent(String.valueOf(d.get("id")), k -> ConcurrentHashMap.newKeySet());
            if (((Number) d.get("direction")).intValue() > 0) by.add(client.get("uid") + "/" + d.get("username"));
            else by.remove(client.get("uid") + "/" + d.get("username"));
        });
    }

    /** A swing-o-meter vote (0..1); with oldValue it replaces that user's earlier vote. */
    private void swingVote(Map<?, ?> d) {
        int id = ((Number) d.get("id")).intValue();
        double value = ((Number) d.get("value")).doubleValue();
        Number old = (Number) d.get("oldValue");
        swings.compute(id, (k, s) -> {
            s = s == null ? new double[2] : s;
            s[0] += value - (old == null || s[1] == 0 ? 0 : old.doubleValue());
            if (old == null || s[1] == 0) s[1]++;
            return s;
        });
        chat.getRoomOperations("som/" + id).sendEvent("result", swing(id));
    }

    /** The overall result, -1 (all left) .. 1 (all right). */
    private Map<String, Object> swing(int id) {
        double[] s = swings.getOrDefault(id, new double[2]);
        return map("id", id, "value", s[1] == 0 ? 0.0 : 2 * s[0] / s[1] - 1);
    }

    private Map<String, Object> find(String id) {
        for (Map<String, Object> m : history) if (m.get("id").equals(id)) return m;
        return null;
    }

    /** Tells the author of a message that user uid replied to it (or, without a reply, liked it). */
    private void activity(Map<String, Object> to, String uid, Map<String, Object> reply) {
        Map<String, Object> a = map("activityMessageID", "a" + ids.incrementAndGet(), "refersToID", to.get("id"), "refersToMessage", to.get("text"),
                "refersToUID", to.get("uid"), "refersToUsername", to.get("username"), "refersToAvatar", to.get("avatar"),
                "timestamp", System.currentTimeMillis() / 1000, "linksToID", "");
        JsonObject u = users.get(uid);
        a.putAll(map("linksToUID", uid, "linksToUsername", u.get("preferred_username").getAsString(), "linksToAvatar", u.get("avatar").getAsString()));
        if (reply != null) a.putAll(map("linksToID", reply.get("id"), "linksToMessage", reply.get("text")));
        chat.getRoomOperations("user/" + to.get("uid")).sendEvent("activity", a);
    }

    /** Reports of a message: "reporter uid/named user" entries. */
    public Set<String> reports(String messageId) {
        return reports.getOrDefault(messageId, Collections.emptySet());
    }

    // operator action on the published config: maintenance mode on/off

    public void maintenance(boolean on) {
        maintenance = on;
    }

    /** Turns the consent screen (the config's sourcepoint block) on or off. */
    public void consent(boolean on) {
        consent = on;
    }

    /** Turns the feature-discovery prompts (the config's defaults.welneLin) on or off. */
    public void featureDiscovery(boolean on) {
        featureDiscovery = on;
    }

    /** Puts a new text entry on top of the feeds, as the editors publish one. */
    public void publish(int id, String title) {
        published.add(0, gson.fromJson("{\"id\": " + id + ", \"type\": {\"slug\": \"text\", \"name\": \"Text\"}, \"active\": 1}", JsonObject.class));
        published.get(0).addProperty("title", title);
    }

    /** Publishes the config under a new version. */
    public void configVersion(int version) {
        configVersion = version;
    }

    // moderator actions, called by a run or a test in-process

    public void pause(boolean pause) {
        paused = pause;
        chat.getRoomOperations(ROOM).sendEvent(pause ? "paused" : "resumed", map());
    }

    public void slowDown(long ms) {
        slowdownMs = ms;
        chat.getRoomOperations(ROOM).sendEvent("slowdown", map("timeUntilNextMessage", ms));
    }

    public void closeCountdown(boolean start, long remainingMs) {
        chat.getRoomOperations(ROOM).sendEvent("closeCountdown", map("action", start ? "start" : "cancel", "remainingTime", remainingMs));
    }

    public void remove(String messageId) {
        Map<String, Object> m = find(messageId);
        if (m != null && history.remove(m)) chat.getRoomOperations(ROOM).sendEvent("remove", map("id", messageId));
    }

    public void ban(String uid) {
        banned.add(uid);
        chat.getRoomOperations("user/" + uid).sendEvent("errorCode", "ERR_CODE_USER_BANNED");
    }
}
