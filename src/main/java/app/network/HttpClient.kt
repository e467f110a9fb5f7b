package app.network

/**
 * HTTP 요청 전송 클라이언트
 */
interface HttpClient {

    /**
     * 서버로 요청을 동기로 전송한다.
     *
     * @param request 서버로 전송할 request
     * @return 요청을 처리한 서버의 http response
     */
    @Throws(Exception::class)
    fun execute(request: HttpRequest): NetworkResponse
}
