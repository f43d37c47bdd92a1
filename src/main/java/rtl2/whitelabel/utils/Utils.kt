package rtl2.whitelabel.utils

/**
 * The shared helper that every view model holds; no view model calls into it yet.
 */
class Utils
