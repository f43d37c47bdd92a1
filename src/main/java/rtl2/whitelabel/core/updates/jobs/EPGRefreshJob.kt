/*
 * Fetches the EPG list on the IO dispatcher when started, keeping the launched coroutine in the
 * inherited job field.
 */
package rtl2.whitelabel.core.updates.jobs

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import rtl2.whitelabel.core.epg.EPGRepository
import rtl2.whitelabel.core.updates.BaseRefreshJob

class EPGRefreshJob : BaseRefreshJob() {
    override fun start() {
        job = GlobalScope.launch(Dispatchers.IO) {
            EPGRepository.getEPGList()
        }
    }
}
