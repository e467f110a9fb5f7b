// The push SDK's server (com.valtarel.sdk read receipts): POST /push/readMsg takes
// {"appId", "deviceId", "msgIds": [...]} and keeps each device's read message ids; GET /push/readMsg?deviceId=
// lists them. Answers {"code": "000"} when the device and the ids are there, "101"/"102" when one is missing.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class PushRoutes {
    private static final Map<String, Set<String>> readByDevice = new ConcurrentHashMap<>();

    static void register(HttpServer s) {
        s.createContext("/push/readMsg", Server.safe(PushRoutes::readMsg));
    }

    static void readMsg(HttpExchange ex) throws IOException {
        if ("GET".equals(ex.getRequestMethod())) {
            String device = Server.params(ex).getOrDefault("deviceId", "");
            Set<String> read = readByDevice.getOrDefault(device, Set.of());
            List<String> quoted = new ArrayList<>();
            synchronized (read) {
                for (String id : read) quoted.add(Server.q(id));
            }
            Server.json(ex, "{\"deviceId\":" + Server.q(device) + ",\"msgIds\":[" + String.join(",", quoted) + "]}");
            return;
        }
        String body = new String(Server.body(ex), StandardCharsets.UTF_8);
        String device = stringMember(body, "deviceId");
        List<String> ids = arrayMember(body, "msgIds");
        if (device == null || device.isEmpty()) {
            Server.json(ex, "{\"code\":\"101\",\"message\":\"unknown device\"}");
            return;
        }
        if (ids.isEmpty()) {
            Server.json(ex, "{\"code\":\"102\",\"message\":\"no message ids\"}");
            return;
        }
        Set<String> read = readByDevice.computeIfAbsent(device, k -> new LinkedHashSet<>());
        int added = 0;
        synchronized (read) {
            for (String id : ids) if (read.add(id)) added++;
        }
        Server.json(ex, "{\"code\":\"000\",\"message\":\"ok\",\"newlyRead\":" + added + "}");
    }

    private static String stringMember(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return m.find() ? unescape(m.group(1)) : null;
    }

    private static List<String> arrayMember(String json, String name) {
        List<String> out = new ArrayList<>();
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\\[([^\\]]*)\\]").matcher(json);
        if (m.find()) {
            Matcher item = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(m.group(1));
            while (item.find()) {
                if (!item.group(1).isEmpty()) out.add(unescape(item.group(1)));
            }
        }
        return out;
    }

    private static String unescape(String s) {
        return s.replace("\\/", "/").replace("\\\"", "\"").replace("\\\\", "\\");
    }
}
