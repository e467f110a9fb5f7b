// The first-party event SDK's collector (app/pelralin, URL in res/values/sdk.xml): takes the event batches
// (bodies over 4 KB come deflated), keeps what it received so a run or test can read it back, and answers
// heartbeats with the sampling config of the heartbeat's service (data/collector/sampling/<service>.json,
// else default.json).
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

class CollectorRoutes {
    private static final String PATH = "/pelralin/collect";
    private static final int KEEP = 5000;
    private static final Pattern SERVICE_ID = Pattern.compile("\"service_id\":\"([A-Za-z0-9._-]{1,100})\"");

    /** One request as received: its kind (events / heartbeat), whether it came deflated, its size, its JSON. */
    private static final class Received {
        final long at = System.currentTimeMillis();
        final String kind;
        final boolean deflated;
        final int bytes;
        final String serviceId;
        final String packet;

        Received(String kind, boolean deflated, int bytes, String serviceId, String packet) {
            this.kind = kind;
            this.deflated = deflated;
            this.bytes = bytes;
            this.serviceId = serviceId;
            this.packet = packet;
        }
    }

    private static final List<Received> received = new ArrayList<>();

    static void register(HttpServer s) {
        s.createContext(PATH, Server.safe(CollectorRoutes::handle));
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if ("GET".equals(ex.getRequestMethod()) && path.equals(PATH)) {
            list(ex);
            return;
        }
        if (!"POST".equals(ex.getRequestMethod())) {
            Server.send(ex, 405, "text/plain", "POST or GET".getBytes(StandardCharsets.UTF_8));
            return;
        }
        boolean heartbeat = path.equals(PATH + "/heartbeat");
        if (!heartbeat && !path.equals(PATH)) {
            Server.send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] raw = Server.body(ex);
        boolean deflated = "deflate".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"));
        String packet;
        try {
            packet = new String(deflated ? inflate(raw) : raw, StandardCharsets.UTF_8).trim();
        } catch (DataFormatException e) {
            Server.send(ex, 400, "text/plain", ("bad deflate body: " + e.getMessage()).getBytes(StandardCharsets.UTF_8));
            return;
        }
        // a batch is {"packet_timestamp":...,"logs":[...]}
        if (!packet.startsWith("{") || !packet.endsWith("}") || !packet.contains("\"logs\":[")) {
            Server.send(ex, 400, "text/plain", "not a log packet".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Matcher m = SERVICE_ID.matcher(packet);
        String serviceId = m.find() ? m.group(1) : "";
        int logs = count(packet, "\"log_name\":");
        synchronized (received) {
            received.add(new Received(heartbeat ? "heartbeat" : "events", deflated, raw.length, serviceId, packet));
            if (received.size() > KEEP) received.remove(0);
        }
        if (heartbeat) {
            String config = serviceId.isEmpty() ? null : Server.data("collector/sampling/" + serviceId + ".json", StandardCharsets.UTF_8);
            if (config == null) config = Server.data("collector/sampling/default.json", StandardCharsets.UTF_8);
            Server.json(ex, config == null ? "{\"samplingRate\":100}" : config.trim());
        } else {
            Server.json(ex, "{\"result\":\"ok\",\"received\":" + logs + "}");
        }
    }

    /** GET /pelralin/collect[?service_id=..][&kind=events|heartbeat]: what was received, oldest first. */
    private static void list(HttpExchange ex) throws IOException {
        java.util.Map<String, String> p = Server.params(ex);
        String service = p.get("service_id");
        String kind = p.get("kind");
        StringBuilder b = new StringBuilder("[");
        synchronized (received) {
            for (Received r : received) {
                if (service != null && !service.equals(r.serviceId)) continue;
                if (kind != null && !kind.equals(r.kind)) continue;
                if (b.length() > 1) b.append(',');
                b.append("{\"at\":").append(r.at).append(",\"kind\":").append(Server.q(r.kind))
                        .append(",\"deflated\":").append(r.deflated).append(",\"bytes\":").append(r.bytes)
                        .append(",\"service_id\":").append(Server.q(r.serviceId))
                        .append(",\"packet\":").append(r.packet).append('}');
            }
        }
        Server.json(ex, b.append(']').toString());
    }

    private static byte[] inflate(byte[] raw) throws DataFormatException {
        Inflater inflater = new Inflater();
        try {
            inflater.setInput(raw);
            ByteArrayOutputStream out = new ByteArrayOutputStream(raw.length * 4);
            byte[] buf = new byte[8192];
            while (!inflater.finished()) {
                int n = inflater.inflate(buf);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    throw new DataFormatException("truncated");
                }
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            inflater.end();
        }
    }

    private static int count(String s, String what) {
        int n = 0;
        for (int i = s.indexOf(what); i >= 0; i = s.indexOf(what, i + what.length())) n++;
        return n;
    }
}
