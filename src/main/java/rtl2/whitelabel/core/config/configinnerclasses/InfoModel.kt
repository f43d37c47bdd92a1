/*
 * Optional info text: opening paragraph, bullet points, closing paragraph.
 */
package rtl2.whitelabel.core.config.configinnerclasses

data class InfoModel(
    val openingParagraph: String? = null,
    val bulletPoints: List<String>? = null,
    val closingParagraph: String? = null
)
