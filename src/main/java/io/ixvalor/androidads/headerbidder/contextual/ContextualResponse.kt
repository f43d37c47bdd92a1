/*
 * Parsed contextual reply: the categories whose codes become ctc targeting.
 */
package io.ixvalor.androidads.headerbidder.contextual

data class ContextualResponse (
    val categories: List<Category> = listOf()
)
