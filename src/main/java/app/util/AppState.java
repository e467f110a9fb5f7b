package app.util;

import org.json.JSONArray;

/**
 * Process-wide mutable holders shared across screens; each field stays null until assigned.
 */
public class AppState {
    public static String targetUrl;
    public static JSONArray jsonList;

    public static String deepLinkHost;
    public static String deepLinkQuery;
    public static String lastUrl;
}
