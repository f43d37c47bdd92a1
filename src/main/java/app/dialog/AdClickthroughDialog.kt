package app.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import de.rtl2apps.loveisland.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Asks the user whether the ad's clickthrough should be opened.
 *
 * - Positive button: runs `positiveButtonClickHandler` on the IO dispatcher.
 * - Negative button: runs `negativeButtonClickHandler`.
 * - Neutral button: runs `endVideoButtonClickHandler`.
 *
 * The handlers default to doing nothing, which gives the fragment manager the no-argument
 * constructor it recreates the dialog with.
 */
class AdClickthroughDialog(
    private val positiveButtonClickHandler: suspend () -> Unit = {},
    private val negativeButtonClickHandler: () -> Unit = {},
    private val endVideoButtonClickHandler: () -> Unit = {},
) : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = activity
        val myBuilderDialog = context?.let { activityNotNull ->
            AlertDialog.Builder(activityNotNull)
                .setMessage(R.string.do_you_want_to_open_the_ads_clickthrough)
                .setPositiveButton(R.string.open_clickthrough, ::onPositiveClick)
                .setNegativeButton(R.string.cancel_clickthrough, ::onNegativeClick)
                .setNeutralButton(getString(R.string.close_clickthrough), ::onNeutralClick)
                .create()
        }

        // Building the dialog needs an attached activity; without one this throws rather than
        // returning a null dialog.
        return myBuilderDialog ?: throw IllegalStateException("Activity cannot be null")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun onPositiveClick(dialog: DialogInterface, which: Int) {
        // The handler is a suspend function, so it runs in a new coroutine on the IO dispatcher
        // and the click callback returns without waiting for it.
        CoroutineScope(Dispatchers.IO).launch {
            positiveButtonClickHandler()
        }
    }

    private fun onNegativeClick(dialog: DialogInterface, which: Int) {
        negativeButtonClickHandler()
    }

    private fun onNeutralClick(dialog: DialogInterface, which: Int) {
        endVideoButtonClickHandler()
    }
}
