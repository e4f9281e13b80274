/*
 * Turns an ISO 8601 subscription period code such as P3M into its localized string. A null or
 * unlisted code, such as P2W, gives an empty string.
 */
package voiceapp.liza.assistant.utils

import android.content.Context

import voiceapp.liza.assistant.R

fun Context.convertIso8601SSubsPeriodToReadableString(periodIso: String?) =
    when (periodIso) {
        "P1W" -> getString(R.string.period_week)
        "P1M" -> getString(R.string.period_month)
        "P3M" -> getString(R.string.period_month_3)
        "P6M" -> getString(R.string.period_month_6)
        "P1Y" -> getString(R.string.period_year)
        else -> ""
    }
