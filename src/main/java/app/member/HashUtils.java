/*
 * Holds two separate helpers: SHA-512 hex hashing of a string, and reading the targetUrl query
 * parameter from a Uri.
 */
package app.member;

import android.net.Uri;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {

    public static String sha512Hex(String password) throws NoSuchAlgorithmException {
        StringBuffer sb = new StringBuffer();
        MessageDigest sha = MessageDigest.getInstance("SHA-512");
        // getBytes uses the platform default charset, so for non-ASCII input the hash depends on
        // it.
        sha.update(password.getBytes());

        byte[] messageDigest = sha.digest();
        for (int i = 0; i < messageDigest.length; i++) {
            // Masking with 0xFF maps a negative byte into 0 to 255: byte -1 becomes 255, giving
            // "ff", and 0x0A gives "a", padded to "0a". The 64 digest bytes therefore give 128 hex
            // characters.
            String hex = Integer.toHexString(0xFF & messageDigest[i]);
            while (hex.length() < 2) {
                hex = "0" + hex;
            }
            sb.append(hex.substring(hex.length() - 2));
        }
        return sb.toString();
    }

    public static String getTargetUrl(Uri data) {
        try {
            String targetUrl = null;
            if (data != null && data.getQuery() != null) {
                // The substring test on the raw query only pre-filters; getQueryParameter does the
                // real lookup, and an empty value is returned as null below.
                if (data.getQuery().contains("targetUrl")) {
                    targetUrl = data.getQueryParameter("targetUrl");
                }
            }

            if (!TextUtils.isEmpty(targetUrl)) {
                return targetUrl;
            } else {
                return null;
            }
        } catch (Exception ex) {
            return null;
        }
    }
}
