package app.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesGcmCrypto {

    /**
     * Input is Base64 of a 16-byte IV followed by the ciphertext and its 128-bit tag. Any failure,
     * including a tag mismatch, is logged and returns an empty string.
     */
    public static String decryptAesGcm(String key, String encryptedBase64) {
        try {
            // The key string's UTF-8 bytes must be 16, 24 or 32 long for AES.
            byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
            byte[] combined = Base64.decode(encryptedBase64, Base64.DEFAULT);

            // IV: 16바이트로 설정 (12바이트가 아닌 16바이트)
            byte[] iv = Arrays.copyOfRange(combined, 0, 16);  // 16바이트 IV
            byte[] cipherText = Arrays.copyOfRange(combined, 16, combined.length);  // 암호화된 텍스트

            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "AES");

            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            GCMParameterSpec gcmSpec = new GCMParameterSpec(128, iv);  // 128비트 인증 태그
            cipher.init(Cipher.DECRYPT_MODE, secretKey, gcmSpec);

            return new String(cipher.doFinal(cipherText));
        } catch (Exception e) {
            AppLog.logException(e);
            return "";
        }
    }
}
