/*
 * Mutable holder pairing a config module with its menu position, enabled flag and click action.
 */
package app.menu.model;

import rtl2.whitelabel.core.config.configinnerclasses.Module;
import rtl2.whitelabel.utils.SelfDestructingAction;

public class MenuItemEntry {
    public boolean enabled;
    public int position;
    public Module module;
    public SelfDestructingAction action;
}
