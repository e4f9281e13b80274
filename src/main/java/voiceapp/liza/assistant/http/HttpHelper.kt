/*
 * Posts a user query to the server as a multipart/form-data request and turns the reply into an
 * HttpResult. postQueryAndGetText gets the installation id and locale first, then on the IO
 * dispatcher opens the connection, writes four text parts through addTextParam and reads the
 * status. Only status 200 yields Success; any other status or thrown error yields Error.
 */
package voiceapp.liza.assistant.http

import android.util.Log
import com.google.firebase.installations.FirebaseInstallations
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.tasks.await
import voiceapp.liza.assistant.config.LocalConfig.Companion.SERVER_URL
import voiceapp.liza.assistant.utils.getStringFromInputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale

private const val TWO_HYPHENS = "--"
/**
 * Marks the part boundaries; the Content-Type header and every part delimiter must use this same
 * value.
 */
private const val BOUNDARY = "*****"
private const val LINE_END = "\r\n"
/**
 * Timeouts in milliseconds: 4 s to connect, 10 s waiting for data while reading.
 */
private const val TIMEOUT_CONNECT = 4_000
private const val TIMEOUT_READ = 10_000

suspend fun postQueryAndGetText(query: String): HttpResult {
    // If the installation id cannot be fetched, the request still goes out with "none" as the id.
    val appInstanceId: String = try {
        FirebaseInstallations.getInstance().id.await()
    } catch (e: Exception) {
        "none"
    }
    val deviceLang = Locale.getDefault().toString()

    return withContext(Dispatchers.IO) {
        var connection: HttpURLConnection? = null
        try {
            // A server.url system property, when set, takes precedence over SERVER_URL.
            val url = URL(System.getProperty("server.url") ?: SERVER_URL)
            connection = url.openConnection() as HttpURLConnection
            connection.run {
                doInput = true
                doOutput = true
                requestMethod = "POST"
                setRequestProperty("Content-Type", "multipart/form-data;boundary=$BOUNDARY")
                connectTimeout = TIMEOUT_CONNECT
                readTimeout = TIMEOUT_READ
                connect()
            }

            connection.outputStream.let {
                it.addTextParam("query", query)
                it.addTextParam("app_instance_id", appInstanceId)
                it.addTextParam("device_lang", deviceLang)
                // Only the last part passes isLast, so the closing boundary is written once, after
                // all four fields.
                it.addTextParam("platform", "android",true)

                it.flush()
                it.close()

                // Reading responseCode waits for the server's reply, bounded by the read timeout.
                val statusCode = connection.responseCode
                Log.d("_http","statusCode: $statusCode")

                return@withContext if (statusCode == 200) {
                    val text = connection.inputStream.getStringFromInputStream()
                    Log.d("_http","response: $text")
                    connection.inputStream.close()
                    connection.disconnect()
                    HttpResult.Success(text)
                } else {
                    val error = connection.errorStream.getStringFromInputStream()
                    Log.d("_http","error: $error")
                    connection.errorStream.close()
                    connection.disconnect()
                    HttpResult.Error
                }
            }
        } catch (t: Throwable) {
            connection?.disconnect()
            return@withContext HttpResult.Error
        }
    }
}

/**
 * Writes one form part: delimiter, two header lines, blank line, value, line end; for example,
 * "query" with "hi" ends with the line hi.
 */
private fun OutputStream.addTextParam(paramName: String, param: String, isLast: Boolean = false) {
    write("$TWO_HYPHENS$BOUNDARY$LINE_END".toByteArray())
    write("Content-Disposition: form-data; name=\"$paramName\"$LINE_END".toByteArray())
    write("Content-Type: text/plain; charset=utf-8$LINE_END".toByteArray())
    write(LINE_END.toByteArray())
    write(param.toByteArray())
    write(LINE_END.toByteArray())
    if (isLast) {
        write("$TWO_HYPHENS$BOUNDARY$TWO_HYPHENS$LINE_END".toByteArray())
    }
}
