/*
 * Sends one payload as a compressed JSON POST and reports whether the server answered with status
 * 200. When the force-HTTPS option is on and the URL is https, it first replaces the process-wide
 * default socket factory and host name verifier of HttpsURLConnection. The prepend and append
 * hooks and the copied input all go through one zstd or gzip stream, chosen by the compression
 * option. The response body is read only so it can be logged.
 */
package io.ralvotro.core.dump;

import com.github.luben.zstd.ZstdOutputStream;

import io.ralvotro.core.CoreContext;
import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

public class HttpUploader extends Uploader {
    private static final String TAG = "HttpUploader";

    public HttpUploader(String header, String body, String footer) {
        super(header, body, footer);
    }

    /**
     * 파일을 인터넷으로 전송한다.
     *
     * @param server   서버 주소
     * @param bis      전송할 InputStream
     * @return 전송 성공 여부
     */
    @Override
    public boolean uploadTask(String server, InputStream bis) throws GeneralSecurityException, IOException {
        URL url = new URL(server);
        if (CoreContext.getInstance().getOption().isForceHttps()) {
            String protocol = url.getProtocol();
            protocol = protocol.toLowerCase();
            if (protocol.equals("https")) {
                // Install an SSL context using the platform's default trust managers
                SSLContext sslContext = null;
                try {
                    sslContext = SSLContext.getInstance("SSL");
                    // Null key and trust managers make init use the platform defaults; both
                    // catches rethrow unchanged, and the method declares GeneralSecurityException
                    // for them.
                    sslContext.init(null, null, new SecureRandom());
                } catch (NoSuchAlgorithmException e) {
                    throw e;
                } catch (KeyManagementException e) {
                    throw e;
                }
                // This setter is static, so every later HttpsURLConnection in the process uses
                // this factory, not only this upload.
                HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());

                // Host name verifier that checks every server, the configured ones too
                final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
                HostnameVerifier delegatingVerifier = new HostnameVerifier() {

                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        return defaultVerifier.verify(hostname, session);
                    }
                };
                // Install the host name verifier
                HttpsURLConnection.setDefaultHostnameVerifier(delegatingVerifier);
            }
        }
        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        httpURLConnection.setDoInput(true);  // Allow Inputs
        httpURLConnection.setDoOutput(true); // Allow Outputs
        httpURLConnection.setRequestMethod("POST");
        // Both values are milliseconds, so the connect and each read may wait up to 20 seconds.
        httpURLConnection.setConnectTimeout(20000);
        httpURLConnection.setReadTimeout(20000);
        httpURLConnection.setRequestProperty("Cache-Control", "no-cache");
        httpURLConnection.setRequestProperty("Content-Type", "application/json");

        // The header and the stream wrapper below read the same option, so the declared encoding
        // matches the bytes sent.
        if (CoreContext.getInstance().getOption().getCompressZstd()) {
            httpURLConnection.setRequestProperty("Content-Encoding", "zstd");
        } else {
            httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
        }

        httpURLConnection.setRequestProperty("Accept", "application/json");
        httpURLConnection.setRequestProperty("project_key", CoreContext.getInstance().getProjectKey());

        OutputStream outStream = httpURLConnection.getOutputStream();
        BufferedOutputStream bos;
        if (CoreContext.getInstance().getOption().getCompressZstd()) {
            bos = new BufferedOutputStream(new ZstdOutputStream(outStream));
        } else {
            bos = new BufferedOutputStream(new GZIPOutputStream(outStream));
        }

        BufferedInputStream bufferedInput = new BufferedInputStream(bis);
        // Copies in reads of up to 1024 bytes; for example, a 2500-byte stream may arrive as 1024,
        // 1024 and 452 bytes before read returns -1.
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];
        int length;
        // Whatever the hooks write goes through bos, so it is compressed along with the payload.
        filePrepend(bos);
        while ((length = bufferedInput.read(buffer)) != -1) {
            bos.write(buffer, 0, length);
        }
        fileAppend(bos);

        bos.flush();
        bufferedInput.close();
        // Closing bos finishes the compressed stream before the response is requested; closing
        // bufferedInput also closes the caller's stream.
        bos.close();
        outStream.close();

        InputStream inputStream;
        // Any status except 200, including other 2xx codes, takes the error stream, which can be
        // null and is checked below.
        if (httpURLConnection.getResponseCode() != 200) {
            inputStream = httpURLConnection.getErrorStream();
        } else {
            inputStream = httpURLConnection.getInputStream();
            // Set only on status 200; for other statuses this method leaves the inherited flag as
            // it was.
            isUploaded = true;
        }
        // read response data from input stream
        if (inputStream != null) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            String line = "";
            while ((line = reader.readLine()) != null) {
                Logger.d("Common", LogOption.Type.DATA_UPLOAD, TAG, "response : " + line);
            }
            reader.close();
            inputStream.close();
        }
        httpURLConnection.disconnect();

        return isUploaded;
    }
}
