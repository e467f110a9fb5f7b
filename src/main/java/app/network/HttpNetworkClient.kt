/*
 * Sends an HttpRequest synchronously as a POST and wraps the outcome in a NetworkResponse. execute
 * opens a connection from the request's URL and applies its timeouts and headers. It streams the
 * body with a fixed length, then reads the status, headers and body. readResponseBody turns the
 * stream into a UTF-8 string, and closeQuietly releases the streams in the finally block.
 * Exceptions inside execute are caught and returned as an error NetworkResponse rather than
 * thrown.
 */
package app.network

import java.io.BufferedInputStream
import java.io.Closeable
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.net.HttpURLConnection
import java.nio.charset.Charset
import javax.net.ssl.HttpsURLConnection

/**
 * HTTP 네트워크 클라이언트
 */
class HttpNetworkClient : HttpClient {

    /**
     * readLines collects all lines before any are appended, and line breaks are dropped when
     * joining. A read failure is printed and yields an empty string.
     */
    private fun readResponseBody(stream: InputStream): String {
        val response = StringBuffer()
        var reader: BufferedReader? = null

        try {
            reader = BufferedReader(InputStreamReader(stream, Charset.forName("utf-8")))
            reader.readLines().forEach {
                response.append(it)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            closeQuietly(reader)
        }

        return response.toString()
    }

    /**
     * 동기로 http request 전송
     */
    @Throws(Exception::class)
    override fun execute(request: HttpRequest): NetworkResponse {
        var conn: HttpURLConnection? = null

        // 응답용
        var os: OutputStream? = null
        var bis: BufferedInputStream? = null

        // 응답 파싱용
        return try {
            // A malformed URL makes getUrl return null, so this throws and the catch returns an
            // error response.
            val url = request.getUrl()!!

            // HTTPS 처리
            var isHttps = false
            if (url.protocol == "https") {
                isHttps = true
            }

            // 연결 생성
            conn = if (isHttps) {
                url.openConnection() as HttpsURLConnection
            } else {
                url.openConnection() as HttpURLConnection
            }

            // 타임아웃 설정
            conn.connectTimeout = request.connectTimeout
            conn.readTimeout = request.readTimeout

            // 전송모드 설정 - 기본적인 설정
            conn.doOutput = true

            // 요청 방식 설정
            conn.requestMethod = "POST"

            // 헤더 값 추가
            val headerFields = request.headerFields
            for (key in headerFields.keys) {
                conn.setRequestProperty(key, headerFields[key])
            }

            // A null body throws here and also ends as an error response.
            val postData = request.body!!

            // 고정 길이 스트리밍 모드 사용
            conn.setFixedLengthStreamingMode(postData.size)

            // 실제 데이터 전송
            os = conn.outputStream
            // The bytes written must total exactly postData.size, as fixed-length streaming mode
            // requires.
            os!!.write(postData)
            os.flush()

            // 응답 결과 처리
            val statusCode = conn.responseCode


            // 응답 헤더 파싱
            val responseHeaders = mutableMapOf<String, String>()

            // The null key (the status line) is skipped. Each value list is stored through
            // List.toString, e.g. "[text/html]" with brackets.
            conn.headerFields.forEach { (key: String?, value: List<String>) ->
                if (key != null) {
                    responseHeaders[key] = value.toString()
                }
            }

            // 응답이 200 인 경우 정상 응답 (inputStream에서 읽어 들인다)
            // 에러 코드가 넘어 오는 경우(400, 404, 500 등)는 errorStream으로
            bis = BufferedInputStream (
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    // Only status 200 reads inputStream. Every other status, including other 2xx
                    // codes, reads errorStream.
                    conn.inputStream
                } else {
                    conn.errorStream
                }
            )

            // 응답값 - 에러 메세지도 여기서 읽어 들인다
            val contents = this.readResponseBody(bis)

            // The finally block still runs after this return, closing both streams and
            // disconnecting.
            return NetworkResponse(request, statusCode, responseHeaders, contents)
        } catch (e: Exception) {
            e.printStackTrace()
            // This response has status 0 and no body, and isDone reports false for it.
            NetworkResponse(request, e)
        } finally {
            closeQuietly(os)
            closeQuietly(bis)
            try {
                // Disconnect errors are ignored so cleanup never replaces the result being
                // returned.
                conn?.disconnect()
            } catch (e: Exception) {
                // ignore.
            }
        }
    }

    /**
     * Only IOException is ignored; other exceptions from close propagate.
     */
    private fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (e: IOException) {
            // ignore.
        }
    }
}
