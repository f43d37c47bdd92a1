package settings

/**
 * The teams hash that CoreController.init takes. This build has none, so the core keeps no hash.
 */
val CoreSettings: String? = null
