/*
 * Replacement for AMap's web service (restapi.amap.com), which the real AMap search SDK calls and
 * which can't be reached here. A plain JDK HTTP server on 127.0.0.1 (port 80 by default); the JVM
 * reaches it through a hosts file (-Djdk.net.hosts.file=stubs/hosts). It answers geocoding,
 * reverse geocoding, input tips, POI search (by text and around a point) and driving routes from
 * the gazetteer places.json beside this file, by real matching, nearest-place and distance
 * computation, in the plain JSON the SDK parses (status, info, infocode, "lng,lat" points).
 * Start it alone: mvn -q compile exec:java -Dexec.mainClass=replacement.AmapServer
 */
package replacement;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class AmapServer {

    /** Average driving speed used for route durations, km/h. */
    private static final double SPEED_KMH = 60;

    private final HttpServer server;
    private final List<Map<String, String>> places = new ArrayList<>();

    private AmapServer(int port, Path gazetteer) throws IOException {
        for (JsonElement e : JsonParser.parseString(Files.readString(gazetteer, StandardCharsets.UTF_8)).getAsJsonArray()) {
            Map<String, String> place = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                place.put(f.getKey(), f.getValue().getAsString());
            }
            places.add(place);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static AmapServer start(int port) throws IOException {
        return new AmapServer(port, Path.of(System.getProperty("passengers.places", "stubs/replacement/places.json")));
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 80);
        System.out.println("AMap web-service replacement on 127.0.0.1");
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Neither the key nor the output parameter is read: AMap's web service refuses a request
     * without a valid key and can answer in XML when output asks for it, while this server answers
     * every request in JSON, with or without a key.
     */
    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), q);
        parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), q);
        Object reply;
        switch (ex.getRequestURI().getPath()) {
            case "/v3/geocode/geo":
                reply = geo(q);
                break;
            case "/v3/geocode/regeo":
                reply = regeo(q);
                break;
            case "/v3/assistant/inputtips":
                reply = tips(q);
                break;
            case "/v3/place/text":
                reply = text(q);
                break;
            case "/v3/place/around":
                reply = around(q);
                break;
            case "/v3/direction/driving":
                reply = driving(q);
                break;
            default:
                reply = envelope("0", "INVALID_REQUEST", "20000");
        }
        byte[] body = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static Map<String, Object> envelope(String status, String info, String infocode) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("status", status);
        r.put("info", info);
        r.put("infocode", infocode);
        return r;
    }

    private static Map<String, Object> ok() {
        return envelope("1", "OK", "10000");
    }

    private static double[] point(String lngLat) {
        String[] p = lngLat.split(",");
        return new double[]{Double.parseDouble(p[0]), Double.parseDouble(p[1])};
    }

    private static String fmt(double lng, double lat) {
        return String.format(Locale.ROOT, "%.6f,%.6f", lng, lat);
    }

    private static double meters(double[] a, double[] b) {
        return AppServer.distanceKm(a[0], a[1], b[0], b[1]) * 1000;
    }

    private double[] at(Map<String, String> place) {
        return new double[]{Double.parseDouble(place.get("lng")), Double.parseDouble(place.get("lat"))};
    }

    /**
     * Places whose name, address or district contain the words (less any province, city or
     * district name they start with). The city (a city, a district or an adcode) keeps the answer
     * to its places when limit is true; otherwise its places come first and the others follow.
     */
    private List<Map<String, String>> match(String words, String city, boolean limit) {
        List<Map<String, String>> found = new ArrayList<>();
        List<Map<String, String>> elsewhere = new ArrayList<>();
        if (words == null || words.isEmpty()) {
            return found;
        }
        for (Map<String, String> p : places) {
            String text = p.get("province") + p.get("city") + p.get("district") + p.get("name") + p.get("address");
            String rest = words.replace(p.get("province"), "").replace(p.get("city"), "").replace(p.get("district"), "");
            if (text.contains(words) || words.contains(p.get("name")) || (!rest.isEmpty() && text.contains(rest))) {
                (inCity(p, city) ? found : elsewhere).add(p);
            }
        }
        if (!limit) {
            found.addAll(elsewhere);
        }
        return found;
    }

    private static boolean inCity(Map<String, String> p, String city) {
        return city == null || city.isEmpty() || p.get("city").contains(city) || city.contains(p.get("city"))
                || p.get("district").equals(city) || p.get("adcode").equals(city);
    }

    private static boolean limit(Map<String, String> q) {
        return "true".equals(q.get("citylimit"));
    }

    private Map<String, String> nearest(double[] to) {
        return places.stream().min(Comparator.comparingDouble(p -> meters(at(p), to))).orElse(null);
    }

    private Map<String, Object> geo(Map<String, String> q) {
        List<Map<String, Object>> codes = new ArrayList<>();
        for (Map<String, String> p : match(q.get("address"), q.get("city"), limit(q))) {
            Map<String, Object> g = new LinkedHashMap<>();
            g.put("formatted_address", p.get("province") + p.get("city") + p.get("district") + p.get("name"));
            g.put("province", p.get("province"));
            g.put("citycode", p.get("citycode"));
            g.put("city", p.get("city"));
            g.put("district", p.get("district"));
            g.put("township", new ArrayList<>());
            g.put("adcode", p.get("adcode"));
            g.put("location", fmt(at(p)[0], at(p)[1]));
            g.put("level", p.get("level"));
            codes.add(g);
        }
        Map<String, Object> r = ok();
        r.put("count", String.valueOf(codes.size()));
        r.put("geocodes", codes);
        return r;
    }

    private Map<String, Object> regeo(Map<String, String> q) {
        double[] where = point(q.get("location"));
        Map<String, String> p = nearest(where);
        Map<String, Object> component = new LinkedHashMap<>();
        component.put("province", p.get("province"));
        component.put("city", p.get("city"));
        component.put("citycode", p.get("citycode"));
        component.put("district", p.get("district"));
        component.put("adcode", p.get("adcode"));
        component.put("township", p.get("township"));
        component.put("towncode", p.get("adcode") + "000");
        Map<String, Object> regeocode = new LinkedHashMap<>();
        regeocode.put("formatted_address", p.get("province") + p.get("city") + p.get("district") + p.get("address"));
        regeocode.put("addressComponent", component);
        double radius = q.containsKey("radius") ? Double.parseDouble(q.get("radius")) : 1000;
        // Nearby POIs are added to every reverse geocode here, while AMap adds them only when
        // extensions=all is requested and gives just the address for the default base level.
        regeocode.put("pois", pois(where, radius, null, null));
        Map<String, Object> r = ok();
        r.put("regeocode", regeocode);
        return r;
    }

    private Map<String, Object> tips(Map<String, String> q) {
        List<Map<String, Object>> tips = new ArrayList<>();
        for (Map<String, String> p : match(q.get("keywords"), q.get("city"), limit(q))) {
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("id", p.get("id"));
            t.put("name", p.get("name"));
            t.put("district", p.get("province") + p.get("city") + p.get("district"));
            t.put("adcode", p.get("adcode"));
            t.put("location", fmt(at(p)[0], at(p)[1]));
            t.put("address", p.get("address"));
            tips.add(t);
        }
        Map<String, Object> r = ok();
        r.put("count", String.valueOf(tips.size()));
        r.put("tips", tips);
        return r;
    }

    private Map<String, Object> poi(Map<String, String> p, double[] from) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", p.get("id"));
        o.put("name", p.get("name"));
        o.put("type", p.get("type"));
        // The type code is always empty here, while AMap gives each POI its numeric category code,
        // so code that filters or groups by typecode finds nothing to use.
        o.put("typecode", "");
        o.put("address", p.get("address"));
        o.put("location", fmt(at(p)[0], at(p)[1]));
        o.put("pname", p.get("province"));
        o.put("cityname", p.get("city"));
        o.put("adname", p.get("district"));
        o.put("adcode", p.get("adcode"));
        o.put("citycode", p.get("citycode"));
        o.put("distance", from == null ? "" : String.valueOf(Math.round(meters(at(p), from))));
        return o;
    }

    /** Places within the radius, of the given types ("a|b", all when empty), nearest first. */
    private List<Map<String, Object>> pois(double[] from, double radius, String words, String types) {
        List<Map<String, String>> near = new ArrayList<>();
        // Each entry of types is compared whole with a place's type text, so a category code,
        // which AMap also accepts in types, matches nothing here.
        List<String> kinds = types == null || types.isEmpty() ? null : List.of(types.split("\\|"));
        for (Map<String, String> p : words == null || words.isEmpty() ? places : match(words, null, false)) {
            if (meters(at(p), from) <= radius && (kinds == null || kinds.contains(p.get("type")))) {
                near.add(p);
            }
        }
        near.sort(Comparator.comparingDouble(p -> meters(at(p), from)));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, String> p : near) {
            list.add(poi(p, from));
        }
        return list;
    }

    private Map<String, Object> paged(List<Map<String, Object>> all, Map<String, String> q) {
        int offset = Integer.parseInt(q.getOrDefault("offset", "20"));
        int page = Math.max(1, Integer.parseInt(q.getOrDefault("page", "1")));
        int from = Math.min(all.size(), (page - 1) * offset);
        Map<String, Object> r = ok();
        r.put("count", String.valueOf(all.size()));
        r.put("suggestion", Map.of("keywords", new ArrayList<>(), "cities", new ArrayList<>()));
        r.put("pois", all.subList(from, Math.min(all.size(), from + offset)));
        return r;
    }

    private Map<String, Object> text(Map<String, String> q) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, String> p : match(q.get("keywords"), q.get("city"), limit(q))) {
            list.add(poi(p, null));
        }
        return paged(list, q);
    }

    private Map<String, Object> around(Map<String, String> q) {
        double radius = Double.parseDouble(q.getOrDefault("radius", "3000"));
        return paged(pois(point(q.get("location")), radius, q.get("keywords"), q.get("types")), q);
    }

    /** A straight drive from origin to destination at SPEED_KMH, one step, with a taxi fare. */
    private Map<String, Object> driving(Map<String, String> q) {
        double[] from = point(q.get("origin"));
        double[] to = point(q.get("destination"));
        // This is the great-circle length between the two points, while AMap measures its routes
        // along roads, so AMap reports a longer distance for the same pair.
        long distance = Math.round(meters(from, to));
        long duration = Math.round(distance / (SPEED_KMH / 3.6));
        String polyline = fmt(from[0], from[1]) + ";" + fmt((from[0] + to[0]) / 2, (from[1] + to[1]) / 2) + ";" + fmt(to[0], to[1]);
        Map<String, Object> step = new LinkedHashMap<>();
        step.put("instruction", "沿道路行驶" + distance + "米到达终点");
        step.put("orientation", "");
        step.put("road", "");
        step.put("distance", String.valueOf(distance));
        step.put("tolls", "0");
        step.put("toll_distance", "0");
        step.put("duration", String.valueOf(duration));
        step.put("polyline", polyline);
        step.put("action", "");
        step.put("assistant_action", "到达目的地");
        Map<String, Object> path = new LinkedHashMap<>();
        path.put("distance", String.valueOf(distance));
        path.put("duration", String.valueOf(duration));
        path.put("strategy", "速度最快");
        path.put("tolls", "0");
        path.put("toll_distance", "0");
        path.put("restriction", "0");
        path.put("traffic_lights", "0");
        path.put("steps", List.of(step));
        Map<String, Object> route = new LinkedHashMap<>();
        route.put("origin", q.get("origin"));
        route.put("destination", q.get("destination"));
        route.put("taxi_cost", String.format(Locale.ROOT, "%.1f", 10 + Math.max(0, distance / 1000.0 - 3) * 2.5));
        route.put("paths", List.of(path));
        Map<String, Object> r = ok();
        r.put("count", "1");
        r.put("route", route);
        return r;
    }
}
