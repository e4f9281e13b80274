/*
 * Starts sharing and linking activities from a Fragment or Context. It can share an image Uri or
 * plain text through a chooser, open a mailto draft, and open a store listing. For the store
 * listing, it tries the app link first and falls back to the website link. A chooser title of null
 * leaves the title to the system.
 */
package voiceapp.liza.assistant.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log

import androidx.fragment.app.Fragment

import voiceapp.liza.assistant.config.LocalConfig.Companion.PATTERN_PLAY_STORE_APP_URI
import voiceapp.liza.assistant.config.LocalConfig.Companion.PATTERN_PLAY_STORE_SITE_URI

fun Fragment.sharePicture(pictureUri: Uri) {
    startActivity(Intent.createChooser(Intent().apply {
        action = Intent.ACTION_SEND
        type = "image/*"
        putExtra(
            Intent.EXTRA_STREAM,
            pictureUri
        )
    }, null))
}

fun Fragment.shareText(text: String) {
    startActivity(
        Intent.createChooser(
            Intent().apply {
                action = Intent.ACTION_SEND
                type = "text/plain"
                putExtra(
                    Intent.EXTRA_TEXT,
                    text
                )
            }, null
        )
    )
}

fun Fragment.sendEmail(mailto: String, subject: String) {
    startActivity(
        Intent.createChooser(
            Intent(Intent.ACTION_SENDTO).apply {
                // With ACTION_SENDTO and a mailto: Uri, the chooser offers only apps that handle
                // email addresses.
                data = Uri.parse("mailto:$mailto?subject=$subject")
            }, null
        )
    )
}

fun Context.openStorePage(packageName: String = this.packageName, utm: String = "") {
    // With a utm suffix, the website pattern is always used, with the suffix appended after
    // formatting. Without one, the app link is tried first, and only an ActivityNotFoundException
    // switches to the website link.
    if (utm.isNotEmpty()) openUrl(PATTERN_PLAY_STORE_SITE_URI.format(packageName) + utm)
    else try {
        openUrl(PATTERN_PLAY_STORE_APP_URI.format(packageName))
    } catch (e: ActivityNotFoundException) {
        openUrl(PATTERN_PLAY_STORE_SITE_URI.format(packageName))
    }
}

/**
 * ActivityNotFoundException propagates out of here, and openStorePage relies on that for its
 * fallback.
 */
private fun Context.openUrl(url: String) {
    Log.d("_!", url)
    startActivity(
        Intent(Intent.ACTION_VIEW, Uri.parse(url))
    )
}
