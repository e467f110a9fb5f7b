// Member calls of the stub server: membership (memberInfo / snsmemberInfo), push consent (pushChk), the member
// card (memberAddMobileCard) and the barcode search. Members and products come from data/member; the push flags a
// member sets are kept in memory and answered from then on.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class MemberRoutes {
    /** The flags set through pushChk, by member prefix (m1, m2, ...). */
    private static final Map<String, Map<String, String>> pushFlags = new ConcurrentHashMap<>();

    static final String[] MEMBER_FIELDS = {"id", "name", "grade", "grade_cd", "beauty_point", "coupon_cnt",
            "cust_nm", "barcode", "ucstmId", "shaUCstmId", "sex", "brthDate", "empYn", "tot_member", "beauty_member",
            "snsType", "r_lgaeskey"};
    static final String[] MEMBERSHIP_FIELDS = {"lnk", "eventCl", "processState", "storeName", "processDate", "buttonText"};
    static final String[] PUSH_FIELDS = {"push_chk", "marketing_chk", "night_push_chk"};

    static void register(HttpServer s) {
        s.createContext("/kr/ko/app/login/memberInfo.json", Server.safe(ex -> memberInfo(ex, false)));
        s.createContext("/kr/ko/app/login/snsmemberInfo.json", Server.safe(ex -> memberInfo(ex, true)));
        s.createContext("/kr/ko/app/svr/pushChk.json", Server.safe(MemberRoutes::pushChk));
        s.createContext("/kr/ko/app/svr/memberAddMobileCard.json", Server.safe(MemberRoutes::mobileCard));
        s.createContext("/app/svr/barcodeSearchResult.json", Server.safe(MemberRoutes::barcodeSearch));
    }

    static Properties load(String name) throws IOException {
        return Server.properties("member/" + name);
    }

    /** The prefix of the member whose r_lgkey and r_lgval both match, or null. */
    static String findMember(Properties members, Map<String, String> params) {
        String key = params.get("r_lgkey"), val = params.get("r_lgval");
        if (key == null || key.isEmpty() || val == null || val.isEmpty()) return null;
        for (String name : members.stringPropertyNames()) {
            if (name.endsWith(".r_lgkey") && key.equals(members.getProperty(name))) {
                String prefix = name.substring(0, name.length() - ".r_lgkey".length());
                if (val.equals(members.getProperty(prefix + ".r_lgval"))) return prefix;
            }
        }
        return null;
    }

    static String header(String code, String message) {
        return "\"header\":{\"returnCode\":" + Server.q(code) + ",\"returnMessage\":" + Server.q(message) + "}";
    }

    static String flag(Properties members, String member, String field) {
        Map<String, String> set = pushFlags.get(member);
        if (set != null && set.containsKey(field)) return set.get(field);
        return members.getProperty(member + "." + field, "N");
    }

    /** Membership of the member the login key names; an unknown key (or one of the other kind) is logged out. */
    static void memberInfo(HttpExchange ex, boolean sns) throws IOException {
        Properties members = load("members.properties");
        String member = findMember(members, Server.params(ex));
        if (member != null && sns != members.getProperty(member + ".r_lgkey").startsWith("S|")) member = null;
        StringBuilder info = new StringBuilder("{");
        if (member == null) {
            info.append("\"login_chk\":\"N\",\"lgkey\":\"\"");
            for (String f : MEMBER_FIELDS) info.append(',').append(Server.q(f)).append(":\"\"");
            for (String f : PUSH_FIELDS) info.append(',').append(Server.q(f)).append(":\"N\"");
        } else {
            info.append("\"login_chk\":\"Y\",\"lgkey\":").append(Server.q(members.getProperty(member + ".r_lgkey")));
            for (String f : MEMBER_FIELDS) {
                info.append(',').append(Server.q(f)).append(':').append(Server.q(members.getProperty(member + "." + f, "")));
            }
            for (String f : PUSH_FIELDS) {
                info.append(',').append(Server.q(f)).append(':').append(Server.q(flag(members, member, f)));
            }
        }
        info.append('}');
        // the member's kit event, when its data has one
        String membership = member == null ? "" : Server.object(members, member + ".membership.", MEMBERSHIP_FIELDS);
        String kit = membership.isEmpty() ? "" : ",\"membership\":" + membership;
        Server.json(ex, "{" + header("0000", "") + ",\"memberInfo\":" + info + kit + "}");
    }

    /** Stores the member's three flags (Y or N) and answers them with the date of the change. */
    static void pushChk(HttpExchange ex) throws IOException {
        Map<String, String> params = Server.params(ex);
        Properties members = load("members.properties");
        String member = findMember(members, params);
        if (member == null) {
            Server.json(ex, "{" + header("9001", "Please log in first.") + "}");
            return;
        }
        Map<String, String> flags = new LinkedHashMap<>();
        for (String f : PUSH_FIELDS) {
            String v = params.get(f);
            if (!"Y".equals(v) && !"N".equals(v)) {
                Server.json(ex, "{" + header("9002", "Invalid value of " + f + ".") + "}");
                return;
            }
            flags.put(f, v);
        }
        pushFlags.put(member, flags);
        StringBuilder out = new StringBuilder("{" + header("0000", ""));
        for (Map.Entry<String, String> e : flags.entrySet()) {
            out.append(',').append(Server.q(e.getKey())).append(':').append(Server.q(e.getValue()));
        }
        out.append(",\"chgDate\":").append(Server.q(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
        Server.json(ex, out.append('}').toString());
    }

    /** The member card number of the logged-in member ("" when the member has no card yet). */
    static void mobileCard(HttpExchange ex) throws IOException {
        Properties members = load("members.properties");
        String member = findMember(members, Server.params(ex));
        if (member == null) {
            Server.json(ex, "{" + header("9001", "Please log in first.") + "}");
            return;
        }
        Server.json(ex, "{" + header("0000", "") + ",\"cstmCardNo\":"
                + Server.q(members.getProperty(member + ".cstmCardNo", "")) + "}");
    }

    /** The product of a barcode (barcodeNo) or of a product URL's prdSeq; an unknown one is not found. */
    static void barcodeSearch(HttpExchange ex) throws IOException {
        Map<String, String> params = Server.params(ex);
        Properties products = load("products.properties");
        String code = params.get("barcodeNo");
        String field = "barcode";
        if (code == null || code.isEmpty()) {
            code = params.get("prdSeq");
            field = "prdSeq";
        }
        String product = null;
        for (String name : products.stringPropertyNames()) {
            if (code != null && !code.isEmpty() && name.endsWith("." + field) && code.equals(products.getProperty(name))) {
                product = name.substring(0, name.length() - field.length() - 1);
            }
        }
        if (product == null) {
            Server.json(ex, "{" + header("2001", "No product was found for this barcode.") + "}");
            return;
        }
        String prdSeq = products.getProperty(product + ".prdSeq");
        String p = product + ".";
        Server.json(ex, "{" + header("0000", "") + ",\"prdInfo\":{"
                + "\"prdSeq\":" + Integer.parseInt(prdSeq)
                + ",\"name\":" + Server.q(products.getProperty(p + "name", ""))
                + ",\"catNm\":" + Server.q(products.getProperty(p + "catNm", ""))
                + ",\"salPrc\":" + Server.q(products.getProperty(p + "salPrc", ""))
                + ",\"stdPrc\":" + Server.q(products.getProperty(p + "stdPrc", ""))
                + ",\"image\":" + Server.q(products.getProperty(p + "image", ""))
                + ",\"detailUrl\":" + Server.q("/kr/ko/mProductView.do?prdSeq=" + prdSeq)
                + ",\"reviewUrl\":" + Server.q("/kr/ko/ProductReviewList.do?prdSeq=" + prdSeq)
                + "},\"hashTagList\":[]}");
    }
}
