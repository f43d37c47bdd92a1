/*
 * Names A/B test variants A and B, with NONE for when no variant applies.
 */
package rtl2.whitelabel.core.feed.data

enum class EPGABTest {
    A,
    B,
    NONE
}
