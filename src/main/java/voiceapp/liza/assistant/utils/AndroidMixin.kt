/*
 * Small Context and Activity helpers for toggling the keyboard, blocking window touches, choosing
 * the app locale, and checking for installed packages and a connected network.
 */
package voiceapp.liza.assistant.utils

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

import java.util.Locale

fun Context.toggleKeyboard() {
    (this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).toggleSoftInput(
        0,
        0
    )
}

/**
 * The window ignores all touches until unlockUi clears this flag, so every lockUi call needs a
 * matching unlockUi.
 */
fun Activity.lockUi() =
    this.window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)

fun Activity.unlockUi() =
    this.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)

fun getLocaleToUse(): Locale {
    // Only the language code is compared, so uk-UA maps to Russian and fr-FR to English.
    return when (Locale.getDefault().language) {
        "ru", "be", "kk", "uk", "uz" -> Locale("ru")
        else -> Locale.ENGLISH
    }
}

fun Context.isAppInstalled(packageName: String): Boolean = try {
    // The returned info is unused. Only whether NameNotFoundException is thrown decides the
    // result.
    packageManager.getApplicationInfo(packageName, 0)
    true
} catch (e: PackageManager.NameNotFoundException) {
    false
}

/**
 * A null active network yields false.
 */
fun Context.isInternetConnected(): Boolean =
    (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true
