package tv.zenvotor.smartclientcore

import android.util.Log

import com.iab.omid.library.smartcliptv.adsession.VerificationScriptResource

/**
 * Start an OMID Session and add Verification Scripts to it
 */
internal suspend fun AdSlotAPI.setupOmidSession(
    verificationScriptResources: List<VerificationScriptResource>,
    currentAd: PublicAd
): Result<Unit> {
    if (coreDebug) Log.d("OMSDK", "setting up OMID Session")
    // The session result is handed back unchanged, so failures surface to the caller.
    return omsdk!!.setupSession(facadeBase, verificationScriptResources, currentAd)
}
