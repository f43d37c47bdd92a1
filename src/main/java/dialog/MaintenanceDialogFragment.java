/*
 * Non-cancelable dialog for the maintenance or force-update state, built from a MaintenanceModel
 * passed as JSON in its arguments. Its one button hands the type to
 * AuthViewModel.onMaintenanceClick; the fragment observes that view model's maintenance type and
 * restarts config loading for MAINTENANCE or opens the store link for FORCE_UPDATE. It also
 * watches app-mode changes and, when the mode moves into NORMAL from another mode, lets the config
 * repository restart into the splash screen if a restart is pending.
 */
package dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import de.rtl2apps.loveisland.R;

import app.auth.AuthViewModel;

import rtl2.whitelabel.AppController;
import rtl2.whitelabel.core.config.AppModeChangeEvent;
import rtl2.whitelabel.core.config.ConfigsRepository;
import rtl2.whitelabel.core.config.MaintenanceMapper;
import rtl2.whitelabel.core.config.configinnerclasses.Mobile;
import rtl2.whitelabel.core.config.maintenance.MaintenanceModel;
import rtl2.whitelabel.splash.SplashActivity;
import rtl2.whitelabel.utils.JsonUtils;
import rtl2.whitelabel.utils.ViewUtils;

import app.webview.LinkOpener;

public class MaintenanceDialogFragment extends DialogFragment {

    private AuthViewModel viewModel;
    /**
     * Null until onCreate; getMaintenanceType guards for that, since DialogHelper may call it on a
     * fragment found by tag.
     */
    private MaintenanceModel model;

    public static MaintenanceDialogFragment newInstance(MaintenanceModel maintenanceParams) {
        MaintenanceDialogFragment dialogFragment = new MaintenanceDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putString("Arguments.Extra.Payload", JsonUtils.toJson2(maintenanceParams));
        dialogFragment.setArguments(arguments);
        return dialogFragment;
    }

    private void bindTexts(@NonNull View view) {
        ((TextView) view.findViewById(R.id.tv_title)).setText(model.getTitle());
        ((TextView) view.findViewById(R.id.tv_message)).setText(model.getDescription());
    }

    /**
     * Always visible; its label resource is chosen from the model's type.
     */
    private void bindOkButton(@NonNull View view) {
        TextView okButton = view.findViewById(R.id.ok_action);
        ViewUtils.setVisible(true, okButton);
        okButton.setText(MaintenanceMapper.getButtonTitleId(model.getType()));
        okButton.setOnClickListener(this::onOkClicked);
    }

    /**
     * Both observers use this fragment as lifecycle owner; called from onActivityCreated once
     * viewModel exists.
     */
    private void observeViewModel() {
        viewModel.getAppModeChange().observe(this, this::onAppModeChanged);
        viewModel.getMaintenanceType().observe(this, this::onMaintenanceTypeChanged);
    }

    /**
     * Returns null before onCreate has decoded the model.
     */
    public MaintenanceModel.Type getMaintenanceType() {
        return model != null ? model.getType() : null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.model = JsonUtils.fromJson2(getArguments().getString("Arguments.Extra.Payload", ""), MaintenanceModel.class);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewModel = new ViewModelProvider(getActivity()).get(AuthViewModel.class);
        observeViewModel();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_dialog_info, null);
        // Not cancelable, so back press and outside touches leave it open.
        setCancelable(false);
        bindTexts(dialogView);
        bindOkButton(dialogView);
        builder.setView(dialogView);
        return builder.create();
    }

    /**
     * Does not dismiss; what follows arrives through the observed maintenance type.
     */
    private void onOkClicked(@NonNull View dialogView) {
        viewModel.onMaintenanceClick(model.getType());
    }

    /**
     * Null values are ignored, and each handled value is reset to null afterwards so the same type
     * is not acted on twice when the observer receives the current value again.
     */
    private void onMaintenanceTypeChanged(MaintenanceModel.Type maintenanceType) {
        if (maintenanceType != null) {
            switch (maintenanceType) {
                case MAINTENANCE:
                    ConfigsRepository.INSTANCE.startLoading();
                    break;
                case FORCE_UPDATE:
                    // The FORCE_UPDATE text model is cast to Mobile to read the store URL; a null
                    // result opens nothing.
                    Mobile mobile = (Mobile) MaintenanceMapper.getTextModel(ConfigsRepository.INSTANCE.getConfig().getValue(), AppController.AppMode.FORCE_UPDATE);
                    if (mobile != null) {
                        LinkOpener.INSTANCE.openLink(mobile.getStoreUrl(), null, true);
                    }
                    break;
            }
            viewModel.getMaintenanceType().setValue(null);
        }
    }

    private void onAppModeChanged(AppModeChangeEvent appModeChanged) {
        // Only a move into NORMAL from another mode counts; NORMAL to NORMAL or leaving NORMAL
        // does nothing.
        if (appModeChanged.getOldAppMode() != AppController.AppMode.NORMAL && appModeChanged.getNewAppMode() == AppController.AppMode.NORMAL) {
            ConfigsRepository configsRep = ConfigsRepository.INSTANCE;
            if (configsRep.getRestartApp()) {
                configsRep.consumeRestartApp(SplashActivity.class);
            }
        }
    }
}
