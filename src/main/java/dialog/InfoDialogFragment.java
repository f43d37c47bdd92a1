/*
 * Blurred-background dialog built from a DialogInfo model that travels as JSON in the fragment
 * arguments, so it can be rebuilt from the arguments alone. onCreate decodes the model,
 * onCreateDialog inflates a layout and binds title, message and up to three buttons, and
 * onActivityCreated fetches the activity-scoped AuthViewModel. A button click dismisses the dialog
 * and, depending on that button's action id, posts its DialogAction to the view model's navigation
 * event.
 */
package dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import de.rtl2apps.loveisland.R;

import fr.tvbarthel.lib.blurdialogfragment.SupportBlurDialogFragment;

import app.auth.AuthViewModel;
import app.util.Toaster;

import rtl2.whitelabel.utils.ViewUtils;

public class InfoDialogFragment extends SupportBlurDialogFragment {

    /**
     * Shared with the host activity through ViewModelProvider; null until onActivityCreated, and
     * used only from click handlers.
     */
    private AuthViewModel viewModel;
    private DialogInfo model;

    /**
     * Stores the model as Gson JSON in the arguments instead of holding the object, so a recreated
     * fragment can decode it again in onCreate.
     */
    public static InfoDialogFragment newInstance(DialogInfo model) {
        InfoDialogFragment fragment = new InfoDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putString("bundle_data_key", Toaster.getGson().toJson(model));
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Hidden when the model has no positive button; the label and listener are set only when it is
     * shown.
     */
    private void bindOkButton(@NonNull View dialogView) {
        TextView okButton = dialogView.findViewById(R.id.ok_action);
        okButton.setVisibility(model.getHasPositiveButton() ? View.VISIBLE : View.GONE);

        if (model.getHasPositiveButton()) {
            okButton.setText(model.getPositiveButton().getLabel());
            okButton.setOnClickListener(this::onOkClicked);
        }
    }

    private void bindCancelButton(@NonNull View dialogView) {
        TextView cancelButton = dialogView.findViewById(com.instabug.all.R.id.cancel_action);

        cancelButton.setVisibility(model.getHasNegativeButton() ? View.VISIBLE : View.GONE);

        if (model.getHasNegativeButton()) {
            cancelButton.setText(model.getNegativeButton().getLabel());
            cancelButton.setOnClickListener(this::onCancelClicked);
        }
    }

    /**
     * A layout without the ad view is skipped; visibility follows whether a neutral button exists,
     * while the click listener is attached either way.
     */
    private void bindAdButton(@NonNull View dialogView) {
        ImageView adButton = dialogView.findViewById(R.id.iv_ad);

        if (adButton != null) {
            adButton.setVisibility(model.getNeutralButton() != null ? View.VISIBLE : View.GONE);
            adButton.setOnClickListener(this::onAdClicked);
        }
    }

    /**
     * Dismisses first, then posts the negative action unless its action id is 1.
     */
    private void onCancelClicked(@NonNull View dialogView) {
        dismiss();
        if (model.getNegativeButton().getActionId() != 1) {
            postResult(model.getNegativeButton());
        }
    }

    /**
     * The neutral action is posted without any action id check.
     */
    private void onAdClicked(@NonNull View dialogView) {
        dismiss();
        postResult(model.getNeutralButton());
    }

    /**
     * A positive action with action id 0 only dismisses; any other id is posted.
     */
    private void onOkClicked(@NonNull View dialogView) {
        dismiss();
        if (model.getPositiveButton().getActionId() != 0) {
            postResult(model.getPositiveButton());
        }
    }

    private void bindTexts(@NonNull View dialogView) {

        // The title view is hidden here, yet its text is still set below.
        if (!model.isTitleVisible()) {
            ViewUtils.setVisible(false, dialogView.findViewById(R.id.tv_title));
        }

        TextView titleTextView = dialogView.findViewById(R.id.tv_title);

        titleTextView.setText(model.getTitle());

        TextView messageTextView = dialogView.findViewById(R.id.tv_message);

        messageTextView.setText(model.getMessage());
    }

    @Override
    protected boolean isActionBarBlurred() {
        return true;
    }

    @Override
    protected boolean isRenderScriptEnable() {
        return false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.viewModel = new ViewModelProvider(getActivity()).get(AuthViewModel.class);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Decodes the JSON written by newInstance; this must run before onCreateDialog, which
        // reads model.
        model = Toaster.getGson().fromJson(getArguments().getString("bundle_data_key"), DialogInfo.class);
    }

    @Override
    public @NonNull Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        int layoutResId;

        // -1 selects the default info layout; any other value is used as a layout resource id,
        // which must hold the view ids bound below.
        if (model.getLayoutResId() == -1) {
            layoutResId = R.layout.fragment_dialog_info;
        } else {
            layoutResId = model.getLayoutResId();
        }
        View dialogView = LayoutInflater.from(getContext()).inflate(layoutResId, null);
        // A cancel by back press or outside touch, when allowed, dismisses without posting any
        // action.
        setCancelable(model.isCancelable());
        bindTexts(dialogView);
        bindOkButton(dialogView);
        bindCancelButton(dialogView);
        bindAdButton(dialogView);
        builder.setView(dialogView);
        return builder.create();
    }

    /**
     * Needs viewModel from onActivityCreated; the action goes to the shared navigation event.
     */
    private void postResult(DialogAction action) {
        viewModel.getNavigationEvent().setValue(action);
    }
}
