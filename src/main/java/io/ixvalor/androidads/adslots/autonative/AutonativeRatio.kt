/*
 * Teaser image aspect ratios; value holds the ratio as text.
 */
package io.ixvalor.androidads.adslots.autonative

enum class AutonativeRatio(val value: String) {
    OneToOne("1:1"),
    TwoToOne("2:1"),
    ThreeToTwo("3:2"),
    TwoToThree("2:3"),
    SixteenToNine("16:9")
}
