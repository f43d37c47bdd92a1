/*
 * Contract for joining or leaving a named push topic, with no result returned.
 */
package rtl2.whitelabel.core.pushsettings.controller

interface TopicSubscription {
    fun subscribeToTopic(topic:String)
    fun unsubscribeFromTopic(topic:String)
}
