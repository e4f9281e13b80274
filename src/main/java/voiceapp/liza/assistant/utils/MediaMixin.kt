/*
 * Image file helpers: create a temporary file, expose a file as a Uri, and write a Bitmap to a
 * Uri.
 */
package voiceapp.liza.assistant.utils

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build

import androidx.core.content.FileProvider

import java.io.File

import voiceapp.liza.assistant.config.LocalConfig.Companion.FILEPROVIDER_AUTHORITY

fun createTempFile(): File =
    File.createTempFile("IMG_", ".jpg")

fun Context.getUriForFile(file: File): Uri =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        FileProvider.getUriForFile(
            this,
            FILEPROVIDER_AUTHORITY,
            file
        )
    } else {
        Uri.fromFile(file)
    }

fun Context.saveBitmapToUri(uri: Uri, picture: Bitmap): Boolean {
    // Returns false only when the resolver yields no stream. PNG is lossless, so the quality of
    // 100 has no effect.
    contentResolver.openOutputStream(uri)?.let {
        picture.compress(Bitmap.CompressFormat.PNG, 100, it)
        it.close()
        return true
    }
    return false
}
