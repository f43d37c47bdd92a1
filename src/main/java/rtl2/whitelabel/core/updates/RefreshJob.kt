package rtl2.whitelabel.core.updates

/**
 * Jobs that RefreshManager starts and stops together.
 */
internal interface RefreshJob {

    /**
     * Starts the job.
     */
    fun start()

    /**
     * Stops the job.
     */
    fun stop()
}
