/*
 * Holds notification content that can only be built through Builder, because the constructor is
 * private. fromPayload copies every Payload field into a Builder, builds the message and logs it
 * verbosely. All fields are nullable and none is validated here, so each caller decides how to
 * handle missing values.
 */
package app.notification

import app.util.Logger

class NotificationMessage private constructor(
    val title: String?,
    val body: String?,
    val imageUrl: String?,
    val color: String?,
    val tag: String?,
    val topic: String?,
    val deeplink: String?,
    val branchIOLink: String?
) {
    /**
     * topic is left out of this string, so it never shows in the verbose log.
     */
    override fun toString(): String {
        return "NotificationMessage(title=$title, body=$body, imageUrl=$imageUrl, color=$color, tag=$tag" +
            ", deeplink=$deeplink, branchIOLink=$branchIOLink)"
    }

    companion object {
        fun fromPayload(payloadWrapper: Payload): NotificationMessage {
            val notificationMessage = Builder()
                .setTitle(payloadWrapper.title)
                .setBody(payloadWrapper.body)
                .setColor(payloadWrapper.color)
                .setImageUrl(payloadWrapper.imageUrl)
                .setTag(payloadWrapper.tag)
                .setTopic(payloadWrapper.topic)
                .setDeeplink(payloadWrapper.getDeeplink())
                .setBranchIOLink(payloadWrapper.getBranchIOLink())
                .build()

            Logger.logVerbose("NOTIFICATION RECEIVED mapped: $notificationMessage")
            return notificationMessage
        }
    }

    /**
     * Being a data class, equals and hashCode compare all eight fields; each setter mutates this
     * instance and returns it for chaining, and passing null clears that field.
     */
    data class Builder(
        private var title: String? = null,
        private var body: String? = null,
        private var imageUrl: String? = null,
        private var color: String? = null,
        private var tag: String? = null,
        private var topic: String? = null,
        private var deeplink: String? = null,
        private var branchIOLink: String? = null
    ) {

        fun setTitle(title: String?): Builder {
            this.title = title
            return this
        }

        fun setBody(body: String?): Builder {
            this.body = body
            return this
        }

        fun setImageUrl(imageUrl: String?): Builder {
            this.imageUrl = imageUrl
            return this
        }

        fun setColor(color: String?): Builder {
            this.color = color
            return this
        }

        fun setTag(tag: String?): Builder {
            this.tag = tag
            return this
        }

        fun setTopic(topic: String?): Builder {
            this.topic = topic
            return this
        }

        fun setDeeplink(deeplink: String?): Builder {
            this.deeplink = deeplink
            return this
        }

        fun setBranchIOLink(branchIOLink: String?): Builder {
            this.branchIOLink = branchIOLink
            return this
        }

        /**
         * Copies the current values, so setter calls after build don't change a message already
         * built.
         */
        fun build(): NotificationMessage {
            return NotificationMessage(
                title = title,
                body = body,
                imageUrl = imageUrl,
                color = color,
                tag = tag,
                topic = topic,
                deeplink = deeplink,
                branchIOLink = branchIOLink
            )
        }

    }

}
