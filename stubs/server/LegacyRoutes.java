// Calls of the older screens on the stub server: the recently viewed products (recentlyViewList), the cart
// (cartAdd, cartCount) and the skin measurement history (beautyToc). Members and products are MemberRoutes'
// (data/member); what each member viewed and measured is in data/legacy; the carts are kept in memory, by
// member, or by device for a visitor who is not logged in.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class LegacyRoutes {
    /** Cart lines (prdSeq -> quantity) by owner: a member prefix, or "device:" + device_id. */
    private static final Map<String, Map<String, Integer>> carts = new ConcurrentHashMap<>();

    static void register(HttpServer s) {
        s.createContext("/kr/ko/app/svr/recentlyViewList.json", Server.safe(LegacyRoutes::recentlyViewList));
        s.createContext("/kr/ko/app/svr/cartAdd.json", Server.safe(LegacyRoutes::cartAdd));
        s.createContext("/kr/ko/app/svr/cartCount.json", Server.safe(LegacyRoutes::cartCount));
        s.createContext("/kr/ko/app/svr/beautyToc.json", Server.safe(LegacyRoutes::beautyToc));
    }

    static Properties load(String name) throws IOException {
        return Server.properties("legacy/" + name);
    }

    /** The catalog key (p1, p2, ...) of a prdSeq, or null. */
    static String product(Properties products, String prdSeq) {
        if (prdSeq == null || prdSeq.isEmpty()) return null;
        for (String name : products.stringPropertyNames()) {
            if (name.endsWith(".prdSeq") && prdSeq.equals(products.getProperty(name))) {
                return name.substring(0, name.length() - ".prdSeq".length());
            }
        }
        return null;
    }

    /** An absolute URL on this server for a path of it, as the caller reached the server. */
    static String absolute(HttpExchange ex, String path) {
        if (path == null || path.isEmpty() || path.startsWith("http")) return path;
        return "http://" + ex.getRequestHeaders().getFirst("Host") + path;
    }

    static String productLink(String prdSeq) {
        return "/kr/ko/mProductView.do?prdSeq=" + prdSeq;
    }

    /** The products the logged-in member viewed, latest first; empty for a visitor. */
    static void recentlyViewList(HttpExchange ex) throws IOException {
        Map<String, String> params = Server.params(ex);
        String member = MemberRoutes.findMember(MemberRoutes.load("members.properties"), params);
        Properties products = MemberRoutes.load("products.properties");
        StringBuilder list = new StringBuilder();
        String viewed = member == null ? "" : load("recently.properties").getProperty(member + ".viewed", "");
        for (String prdSeq : viewed.split(",")) {
            String p = product(products, prdSeq.trim());
            if (p == null) continue;
            if (list.length() > 0) list.append(',');
            list.append("{\"prdImg\":").append(Server.q(absolute(ex, products.getProperty(p + ".image"))))
                    .append(",\"lnk\":").append(Server.q(productLink(prdSeq.trim()))).append('}');
        }
        Server.json(ex, "{" + MemberRoutes.header("0000", "") + ",\"recentlyViewList\":[" + list + "]}");
    }

    /** The cart of the caller: the member's, or the device's for a visitor; null without either. */
    static Map<String, Integer> cartOf(Map<String, String> params) throws IOException {
        String member = MemberRoutes.findMember(MemberRoutes.load("members.properties"), params);
        String device = params.get("device_id");
        String owner = member != null ? member : device == null || device.isEmpty() ? null : "device:" + device;
        return owner == null ? null : carts.computeIfAbsent(owner, k -> new LinkedHashMap<>());
    }

    static int total(Map<String, Integer> cart) {
        int total = 0;
        for (int qty : cart.values()) total += qty;
        return total;
    }

    /**
     * Adds one product (prdSeq, ordQty) or several (prdCnt, prdListStr: "prdSeq=..&ordQty=..|prdSeq=.."). An
     * unknown product answers 0008 and adds nothing; a quantity that is not a positive number answers 0002.
     */
    static void cartAdd(HttpExchange ex) throws IOException {
        Map<String, String> params = Server.params(ex);
        Map<String, Integer> cart = cartOf(params);
        if (cart == null) {
            Server.json(ex, "{" + MemberRoutes.header("0001", "No member or device to keep a cart for.") + "}");
            return;
        }
        Properties products = MemberRoutes.load("products.properties");
        Map<String, Integer> lines = new LinkedHashMap<>();
        String list = params.get("prdListStr");
        String[] items = params.containsKey("prdCnt") && list != null ? list.split("\\|") : new String[]{null};
        for (String item : items) {
            Map<String, String> line = params;
            if (item != null) {
                line = new LinkedHashMap<>();
                for (String pair : item.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) line.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
            String prdSeq = line.get("prdSeq");
            if (product(products, prdSeq) == null) {
                Server.json(ex, "{" + MemberRoutes.header("0008", "This product cannot be put in the cart.") + "}");
                return;
            }
            int qty;
            try {
                qty = Integer.parseInt(line.getOrDefault("ordQty", ""));
            } catch (NumberFormatException e) {
                qty = 0;
            }
            if (qty <= 0) {
                Server.json(ex, "{" + MemberRoutes.header("0002", "Check the quantity.") + "}");
                return;
            }
            lines.merge(prdSeq, qty, Integer::sum);
        }
        int prdCartCnt;
        synchronized (cart) {
            lines.forEach((prdSeq, qty) -> cart.merge(prdSeq, qty, Integer::sum));
            prdCartCnt = cart.getOrDefault(lines.keySet().iterator().next(), 0);
        }
        Server.json(ex, "{" + MemberRoutes.header("0000", "") + ",\"cartCnt\":" + Server.q(String.valueOf(cart.size()))
                + ",\"cartTotal\":" + Server.q(String.valueOf(total(cart)))
                + ",\"prdCartCnt\":" + Server.q(String.valueOf(prdCartCnt)) + "}");
    }

    static void cartCount(HttpExchange ex) throws IOException {
        Map<String, Integer> cart = cartOf(Server.params(ex));
        int total = cart == null ? 0 : total(cart);
        Server.json(ex, "{" + MemberRoutes.header("0000", "") + ",\"cartTotal\":" + Server.q(String.valueOf(total)) + "}");
    }

    /**
     * Code 4: the logged-in member's skin measurements (data/legacy/skin.properties, m1.1.*, m1.2.*, ...), each
     * with the catalog products recommended for it (the keys of the app's model). A visitor or another code gets no list.
     */
    static void beautyToc(HttpExchange ex) throws IOException {
        Map<String, String> params = Server.params(ex);
        String member = MemberRoutes.findMember(MemberRoutes.load("members.properties"), params);
        if (member == null || !"4".equals(params.get("code"))) {
            Server.json(ex, "{" + MemberRoutes.header("0000", "") + "}");
            return;
        }
        Properties skin = load("skin.properties");
        Properties products = MemberRoutes.load("products.properties");
        String[] fields = {"measureDate", "skinType", "hydration", "sebumt", "sebumu", "pore", "wrinkle", "melanin",
                "elasticity", "sensitivity_type", "age"};
        StringBuilder list = new StringBuilder();
        for (int n = 1; skin.getProperty(member + "." + n + ".measureDate") != null; n++) {
            String prefix = member + "." + n + ".";
            if (list.length() > 0) list.append(',');
            list.append("{\"seq\":").append(Server.q(String.valueOf(n)));
            for (String f : fields) {
                list.append(',').append(Server.q(f)).append(':').append(Server.q(skin.getProperty(prefix + f, "")));
            }
            StringBuilder prd = new StringBuilder();
            for (String prdSeq : skin.getProperty(prefix + "prdSeqs", "").split(",")) {
                String p = product(products, prdSeq.trim());
                if (p == null) continue;
                if (prd.length() > 0) prd.append(',');
                prd.append("{\"prdSeq\":").append(Server.q(prdSeq.trim()))
                        .append(",\"prdNm\":").append(Server.q(products.getProperty(p + ".name", "")))
                        .append(",\"catNm\":").append(Server.q(products.getProperty(p + ".catNm", "")))
                        .append(",\"salPrc\":").append(Server.q(products.getProperty(p + ".salPrc", "")))
                        .append(",\"stdPrc\":").append(Server.q(products.getProperty(p + ".stdPrc", "")))
                        .append(",\"prdImg\":").append(Server.q(products.getProperty(p + ".image", "")))
                        .append(",\"lnk\":").append(Server.q(productLink(prdSeq.trim()))).append('}');
            }
            list.append(",\"prd_List\":[").append(prd).append("]}");
        }
        Server.json(ex, "{" + MemberRoutes.header("0000", "") + ",\"mergelist\":[" + list + "]}");
    }
}
