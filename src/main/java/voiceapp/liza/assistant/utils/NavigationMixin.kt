/*
 * Guards Fragment navigation so that an action fires only from the expected destination.
 */
package voiceapp.liza.assistant.utils

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

/**
 * Navigates only if currentDestination equals to argument.
 */
fun Fragment.navigate(currentDestination: Int, actionId: Int) {
    val navController = findNavController()
    // A null destination or a different id skips the call. A repeated call after the first
    // navigation therefore does nothing, where an unmatched action would otherwise throw.
    if (navController.currentDestination != null &&
        currentDestination == navController.currentDestination!!.id
    ) {
        navController.navigate(actionId)
    }
}
