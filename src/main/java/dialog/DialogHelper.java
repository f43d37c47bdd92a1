/*
 * Shows and removes the maintenance or force-update dialog and generic error dialogs through a
 * FragmentManager, each under a fixed tag so an existing instance can be found again. A new
 * fragment replaces an existing one only when the old dialog is not showing or, for maintenance,
 * when its type differs; for errors, when the caller forces it. Removal uses
 * commitAllowingStateLoss so it can still run after the host's state has been saved, and a failed
 * removal is only logged before the new dialog is shown.
 */
package dialog;

import android.app.Dialog;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import rtl2.whitelabel.AppController;
import rtl2.whitelabel.core.config.ConfigModel;
import rtl2.whitelabel.core.config.MaintenanceMapper;
import rtl2.whitelabel.core.config.maintenance.MaintenanceModel;
import rtl2.whitelabel.utils.ViewUtils;

public class DialogHelper {

    /**
     * Shared by showMaintenance and dismissMaintenance so dismiss finds exactly what show added.
     */
    private static final String TAG = MaintenanceDialogFragment.class.getSimpleName();

    //region maintenance
    public static void showMaintenance(@NonNull ConfigModel config, @NonNull FragmentManager manager) {
        // Type follows the current app mode: FORCE_UPDATE mode gives a force-update payload, every
        // other mode a maintenance one.
        MaintenanceModel maintenanceParams = MaintenanceMapper.createMaintenancePayload(config, AppController.AppMode.FORCE_UPDATE == AppController.getAppInstance().getAppMode() ? MaintenanceModel.Type.FORCE_UPDATE : MaintenanceModel.Type.MAINTENANCE);

        DialogFragment dialogFragmentToShow = MaintenanceDialogFragment.newInstance(maintenanceParams);
        // The cast relies on this tag only ever holding a MaintenanceDialogFragment.
        MaintenanceDialogFragment dialogFragment = (MaintenanceDialogFragment) manager.findFragmentByTag(TAG);

        if (dialogFragment == null) {
            dialogFragmentToShow.show(manager, TAG);
        } else {
            Dialog dialog = dialogFragment.getDialog();
            boolean isVisible = dialog != null && dialog.isShowing();
            // A visible dialog of the same type is left alone; a hidden one, or a type switch such
            // as MAINTENANCE to FORCE_UPDATE, is removed and replaced.
            if (!isVisible || dialogFragment.getMaintenanceType() != maintenanceParams.getType()) {
                try {
                    manager.beginTransaction().remove(dialogFragment).commitAllowingStateLoss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialogFragmentToShow.show(manager, TAG);
            }
        }
    }

    /**
     * Does nothing when no fragment is under the tag.
     */
    public static void dismissMaintenance(@NonNull FragmentManager manager) {
        MaintenanceDialogFragment dialogFragment = (MaintenanceDialogFragment) manager.findFragmentByTag(TAG);
        if (dialogFragment != null) {
            manager.beginTransaction().remove(dialogFragment).commitAllowingStateLoss();
        }
    }
    //endregion

    //region error dialog
    private static void showDialogFragment(@NonNull InfoDialogFragment fragmentToShow,
                                           @NonNull FragmentActivity activity,
                                           boolean forceUpdate,
                                           @NonNull String tag) {
        // Same replace rule as showMaintenance without a type check: forceUpdate replaces even a
        // visible dialog, otherwise only a missing or hidden one is replaced. The keyboard is
        // hidden before any of this.
        ViewUtils.hideKeyboard(activity);

        InfoDialogFragment dialogFragment = (InfoDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(tag);
        if (dialogFragment == null) {
            fragmentToShow.show(activity.getSupportFragmentManager(), tag);
        } else {
            Dialog dialog = dialogFragment.getDialog();
            // A fragment whose dialog is null counts as not showing.
            boolean showNew = dialog == null || !dialog.isShowing();

            if (forceUpdate || showNew) {
                try {
                    activity.getSupportFragmentManager().beginTransaction().remove(dialogFragment).commitAllowingStateLoss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                fragmentToShow.show(activity.getSupportFragmentManager(), tag);
            }
        }
    }

    public static void showError(@NonNull FragmentActivity activity, @NonNull DialogInfo model, boolean forceUpdate) {
        InfoDialogFragment fragmentToShow = InfoDialogFragment.newInstance(model);
        // Every error dialog uses this one tag, so a new error meets any error dialog already
        // present.
        String TAG = "ErrorDialog.TAG";
        showDialogFragment(fragmentToShow, activity, forceUpdate, TAG);
    }
    //endregion
}
