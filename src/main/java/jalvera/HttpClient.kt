package jalvera

import fpproa.RequestParams

/** Sends a request to the backend and returns its reply */
internal interface HttpClient {
    fun sendRequest(data: RequestParams): Response
}
