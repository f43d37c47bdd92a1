package rtl2.whitelabel.core.config

import android.content.Intent
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import rtl2.whitelabel.core.common.SuccessResponse
import rtl2.whitelabel.core.config.configinnerclasses.Module
import rtl2.whitelabel.core.config.net.ConfigService
import rtl2.whitelabel.core.utils.PreferencesManager
import rtl2.whitelabel.core.utils.applicationContext
import rtl2.whitelabel.core.utils.interval
import rtl2.whitelabel.core.utils.logd
import kotlin.coroutines.CoroutineContext

object ConfigsRepository : CoroutineScope, IModule {

    private val job = Job()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + job

    val config = BehaviorSubject.create<ConfigModel>()

    /** Function form of [config], as most Kotlin callers use it. */
    @JvmName("configValue")
    fun getConfig(): BehaviorSubject<ConfigModel> = config

    // Restart app if successfully got configs with new version after initial loading
    var restartApp: Boolean = false
        private set

    suspend fun loadConfigs(initialDelay: Long) {
        // Read once, before polling starts: with no config yet, or none with a positive
        // intervalConfigRefresh, the period is 60000 ms (60 s), and a later config's
        // intervalConfigRefresh only applies on the next loadConfigs call.
        val timeout = config.value?.defaults?.intervalConfigRefresh?.takeIf { it > 0 } ?: 60000L
        logd("Config loadConfigs")
        delay(initialDelay)
        interval(timeout, this) {
            logd("CONFIG POOLING START")
            when (val response = ConfigService.getConfig()) {
                is SuccessResponse -> {
                    var configs: ConfigModel? = response.data
                    if (configs != null) {
                        PreferencesManager.setConfig(configs)
                        // Only a changed version on a later poll sets the flag; the first
                        // successful load never does, because the subject has no value yet.
                        if (config.hasValue() && configs.version != config.value?.version) {
                            restartApp = true
                        }
                    } else
                        configs = ConfigPersistHandler.getPersistedConfig()
                    logd("Config loaded: $configs")

                    configs?.let { config.onNext(it) }
                }
                else -> {
                    logd("Config loading failed $response")
                    // On failure, subscribers get the persisted config again, or nothing if none
                    // exists.
                    ConfigPersistHandler.getPersistedConfig()?.let { config.onNext(it) }
                }
            }
        }
    }

    fun consumeRestartApp(activityClass: Class<*>) {
        // Cleared before relaunching so the new activity does not trigger another restart.
        restartApp = false
        Intent(applicationContext, activityClass).apply {
            // NEW_TASK is required when starting from the application context; CLEAR_TASK drops
            // the existing back stack.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        }.also {
            applicationContext.startActivity(it)
        }
    }

    fun startLoading() {
        logd("Config startLoading")
        launch(Dispatchers.IO) { loadConfigs(initialDelay = 0) }
    }

    fun stopLoading() {
        logd("Config stopLoading")
        // Cancels the running polls only; the scope stays usable, so startLoading polls again.
        job.cancelChildren()
    }


    // METHODS FOR UI HANDLERS
    override fun getModuleById(id: String?): Module? = config.value?.getModuleById(id)

    override fun getModuleByType(types: ModuleTypes?): Module? = config.value?.getModuleByType(types)

    override fun getFirstModuleInNavTab(): Module? = config.value?.getFirstModuleInNavTab()

    /**
     * False when there is no config, no module list, or no module with naviLeft set to true.
     */
    fun canShowLeftDrawer() = config.value?.modules?.firstOrNull { it.naviLeft==true } != null

    fun canShowRightDrawer() = config.value?.modules?.firstOrNull { it.naviRight==true } != null

    val consent: Consent? get() = config.value?.consent
}
