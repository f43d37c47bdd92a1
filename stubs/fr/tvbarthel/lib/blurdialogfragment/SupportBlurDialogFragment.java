// Stand-in for BlurDialogFragment's SupportBlurDialogFragment (fr.tvbarthel.blurdialogfragment:lib,
// not served here): a DialogFragment that dims what lies behind it instead of blurring it.
package fr.tvbarthel.lib.blurdialogfragment;

import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

public class SupportBlurDialogFragment extends DialogFragment {

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    /** Whether the action bar is covered by the background effect too. */
    protected boolean isActionBarBlurred() {
        return false;
    }

    /** Whether the background effect may use RenderScript. */
    protected boolean isRenderScriptEnable() {
        return false;
    }
}
