/*
 * Reads a whole InputStream as UTF-8 text, one char at a time, into a StringBuilder.
 */
package voiceapp.liza.assistant.utils

import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

import kotlin.text.Charsets.UTF_8

@Throws(IOException::class)
fun InputStream.getStringFromInputStream(): String {
    val inputStreamReader = InputStreamReader(this, UTF_8)
    val stringBuilder = StringBuilder()
    var nextChar = inputStreamReader.read()
    // read returns -1 at the end of the stream. The stream and reader are left open for the caller
    // to close.
    while (nextChar != -1) {
        stringBuilder.append(nextChar.toChar())
        nextChar = inputStreamReader.read()
    }
    return stringBuilder.toString()
}
