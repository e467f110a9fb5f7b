/*
 * Holds the result of one HttpRequest: either the server's status, headers and body, or the
 * exception that prevented a response. isDone decides whether the request is finished and should
 * not be resent. An exception always counts as not done; otherwise isFinalStatus classifies the
 * status code. getErrorMessage describes either the exception or the status and body.
 */
package app.network

import app.telemetry.Logger

/**
 * 네트워크 응답 결과
 */
class NetworkResponse {
    companion object {
        // tag
        private val TAG = NetworkResponse::class.simpleName
    }

    private val request: HttpRequest
    private val statusCode: Int
    val responseBody: String?
    private val headerFields: Map<String, String>?

    // http 처리 중 오류가 있는 경우
    private val error: Exception?

    constructor(request: HttpRequest, statusCode: Int, headerFields: Map<String, String>, responseBody: String?) {
        this.request = request
        this.statusCode = statusCode
        this.responseBody = responseBody
        this.headerFields = headerFields
        this.error = null
    }

    constructor(request: HttpRequest, error: Exception) {
        this.request = request
        this.statusCode = 0
        this.responseBody = null
        this.headerFields = null
        this.error = error
    }

    /**
     * 2xx, 413 and 400 count as final. Every other code, e.g. 404 or 500, returns false.
     */
    private fun isFinalStatus(): Boolean {
        return when {
            // 정상응답
            statusCode in 200..299 -> {
                true
            }

            statusCode == 413 -> {
                Logger.warnIfEnabled(TAG, "payload too large. ignore retry.; statusCode = $statusCode")

                // 컨텐츠의 사이즈가 너무 커서 처리할 수 없는 경우
                true
            }

            // This case comes before the else, so only status 400 reaches the else branch.
            statusCode != 400 -> {
                Logger.debugIfEnabled(TAG, "[HttpError] statusCode = $statusCode responseMessage : $responseBody")
                false
            }

            else -> {
                Logger.warnIfEnabled(TAG, "bad request status received. some of event data may corrupted. do not resend.; statusCode = $statusCode")
                true
            }
        }
    }

    /**
     * 오류 메세지를 얻어온다
     */
    fun getErrorMessage(): String {
        // Error responses carry status 0, so the exception text is used instead of a status line.
        return if (this.error != null) {
            this.error.toString()
        } else {
            val builder = StringBuilder(128)
            builder.append("[HttpError] statusCode = $statusCode")

            if (this.responseBody != null) {
                builder.append(", responseBody : $responseBody")
            }

            builder.toString()
        }
    }

    /**
     * 예외 없이 전송된 경우 상태 코드로 결과를 판단한다.
     */
    fun isDone(): Boolean {
        // 클라이언트 내 오류
        return if (this.error != null) {
            false
        } else isFinalStatus()
    }
}
