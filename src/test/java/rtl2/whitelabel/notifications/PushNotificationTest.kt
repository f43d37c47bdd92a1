package rtl2.whitelabel.notifications

import android.app.NotificationManager
import android.app.job.IJobCallback
import android.app.job.IJobService
import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobWorkItem
import android.content.Context
import android.content.Intent
import de.rtl2apps.loveisland.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowJobScheduler
import rtl.whitelabel.notifications.GmsNotificationService
import rtl2.whitelabel.AppHost
import rtl2.whitelabel.common.deeplink.DeeplinkActivity

/**
 * Job 32: a push message handed to the messaging service is queued for the notifications job; the host runs the
 * scheduled job, which posts the notification on the app's channel, opening the deep-link screen with the topic.
 * A message without a title is dropped: no work is queued for it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PushNotificationTest.HostJobScheduler::class])
class PushNotificationTest {

    /** The host's job scheduler keeps the work enqueued with a job, to hand it to the job when it runs. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    class HostJobScheduler : ShadowJobScheduler.ShadowJobSchedulerImpl() {
        @Implementation
        override fun enqueue(job: JobInfo, work: JobWorkItem): Int = super.enqueue(job, work).also { queued.add(job to work) }
    }

    /** Runs the scheduled [job] as the host does: binds its service and starts the job, handing out [work]. */
    private fun runJob(job: JobInfo, work: JobWorkItem) {
        val works = ArrayDeque(listOf(work))
        val callback = object : IJobCallback.Stub() {
            override fun dequeueWork(jobId: Int) = works.removeFirstOrNull()
            override fun completeWork(jobId: Int, workId: Int) = true
            override fun jobFinished(jobId: Int, reschedule: Boolean) {}
            override fun acknowledgeStartMessage(jobId: Int, ongoing: Boolean) {}
            override fun acknowledgeStopMessage(jobId: Int, reschedule: Boolean) {}
            override fun acknowledgeGetTransferredDownloadBytesMessage(jobId: Int, workId: Int, bytes: Long) {}
            override fun acknowledgeGetTransferredUploadBytesMessage(jobId: Int, workId: Int, bytes: Long) {}
            override fun updateEstimatedNetworkBytes(jobId: Int, item: JobWorkItem?, down: Long, up: Long) {}
            override fun updateTransferredNetworkBytes(jobId: Int, item: JobWorkItem?, down: Long, up: Long) {}
            override fun setNotification(jobId: Int, id: Int, n: android.app.Notification?, policy: Int) {}
        }
        assertEquals(NotificationsJobService::class.java.name, job.service.className)
        val service = Robolectric.buildService(NotificationsJobService::class.java).create().get()
        IJobService.Stub.asInterface(service.onBind(Intent())).startJob(
            JobParameters(callback, null, job.id, job.extras, job.transientExtras, null, 0, false, false, false, null, null, null))
    }

    /** As the messaging library's receiver does with a message the host delivers: queue it and start the app's messaging service. */
    private fun receive(app: android.app.Application, push: Intent) {
        com.google.firebase.messaging.FcmBroadcastProcessor(app).process(push)
        val started = AppHost.waitFor(10, "the messaging service started") { shadowOf(app).nextStartedService }
        assertEquals(GmsNotificationService::class.java.name, started.component!!.className)
        Robolectric.buildService(GmsNotificationService::class.java, started).create().startCommand(0, 1)
    }

    @Test
    fun pushMessageShowsANotificationOnTheAppChannel() {
        AppHost.boot()
        val app = RuntimeEnvironment.getApplication()
        receive(app, Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "/topics/channel_news")
            .putExtra("google.message_id", "m0").putExtra("body", "No title").addFlags(Intent.FLAG_RECEIVER_FOREGROUND)) // dropped: no title
        val push = Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "/topics/channel_news")
            .putExtra("google.message_id", "m1").putExtra("title", "Recoupling tonight").putExtra("body", "Who stays?")
            .addFlags(Intent.FLAG_RECEIVER_FOREGROUND) // a high-priority message
        receive(app, push)
        val (job, work) = AppHost.waitFor(20, "the notification job") { queued.firstOrNull() }
        assertEquals(1, queued.size)
        runJob(job, work)

        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notification = AppHost.waitFor(20, "the notification") { shadowOf(manager).allNotifications.firstOrNull() }
        assertEquals("Recoupling tonight", shadowOf(notification).contentTitle)
        assertEquals("Who stays?", shadowOf(notification).contentText)
        val channel = manager.getNotificationChannel(notification.channelId)
        assertEquals(app.getString(R.string.default_notification_channel_id), channel.id)
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.importance)
        val open = shadowOf(notification.contentIntent).savedIntent
        assertEquals(DeeplinkActivity::class.java.name, open.component!!.className)
        assertEquals("news", open.getStringExtra("topic"))
    }

    companion object {
        val queued = java.util.concurrent.CopyOnWriteArrayList<Pair<JobInfo, JobWorkItem>>()
    }
}
