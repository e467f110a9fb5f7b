// Start-up calls of the stub server: the maintenance notice page (Inspect.html, EUC-KR) and the intro call
// (app/svr/intro.json: signing hash check, version check, intro images, notice popup). The answers come from
// data/intro (intro.properties; notice.txt holds a notice only while there is one) and the posted parameters.
// POST /stub/intro/state sets a run's own state (notice, latest, minimum, images=none); "reset" drops it.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class IntroRoutes {
    /** The first part of the notice page, which the app looks for before the notice text. */
    static final String NOTICE_KEY = "INSPECTION";
    /** Values set by POST /stub/intro/state; they win over the data files until reset. */
    private static final Map<String, String> state = new ConcurrentHashMap<>();

    static void register(HttpServer s) {
        s.createContext("/kr/ko/Inspect.html", Server.safe(IntroRoutes::inspect));
        s.createContext("/kr/ko/app/svr/intro.json", Server.safe(IntroRoutes::intro));
        s.createContext("/stub/intro/state", Server.safe(IntroRoutes::setState));
    }

    static Properties data() throws IOException {
        return Server.properties("intro/intro.properties");
    }

    static String value(Properties data, String key) {
        return state.containsKey(key) ? state.get(key) : data.getProperty(key, "");
    }

    /** The notice page: empty unless a notice is set; then the key, two breaks and the notice. */
    static void inspect(HttpExchange ex) throws IOException {
        String notice = state.containsKey("notice") ? state.get("notice")
                : Server.data("intro/notice.txt", StandardCharsets.UTF_8);
        String page = notice == null || notice.trim().isEmpty() ? "" : NOTICE_KEY + "<br /><br />" + notice.trim();
        Server.send(ex, 200, "text/html; charset=EUC-KR", page.getBytes(Charset.forName("EUC-KR")));
    }

    static void intro(HttpExchange ex) throws IOException {
        Map<String, String> params = Server.params(ex);
        Properties data = data();

        String hash = params.getOrDefault("hash", "");
        boolean known = !hash.isEmpty() && hash.equalsIgnoreCase(data.getProperty("signature", "").trim());

        String ver = params.getOrDefault("ver", "");
        String latest = value(data, "latest");
        String method = compare(ver, value(data, "minimum")) < 0 ? "3" : compare(ver, latest) < 0 ? "2" : "0";

        StringBuilder images = new StringBuilder();
        if (!"none".equals(state.get("images"))) {
            for (int i = 1; data.containsKey("image." + i + ".bgImg"); i++) {
                if (images.length() > 0) images.append(',');
                images.append('{');
                String[] keys = {"bgImg", "scrnAstcTtl1", "scrnAstcTtl2", "scrnTtl1", "scrnTtl2"};
                for (int k = 0; k < keys.length; k++) {
                    if (k > 0) images.append(',');
                    images.append(Server.q(keys[k])).append(':')
                            .append(Server.q(data.getProperty("image." + i + "." + keys[k], "")));
                }
                images.append('}');
            }
        }

        // the notice popup's data, when the intro data holds one
        String notice = Server.object(data, "notice_info.", "type", "title", "contents", "smallImg", "largeImg", "lnk");

        Server.json(ex, "{\"ver_info\":{\"ver\":" + Server.q(latest) + ",\"aplyMethod\":" + Server.q(method)
                + ",\"cachingVer\":" + Server.q(data.getProperty("cachingVer", "")) + "},"
                + "\"hashkey_info\":{\"byPassFg\":\"N\",\"uniqFl\":" + Server.q(known ? "Y" : "N") + "},"
                + "\"intro_imgs\":[" + images + "]" + (notice.isEmpty() ? "" : ",\"notice_info\":" + notice) + "}");
    }

    /** Compares dotted versions part by part as numbers ("1.10" is after "1.9"); a missing part is 0. */
    static int compare(String a, String b) {
        String[] x = a.trim().split("\\."), y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) return d;
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        if (i >= parts.length) return 0;
        String digits = parts[i].replaceAll("\\D.*$", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    static void setState(HttpExchange ex) throws IOException {
        Map<String, String> params = Server.params(ex);
        if (params.containsKey("reset")) state.clear();
        for (String key : new String[]{"notice", "latest", "minimum", "images"}) {
            if (params.containsKey(key)) state.put(key, params.get(key));
        }
        Server.json(ex, "{\"state\":" + Server.q(state.toString()) + "}");
    }
}
