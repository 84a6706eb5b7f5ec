package com.elvator.chat.sdk.bean

import kotlin.random.Random

/**
 * JSON content of robot speech messages: "guess" groups (guessYouIndex = the group shown) or
 * "ai_guess" questions.
 */
data class RobotSpeechBean(
    val type: String? = null,
    val text: String? = null,
    val item_list: MutableList<GuessYouBean>? = null,
    var guessYouIndex: Int? = null
) {
    /**
     * Picks another group than the one shown and keeps it as shown.
     */
    fun randomIndex(): Int {
        val size = item_list?.size ?: 0
        // Example: 4 groups with group 1 shown: the step is 1 to 3, giving 2, 3 or 0, never 1
        // again. One group or none gives 0.
        val index = if (size > 1) ((guessYouIndex ?: 0) + 1 + Random.nextInt(size - 1)) % size else 0
        guessYouIndex = index
        return index
    }
}

/**
 * JSON content of robot "node" messages: the options of the node.
 */
data class RobotSpeechNodeBean(
    val item_list: List<SpeechItem>? = null
)
