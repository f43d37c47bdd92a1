/*
 * Carries the previous and the new AppController.AppMode after a mode change.
 */
package rtl2.whitelabel.core.config

import rtl2.whitelabel.AppController

class AppModeChangeEvent(val oldAppMode: AppController.AppMode, val newAppMode: AppController.AppMode)
