/*
 * Draws the app header bar with logo or title, sponsor image, profile avatar, burgers, back and
 * right-action buttons. Its look comes from the config and user values read once in initViews.
 * Screens then switch button sets with setRightButton, setNavigationMode or updateDrawerButtons,
 * and register SelfDestructingActions that the private click handlers run. Except for back, a
 * click on a button with no registered action does nothing. Config changes after inflation are not
 * picked up unless initViews is called again.
 */
package rtl2.whitelabel.common.views;

import app.auth.BaseActivity;
import app.databinding.HeaderBaseBinding;
import app.ext.AppContextKt;
import app.navigation.NavigationActivityType;
import app.navigation.NavigationEvent;
import app.navigation.NavigationFragmentType;
import app.theme.ViewColorsKt;
import app.webview.LinkOpener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;
import androidx.databinding.DataBindingUtil;

import de.rtl2apps.loveisland.R;

import rtl2.whitelabel.core.CoreControllerKt;
import rtl2.whitelabel.core.config.ConfigModel;
import rtl2.whitelabel.core.config.ConfigsRepository;
import rtl2.whitelabel.core.user.UserRepository;
import rtl2.whitelabel.core.user.data.UserModel;
import rtl2.whitelabel.utils.CommonUtils;
import rtl2.whitelabel.utils.ImageLoader;
import rtl2.whitelabel.utils.SelfDestructingAction;
import rtl2.whitelabel.utils.ViewUtils;

public class HeaderCustomView extends RelativeLayout {

    private HeaderBaseBinding binding;
    /**
     * Actions for the header buttons; each stays null until its setter is called, and the matching
     * click handler then ignores clicks.
     */
    private SelfDestructingAction rightButtonAction;
    private SelfDestructingAction leftBurgerAction;
    private SelfDestructingAction rightBurgerAction;
    private SelfDestructingAction backAction;

    public HeaderCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }


    private void onRightButtonClick(View view) {
        if (rightButtonAction != null) rightButtonAction.runAction();
    }

    private void onLeftBurgerClick(View view) {
        if (leftBurgerAction != null) leftBurgerAction.runAction();
    }

    private void onRightBurgerClick(View view) {
        if (rightBurgerAction != null) rightBurgerAction.runAction();
    }

    /**
     * With no custom back action, the click falls through to the hosting activity's onBackPressed,
     * resolved from the view context.
     */
    private void onBackClick(View view) {
        if (backAction != null)
            backAction.runAction();
        else
            CommonUtils.getActivity(getContext()).onBackPressed();
    }


    /**
     * Assumes the view sits inside a BaseActivity, since the resolved activity is cast to it to
     * navigate to the profile screen.
     */
    private void onProfileClick(View view) {
        ((BaseActivity) CommonUtils.getActivity(getContext()))
                .navigateTo(new NavigationEvent(NavigationActivityType.USER_PROFILE, NavigationFragmentType.USER_PROFILE));

    }

    public void initViews() {
        LayoutInflater layoutInflater =
                LayoutInflater.from(getContext());
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.view_custom_header, this, true);
        binding.rightButton.setOnClickListener(this::onRightButtonClick);
        binding.leftBurger.setOnClickListener(this::onLeftBurgerClick);
        // Takes only the user value current at inflation from the repository's subject; later
        // updates must arrive through setUserModel.
        setUserModel(UserRepository.INSTANCE.getUserDataBS().getValue());
        binding.rightBurger.setOnClickListener(this::onRightBurgerClick);
        binding.back.setOnClickListener(this::onBackClick);
        // The config is likewise read once as the subject's current value. If none has been
        // emitted yet, the logo, title, sponsor and profile stay as the layout defines them.
        final ConfigModel config = ConfigsRepository.INSTANCE.getConfig().getValue();
        if (config != null) {
            if (config.getHeader() != null) {
                // The logo URL wins over the title. With a URL, the logo shows and the title
                // hides; with only a title, text shows instead; with neither, both are hidden.
                if (config.getHeader().getLogoUrl() != null) {
                    binding.logo.setVisibility(VISIBLE);
                    binding.title.setVisibility(GONE);
                    ImageLoader.load2(binding.logo, config.getHeader().getLogoUrl());
                } else if (config.getHeader().getTitle() != null) {
                    binding.logo.setVisibility(GONE);
                    binding.title.setVisibility(VISIBLE);
                    binding.title.setText(config.getHeader().getTitle());
                } else {
                    binding.title.setVisibility(GONE);
                    binding.logo.setVisibility(GONE);
                }
                ImageLoader.load2(binding.sponsorImage, config.getHeader().getSponsorImageUrl());
                binding.sponsorImage.setOnClickListener(view -> openSponsorUrl(config, view));
            }
            // The feature flag hides the logo after the branch above, so it overrides a configured
            // logo URL.
            if (!CoreControllerKt.getFeaturesConfig().isLogoEnabled()) {
                binding.logo.setVisibility(GONE);
            }
            // The profile button only becomes visible and clickable when SSO is configured; it is
            // never hidden here.
            if (config.getSso() != null) {
                binding.profile.setVisibility(VISIBLE);
                binding.profile.setOnClickListener(this::onProfileClick);
            }
        }
    }


    /**
     * Switches to action mode: both burgers hide, the back and right buttons show, and the icon
     * and action are set together.
     */
    public void setRightButton(@DrawableRes int resId, SelfDestructingAction action) {
        binding.leftBurger.setVisibility(GONE);
        binding.rightBurger.setVisibility(GONE);
        binding.rightButton.setVisibility(VISIBLE);
        binding.back.setVisibility(VISIBLE);
        binding.rightButton.setImageDrawable(getResources().getDrawable(resId));
        this.rightButtonAction = action;
    }

    /**
     * In back mode only the back button shows; otherwise the left burger shows in its place. The
     * first call is overridden by the line after it.
     */
    public void setNavigationMode(boolean canGoBack) {
        setLeftBurgerVisible(false);
        ViewUtils.setVisible(canGoBack, binding.back);
        ViewUtils.setVisible(!canGoBack, binding.leftBurger);
    }

    public void setBackActionButton(@DrawableRes int backIconRes) {
        ViewUtils.setVisible(true, binding.back);
        binding.back.setImageResource(backIconRes);
    }


    public void setBackButtonAlpha(float alpha) {
        // Skips setAlpha when the value is unchanged, which avoids redundant view work when this
        // is called on every scroll step.
        if (binding.back.getAlpha() != alpha) {
            binding.back.setAlpha(alpha);
        }
    }


    public void setRightButtonVisible(boolean visible) {
        ViewUtils.setVisible(visible, binding.rightButton);
    }

    public void setRightBurgerVisible(boolean visible) {
        ViewUtils.setVisible(visible, binding.rightBurger);
    }

    public void setLeftBurgerVisible(boolean visible) {
        ViewUtils.setVisible(visible, binding.leftBurger);
    }

    public void setProfileVisible(boolean visible) {
        ViewUtils.setVisibility(visible ? VISIBLE : GONE, binding.profile);
    }

    public void setLeftBurgerAction(SelfDestructingAction action) {
        this.leftBurgerAction = action;
    }

    public void setLeftBurgerIcon(@DrawableRes int resId) {
        binding.leftBurger.setImageResource(resId);
        // The new icon is tinted white, so the drawable's own colors are not kept.
        ViewColorsKt.tintImage(binding.leftBurger, AppContextKt.getColor(R.color.white));
    }

    public void setOnLogoAction(SelfDestructingAction action) {
        // Unlike the stored button actions, this one is captured in the listener directly, so it
        // is not null-checked at click time.
        binding.logo.setOnClickListener((v) -> action.runAction());
    }

    public void setRightActionIcon(@DrawableRes int rightIconRes) {
        binding.rightButton.setImageResource(rightIconRes);
    }

    public void setRightBurgerAction(SelfDestructingAction action) {
        this.rightBurgerAction = action;
    }

    public void setRightBurgerIcon(@DrawableRes int burgerIconRes) {
        binding.rightBurger.setImageResource(burgerIconRes);
    }

    public void setRightButtonAction(SelfDestructingAction rightButtonAction) {
        this.rightButtonAction = rightButtonAction;
    }

    public void setUserModel(UserModel userModel) {
        binding.profile.setUserModel(userModel);
    }

    public void updateDrawerButtons() {
        ConfigsRepository configsRepository = ConfigsRepository.INSTANCE;
        // Burgers are only shown when the repository allows that drawer; one that is already
        // visible is not hidden when disallowed.
        if (configsRepository.canShowLeftDrawer()) {
            binding.leftBurger.setVisibility(VISIBLE);
        }
        if (configsRepository.canShowRightDrawer())
            binding.rightBurger.setVisibility(VISIBLE);
        binding.back.setVisibility(GONE);
        binding.rightButton.setVisibility(GONE);
    }

    /**
     * The sponsor URL is read from the config captured in initViews at click time, not from a
     * newer config.
     */
    private static void openSponsorUrl(ConfigModel config, View v) {
        LinkOpener.INSTANCE.openLink(config.getHeader().getSponsorUrl(), v);
    }
}
