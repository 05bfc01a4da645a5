/*
 * Stands in for the weather server that WeatherHelper asks (One Call 2.5:
 * GET /data/2.5/onecall?exclude=minutely&appid&units=metric&lang&lat&lon), which cannot be reached here.
 * Every value is computed from the request and the clock: sunrise and sunset by the solar formula,
 * temperatures by latitude, season and hour, clouds, rain and snow from a slow wave over the place,
 * day or night icons by the sun. Metric units, English descriptions. Listens on 127.0.0.1 only.
 * Run: java stubs/onecall/WeatherServer.java [port]   (default 8080)
 */
package onecall;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class WeatherServer {

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("One Call stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/data/2.5/onecall", WeatherServer::handle);
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> q = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        // Only the query string is read. units, lang and exclude are parsed but never used, so
        // every reply is metric, English and includes all blocks, whereas the real service honours
        // these parameters.
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        double lat = number(q.get("lat")), lon = number(q.get("lon"));
        // Any non-empty appid is accepted, whereas the real service answers with this 401 for keys
        // it does not know.
        if (q.get("appid") == null || q.get("appid").isEmpty()) {
            reply(exchange, 401, "{\"cod\":401,\"message\":\"Invalid API key.\"}");
        } else if (!(Math.abs(lat) <= 90) || !(Math.abs(lon) <= 180)) {
            reply(exchange, 400, "{\"cod\":\"400\",\"message\":\"wrong latitude or longitude\"}");
        } else {
            reply(exchange, 200, answer(lat, lon, System.currentTimeMillis() / 1000));
        }
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    private static void reply(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String answer(double lat, double lon, long now) {
        int offset = (int) Math.round(lon / 15);
        // The zone is an Etc/GMT zone built from the longitude in whole hours, not the named
        // regional zone the real service returns. The Etc sign is inverted: lon 30 gives offset 2
        // and "Etc/GMT-2".
        String zone = offset == 0 ? "Etc/GMT" : "Etc/GMT" + (offset > 0 ? "-" : "+") + Math.abs(offset);
        long[] sun = sunriseSunset(lat, lon, now);
        double wind = 1 + 6 * (1 + Math.sin(now / 40000.0 + lon)) / 2;
        StringBuilder json = new StringBuilder(String.format(Locale.ROOT,
                "{\"lat\":%.4f,\"lon\":%.4f,\"timezone\":\"%s\",\"timezone_offset\":%d,\"current\":{\"dt\":%d,",
                lat, lon, zone, offset * 3600, now));
        if (sun != null) json.append(String.format(Locale.ROOT, "\"sunrise\":%d,\"sunset\":%d,", sun[0], sun[1]));
        double temp = temp(lat, lon, now), humidity = humidity(lat, lon, now);
        double vapour = humidity / 100 * 6.105 * Math.exp(17.27 * temp / (237.7 + temp));
        json.append(String.format(Locale.ROOT, "\"temp\":%.2f,\"feels_like\":%.2f,\"pressure\":%d,\"humidity\":%d,"
                        + "\"clouds\":%d,\"uvi\":%.2f,\"visibility\":%d,\"wind_speed\":%.2f,",
                temp, temp + 0.33 * vapour - 0.7 * wind - 4, Math.round(1013 + 8 * Math.sin(now / 300000.0 + lat)),
                Math.round(humidity), Math.round(clouds(lat, lon, now)), Math.max(0, 12 * sunHeight(lat, lon, now)),
                humidity > 95 ? 1500 : 10000, wind));
        json.append(conditions(lat, lon, now, true)).append("},\"hourly\":[");
        for (int h = 0; h < 48; h++) {
            long t = now - now % 3600 + h * 3600L;
            json.append(h == 0 ? "" : ",").append(String.format(Locale.ROOT, "{\"dt\":%d,\"temp\":%.2f,", t, temp(lat, lon, t)))
                    .append(conditions(lat, lon, t, true)).append('}');
        }
        json.append("],\"daily\":[");
        long noon = now - Math.floorMod(now + offset * 3600L, 86400) + 12 * 3600;
        for (int d = 0; d < 8; d++) {
            long t = noon + d * 86400L;
            double mean = mean(lat, t), rain = precipitation(lat, lon, t) * 8;
            // Daily entries carry only dt, min and max temperature, rain and weather, and hourly
            // ones only dt, temp and weather, which is far fewer fields than the real response
            // has.
            json.append(d == 0 ? "" : ",").append(String.format(Locale.ROOT,
                    "{\"dt\":%d,\"temp\":{\"min\":%.2f,\"max\":%.2f},%s", t, mean - 4, mean + 4,
                    rain > 0 ? String.format(Locale.ROOT, "\"rain\":%.2f,", rain) : ""))
                    .append(conditions(lat, lon, t, false)).append('}');
        }
        return json.append("]}").toString();
    }

    private static final String[][] KINDS = {
            {"01", "clear sky"}, {"02", "few clouds"}, {"03", "scattered clouds"}, {"04", "broken clouds"},
            {"09", "shower rain"}, {"10", "rain"}, {"11", "thunderstorm"}, {"13", "snow"}, {"50", "mist"}};

    /** The weather list for time t, after the rain or snow of the last hour when hourFall. */
    private static String conditions(double lat, double lon, long t, boolean hourFall) {
        double clouds = clouds(lat, lon, t), rain = precipitation(lat, lon, t), temp = temp(lat, lon, t);
        int kind = clouds < 11 ? 0 : clouds < 25 ? 1 : clouds < 51 ? 2 : 3;
        if (rain > 0) kind = temp < 0 ? 7 : temp > 24 && rain > 1.5 ? 6 : rain > 1 ? 4 : 5;
        else if (humidity(lat, lon, t) > 95) kind = 8;
        String icon = KINDS[kind][0] + (sunHeight(lat, lon, t) > -0.0145 ? "d" : "n");
        String fall = rain <= 0 || !hourFall ? "" : String.format(Locale.ROOT, "\"%s\":{\"1h\":%.2f},", kind == 7 ? "snow" : "rain", rain);
        // Each weather entry has only description and icon; the real one also carries id and main.
        return fall + String.format(Locale.ROOT, "\"weather\":[{\"description\":\"%s\",\"icon\":\"%s\"}]",
                KINDS[kind][1], icon);
    }

    private static double wave(double lat, double lon, long t) {
        return Math.sin(t / 50000.0 + lat * 0.37 + lon * 0.11) * 0.7 + Math.sin(t / 17000.0 + lon * 0.23) * 0.3;
    }

    private static double clouds(double lat, double lon, long t) {
        return 50 + 50 * wave(lat, lon, t);
    }

    private static double precipitation(double lat, double lon, long t) {
        return Math.max(0, (wave(lat, lon, t) - 0.7) * 10);
    }

    private static double humidity(double lat, double lon, long t) {
        return Math.min(100, 60 + 25 * Math.cos(2 * Math.PI * (solarHour(lon, t) - 5) / 24) + 15 * wave(lat, lon, t));
    }

    /** Mean of the day at latitude lat: colder towards the poles, warmer in the local summer. */
    private static double mean(double lat, long t) {
        double season = Math.cos(2 * Math.PI * (t / 86400.0 - 196) / 365.25);
        return 27 - 0.006 * lat * lat + 0.25 * lat * season;
    }

    private static double temp(double lat, double lon, long t) {
        return mean(lat, t) + 4 * Math.cos(2 * Math.PI * (solarHour(lon, t) - 15) / 24);
    }

    private static double solarHour(double lon, long t) {
        return Math.floorMod(t + (long) (lon * 240), 86400) / 3600.0;
    }

    /** Solar declination (rad) and equation of time (min) at time t (NOAA's fractional-year series). */
    private static double[] sun(long t) {
        double g = 2 * Math.PI / 365 * ((t / 86400.0) % 365.2422);
        double decl = 0.006918 - 0.399912 * Math.cos(g) + 0.070257 * Math.sin(g) - 0.006758 * Math.cos(2 * g)
                + 0.000907 * Math.sin(2 * g) - 0.002697 * Math.cos(3 * g) + 0.00148 * Math.sin(3 * g);
        double eq = 229.18 * (0.000075 + 0.001868 * Math.cos(g) - 0.032077 * Math.sin(g)
                - 0.014615 * Math.cos(2 * g) - 0.040849 * Math.sin(2 * g));
        return new double[]{decl, eq};
    }

    /** Sine of the sun's elevation at time t. */
    private static double sunHeight(double lat, double lon, long t) {
        double[] s = sun(t);
        double minutes = Math.floorMod(t, 86400) / 60.0 + s[1] + 4 * lon;
        double hourAngle = Math.toRadians(minutes / 4 - 180), phi = Math.toRadians(lat);
        return Math.sin(phi) * Math.sin(s[0]) + Math.cos(phi) * Math.cos(s[0]) * Math.cos(hourAngle);
    }

    /** Sunrise and sunset (s) of the local day around t, or null in a polar day or night. */
    private static long[] sunriseSunset(double lat, double lon, long t) {
        double[] s = sun(t);
        double phi = Math.toRadians(lat);
        double cos = Math.cos(Math.toRadians(90.833)) / (Math.cos(phi) * Math.cos(s[0])) - Math.tan(phi) * Math.tan(s[0]);
        if (Math.abs(cos) > 1) return null;
        double ha = Math.toDegrees(Math.acos(cos));
        long day = Math.floorDiv(t + (long) (lon * 240), 86400) * 86400;
        return new long[]{day + Math.round((720 - 4 * (lon + ha) - s[1]) * 60), day + Math.round((720 - 4 * (lon - ha) - s[1]) * 60)};
    }
}
