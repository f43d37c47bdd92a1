/*
 * Holds one top/flop option, its changeable state, and an optional callback taking a type and a
 * tag id.
 */
package app.feed3

import rtl2.whitelabel.core.topFlop.data.TopFlopOption
import rtl2.whitelabel.core.topFlop.data.TopFlopOptionState
import rtl2.whitelabel.core.topFlop.data.TopFlopType

data class TopFlopOptionData(
    val option: TopFlopOption,
    var state: TopFlopOptionState,
    val actionListener: ((type: TopFlopType, tagId: Int) -> Unit)?
)
