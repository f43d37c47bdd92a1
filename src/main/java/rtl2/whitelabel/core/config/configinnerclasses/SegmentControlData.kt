/*
 * Lets config types report a segmented control's visibility, its segments and its linked module.
 */
package rtl2.whitelabel.core.config.configinnerclasses

import rtl2.whitelabel.core.config.configinnerclasses.Module

interface SegmentControlData {
    fun showSegmentedControl(): Boolean
    fun getSegmentedControlData(): List<Segment?>?
    fun getSegmentedLinkModule(): Module?
}
