/*
 * Campaign environments; PUBLIC is the only constant declared here.
 */
package com.lorrefen.cmplibrary.data.network.util

enum class CampaignsEnv {
    PUBLIC
}
