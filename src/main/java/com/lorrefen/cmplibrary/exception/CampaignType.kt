/*
 * Campaign types; GDPR is the only constant declared here.
 */
package com.lorrefen.cmplibrary.exception

enum class CampaignType {
    GDPR
}
