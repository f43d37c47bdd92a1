package com.lorrefen.cmplibrary.creation.delegate

import android.app.Activity
import com.lorrefen.cmplibrary.SpClient
import com.lorrefen.cmplibrary.SpConsentLib
import com.lorrefen.cmplibrary.SpConsentLibImpl
import com.lorrefen.cmplibrary.creation.SpConfig

class SpConsentLibBuilder {
    lateinit var activity: Activity
    lateinit var spClient: SpClient
    lateinit var spConfig: SpConfig

    fun build(): SpConsentLib = SpConsentLibImpl(activity, spClient, spConfig)
}

/**
 * The block runs and the library is built on the first read of the value.
 */
fun spConsentLibLazy(block: SpConsentLibBuilder.() -> Unit): Lazy<SpConsentLib> =
    lazy { SpConsentLibBuilder().apply(block).build() }
