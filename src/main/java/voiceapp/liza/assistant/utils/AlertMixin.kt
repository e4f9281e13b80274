/*
 * Dialog helpers on Context. One builder shows a non-cancelable alert with a single positive
 * button. Two wrappers fill it with a fixed string resource and an OK button that only dismisses
 * the dialog.
 */
package voiceapp.liza.assistant.utils

import android.content.Context
import android.content.DialogInterface

import androidx.appcompat.app.AlertDialog

import voiceapp.liza.assistant.R

fun Context.showDialogWithOneBtn(
    message: String,
    btnText: String,
    onBtnClickListener: DialogInterface.OnClickListener
) {
    AlertDialog.Builder(this)
        .setMessage(message)
        .setCancelable(false)
        .setPositiveButton(btnText, onBtnClickListener)
        .create()
        .show()
}

fun Context.showFeatureUnsupportedAlert() {
    showDialogWithOneBtn(
        getString(R.string.alert_feature_unsupported),
        getString(R.string.basic_ok),
        { dialogInterface, _ -> dialogInterface.dismiss() }
    )
}

fun Context.showBillingErrorAlert() {
    showDialogWithOneBtn(
        getString(R.string.alert_billing_error),
        getString(R.string.basic_ok),
        { dialogInterface, _ -> dialogInterface.dismiss() }
    )
}
