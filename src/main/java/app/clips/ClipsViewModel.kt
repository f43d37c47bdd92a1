/*
 * Loads clips on creation and on each refresh, exposing the list and two progress flags as
 * read-only LiveData. init sets loading and refresh sets refreshing, so the matching indicator
 * shows. init runs after the LiveData fields are initialised, which their declaration order
 * guarantees.
 */
package app.clips

import app.util.emitLiveData
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.auth.BaseViewModel
import app.util.Logger
import app.util.Toaster
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import rtl2.whitelabel.core.clips.ClipsRepository
import rtl2.whitelabel.core.clips.data.Clip
import rtl2.whitelabel.core.clips.net.ClipsService
import rtl2.whitelabel.core.common.SuccessResponse
import rtl2.whitelabel.core.utils.launchWithTryCatch

class ClipsViewModel : BaseViewModel() {

    private val clipsLiveData = MutableLiveData<List<Clip>>()
    private val loadingLiveData = MutableLiveData<Boolean>()
    private val refreshingLiveData = MutableLiveData<Boolean>()

    init {
        emitLiveData(loadingLiveData, true)
        loadClips()
    }

    fun refresh() {
        emitLiveData(refreshingLiveData, true)
        loadClips()
    }

    private fun loadClips() = launchWithTryCatch {
        val result = ClipsRepository.getClips()
        // Both flags clear as soon as the repository returns, before the result is checked, so a
        // failure also ends the indicators.
        emitLiveData(loadingLiveData, false)
        emitLiveData(refreshingLiveData, false)

        when (result) {
            is SuccessResponse -> {
                (result.data as ClipsService.ClipsResponse?)?.items?.let {
                    emitLiveData(clipsLiveData, it)
                }
            }
            else -> {
                Logger.logError("Loading clips failed: $result")
                // Toasts need the main thread, hence the explicit switch.
                withContext(Dispatchers.Main) { Toaster.showGenericErrorToast() }
            }
        }
    }

    val clips: LiveData<List<Clip>> get() = clipsLiveData
    val loading: LiveData<Boolean> get() = loadingLiveData
    val refreshing: LiveData<Boolean> get() = refreshingLiveData
}
