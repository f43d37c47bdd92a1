package userpoints

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import app.auth.ResourceIds
import app.ext.toHtmlText
import app.scores.UserProfileBaseFragment
import app.theme.applyLinkColor
import app.theme2.ThemeElement
import app.util.Toaster
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.core.config.DeepLinkModule
import rtl2.whitelabel.core.config.configinnerclasses.Module
import rtl2.whitelabel.utils.LinkTouchListener as TextTouchListener
import rtl2.whitelabel.view.component.ThemedButton

class UserPointsFragment : UserProfileBaseFragment() {

    private fun openDeepLink() {
        if (module.buttonTarget.orEmpty().startsWith("app://")) {
            val module = Module()
            module.url = this.module.buttonTarget
            val navEvent = DeepLinkModule.createDeepLinkNavEvent(module)
            if (navEvent == null) {
                Toaster.showErrorToast()
            } else {
                navigateTo(navEvent)
            }
        }
    }

    private fun bindPriceButton() {
        val activationDateBtn = requireView().findViewById<ThemedButton>(ResourceIds.btn_price)

        // A null buttonEnabled counts as false, which hides the button and gives it no click
        // listener or tint; the title is set either way.
        activationDateBtn.visibility = if (module.buttonEnabled ?: false) View.VISIBLE else View.GONE
        activationDateBtn.text = module.buttonTitle
        if (module.buttonEnabled ?: false) {
            activationDateBtn.setOnClickListener {
                openDeepLink()
            }
            activationDateBtn.setThemeChangeOptions(ThemeElement.BACKGROUND_TINT_COLOR)
        }
    }

    private fun bindInfoModel() {
        val infModel = module.infoModel
        if (infModel != null) {
            infModel.bulletPoints?.forEach {
                // Each bullet string gets its own inflated row, appended in list order to
                // llBulletPoints; a null bullet list adds no rows.
                val bulletPointView = View.inflate(context, R.layout.view_user_point_bullet, null)
                bulletPointView.findViewById<AppCompatTextView>(ResourceIds.tvBulletPoint).text = it
                requireView().findViewById<LinearLayout>(ResourceIds.llBulletPoints).addView(bulletPointView)
            }

            val tvOpeningParagraph = requireView().findViewById<TextView>(ResourceIds.tvOpeningParagraph)
            // A null or empty paragraph hides its TextView; the text is still assigned below, so
            // visibility alone decides what shows.
            tvOpeningParagraph.visibility = if (infModel.openingParagraph.isNullOrEmpty()) View.GONE else View.VISIBLE

            val tvClosingParagraph = requireView().findViewById<TextView>(ResourceIds.tvClosingParagraph)
            tvClosingParagraph.visibility = if (infModel.closingParagraph.isNullOrEmpty()) View.GONE else View.VISIBLE

            // Both paragraphs are rendered as HTML, then given the link color and each its own
            // TextTouchListener instance.
            tvOpeningParagraph.text = infModel.openingParagraph.toHtmlText(false)
            tvClosingParagraph.text = infModel.closingParagraph.toHtmlText(false)

            tvOpeningParagraph.applyLinkColor()
            tvClosingParagraph.applyLinkColor()

            tvOpeningParagraph.setOnTouchListener(TextTouchListener())
            tvClosingParagraph.setOnTouchListener(TextTouchListener())
        }
    }

    private fun bindContent() {
        // Header setup is skipped when headerCustomView is null.
        headerCustomView?.apply {
            setNavigationMode(true)
            setProfileVisible(true)
            setRightButtonVisible(false)
        }
        requireView().findViewById<TextView>(ResourceIds.tvTitle).text = module.title
        bindInfoModel()

        bindPriceButton()
    }

    /**
     * attachToRoot is false because the fragment's container receives the returned view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_user_points, container, false)

    /**
     * bindContent runs here, not in onCreateView, because requireView throws until onCreateView
     * has returned a view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindContent()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Appends the module id to the base name, for example base "Points" with id 7 gives "Points7";
     * a null base name becomes the text "null".
     */
    override val fragmentName: String? get() = super.fragmentName + module.id

    companion object {
        /**
         * The payload goes into arguments through createPayloadBundle; fragment arguments are kept
         * when the system recreates the fragment.
         */
        fun newInstance(payload: Module): UserPointsFragment = UserPointsFragment().apply {
            arguments = createPayloadBundle(payload)
        }
    }
}
