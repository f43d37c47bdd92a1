/*
 * Supplies the sizes and translation offsets that ActorHeaderOffsetListener reads while the header
 * collapses.
 */
package app.mirotra

interface ActorHeaderScrollParams {
    val baseHeight: Int
    val heightDelta: Int
    val imageTranslationStart: Float
    val metaTranslationStart: Float
    val subtitleScrollDistance: Float
    val isExpandButtonVisible: Boolean
}
