/*
 * Groups the AdMob identifiers in one place: the app ID, one unit ID each for native,
 * interstitial, app-open and rewarded ads, and three banner unit IDs.
 */
package com.landalia.commons

object AdmobSettings {
    const val appID = "YOUR_ADMOB_APP_ID"
    const val nativeUnitID = "YOUR_NATIVE_AD_UNIT_ID"
    const val interstitialID = "YOUR_INTERSTITIAL_AD_UNIT_ID"
    const val openAppUnitID = "YOUR_APP_OPEN_AD_UNIT_ID"
    const val rewardVideoID = "YOUR_REWARDED_AD_UNIT_ID"

    val bannerUnitIDs = arrayOf(
        "YOUR_BANNER_AD_UNIT_ID_1",
        "YOUR_BANNER_AD_UNIT_ID_2",
        "YOUR_BANNER_AD_UNIT_ID_3"
    )
}
