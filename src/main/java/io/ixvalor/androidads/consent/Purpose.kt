package io.ixvalor.androidads.consent

/**
 * The ten IAB TCF purposes. The order is the purpose id order: ConsentManager reads the consent
 * of a purpose at index ordinal in IABTCF_PurposeConsents, so STORE_AND_ACCESS_INFORMATION must
 * stay first.
 */
enum class Purpose {
    STORE_AND_ACCESS_INFORMATION,
    BASIC_ADS,
    CREATE_A_PERSONALISED_ADS_PROFILE,
    SELECT_PERSONALISED_ADS,
    CREATE_A_PERSONALISED_CONTENT_PROFILE,
    SELECT_PERSONALISED_CONTENT,
    MEASURE_AD_PERFORMANCE,
    MEASURE_CONTENT_PERFORMANCE,
    APPLY_MARKET_RESEARCH,
    DEVELOP_AND_IMPROVE_PRODUCTS
}
