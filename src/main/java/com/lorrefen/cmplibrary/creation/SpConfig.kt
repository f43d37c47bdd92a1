package com.lorrefen.cmplibrary.creation

import com.lorrefen.cmplibrary.data.network.util.CampaignsEnv
import com.lorrefen.cmplibrary.exception.CampaignType
import com.lorrefen.cmplibrary.model.MessageLanguage
import kotlin.properties.Delegates

/**
 * messageTimeout is in milliseconds. campaigns are the campaigns the consent message is asked for.
 */
data class SpConfig(
    val accountId: Int,
    val propertyName: String,
    val propertyId: Int,
    val messageLanguage: MessageLanguage,
    val campaignsEnv: CampaignsEnv,
    val messageTimeout: Long,
    val campaigns: List<CampaignType>
)

/**
 * Every property must be set in the config block, else reading it throws.
 */
class SpConfigBuilder {
    var accountId: Int by Delegates.notNull()
    lateinit var propertyName: String
    var propertyId: Int by Delegates.notNull()
    lateinit var messLanguage: MessageLanguage
    lateinit var campaignsEnv: CampaignsEnv
    var messageTimeout: Long by Delegates.notNull()
    private val campaigns = mutableListOf<CampaignType>()

    operator fun CampaignType.unaryPlus() {
        campaigns.add(this)
    }

    fun build() = SpConfig(
        accountId,
        propertyName,
        propertyId,
        messLanguage,
        campaignsEnv,
        messageTimeout,
        campaigns.toList()
    )
}

fun config(block: SpConfigBuilder.() -> Unit): SpConfig = SpConfigBuilder().apply(block).build()
