/*
 * Outcome of a server query: Success with the body text, or Error.
 */
package voiceapp.liza.assistant.http

sealed class HttpResult {
    data class Success(val response: String) : HttpResult()
    object Error: HttpResult()
}
