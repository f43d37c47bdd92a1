package io.ixvalor.androidads.adslots

/**
 * The kind of device a slot is built for; it decides which ad sizes a slot keeps.
 */
enum class DeviceType {
    PHONE, TABLET
}
