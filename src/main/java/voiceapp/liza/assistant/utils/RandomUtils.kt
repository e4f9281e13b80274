package voiceapp.liza.assistant.utils

import kotlin.random.Random

object RandomUtils {
    /**
     * True with the given chance in percent: 0 or less never, 100 or more always.
     */
    @JvmStatic
    fun trueWithPercentage(percentage: Double): Boolean = Random.nextDouble(100.0) < percentage
}
