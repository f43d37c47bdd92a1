/*
 * Chat screen that hosts three pages in a view flipper (chat at index 0, activities at 1,
 * check-ins at 2) under a top tab bar. It forwards user input to a ChatViewModel and renders that
 * view model's LiveData streams. onViewCreated builds the pause controller, keyboard watcher and
 * view model, then wires listeners and tabs, while observeViewLifecycle subscribes every stream to
 * the view lifecycle owner it is given. The auto-scroll paused flag is stored in the view model
 * and mirrored into the PauseState controller and the play/pause icon, so a change must update all
 * three together. The socket is started in onResume and disconnected in onPause.
 */
package app.chat;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.TransitionManager;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import de.rtl2apps.loveisland.R;

import app.databinding.ChatMenuBinding;

import app.epg.AdFragment;

import app.ext.AppServicesKt;

import app.theme.ChatColors;

import app.theme2.ThemeElement;

import app.tracking.DefaultEvent;
import app.tracking.NameTrackEvent;
import app.tracking.ScreenNameEvent;

import app.util.Logger;

import app.chat2.ChatViewHolderFactory;

import analytics.TrackingManager;

import dialog.DialogAction;
import dialog.DialogFactory;

import welnelin.WelneLinManager;

import theme.DimensionDefaults;

import java.util.List;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import rtl2.whitelabel.AppController;
import rtl2.whitelabel.core.chat.data.CheckedInUser;
import rtl2.whitelabel.core.config.configinnerclasses.Module;
import rtl2.whitelabel.core.epg.data.EPGShowType;
import rtl2.whitelabel.core.sockets.models.ChatAction;
import rtl2.whitelabel.core.sockets.models.MessageModel;
import rtl2.whitelabel.core.sockets.sockets.SocketErrorCodes;
import rtl2.whitelabel.core.user.UserRepository;
import rtl2.whitelabel.utils.ConsumableEvent;
import rtl2.whitelabel.utils.ImageLoader;
import rtl2.whitelabel.utils.KeyboardUtil;
import rtl2.whitelabel.utils.ViewUtils;

/**
 * Chat screen container.
 *
 * Holds chat, check-ins and activities.
 */
public class ChatFragment extends AdFragment {
    /**
     * Data binding for the fragment_chat layout, set in onCreateView; every view access in this
     * class goes through it, so it must be set before any listener or observer runs.
     */
    private ChatMenuBinding binding;

    /**
     * Created in onViewCreated only while still null, so a view recreated on the same fragment
     * instance reuses the existing view model and does not call connectChatSocket a second time.
     */
    private ChatViewModel viewModel;

    /**
     * Supplies tint colors through getStartColor (its secondary text color, for the play/pause
     * button) and getEndColor (its primary text color, for the activities badge).
     */
    private ChatColors countdownTimer = new DimensionDefaults();

    /**
     * Handed to the chat view and replaced by a new instance on every onViewCreated;
     * setupChatControls and onPauseButtonClicked keep it in step with the view model's paused
     * flag.
     */
    private PauseState pauseController;

    /**
     * Set when the keyboard callback reports state 0 and cleared by handleBack; while true,
     * isFullscreen claims the request and schedules a delayed back press.
     */
    private boolean exitPending;

    /**
     * Arguments come from createPayloadBundle and are stored with setArguments, so the module
     * payload is restored when the system recreates the fragment.
     */
    public static ChatFragment newInstance(Module module) {
        final ChatFragment fragment = new ChatFragment();
        Bundle args = fragment.createPayloadBundle(module);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Deactivates every child of the top navigation before activating the chosen view, so only the
     * selected tab stays activated when that view is one of those children.
     */
    private void activateTab(View selectedTab) {
        for (int i = 0; i < binding.topNavigation.getChildCount(); i++) {
            View child = binding.topNavigation.getChildAt(i);
            child.setActivated(false);
        }

        selectedTab.setActivated(true);
    }

    /**
     * Syncs the controller and the icon with the stored flag before registering listeners, so a
     * recreated view starts in the pause state the view model remembers.
     */
    private void setupChatControls() {
        // isAutoScrollPaused true shows the play icon and marks the controller paused;
        // onAutoScrollChanged uses the same mapping.
        pauseController.setPaused(viewModel.isAutoScrollPaused());
        binding.chatView.setOnAutoScrollEnabledListener(this::onAutoScrollChanged);
        binding.chatMenuPlayPauseBtn.setImageResource(viewModel.isAutoScrollPaused() ? R.drawable.vd_chat_play : R.drawable.vd_chat_pause);
        binding.chatMenuPlayPauseBtn.setOnClickListener(this::onPauseButtonClicked);
    }

    private void updatePauseState() {
        // Reads the controller state; onPauseButtonClicked calls this after it updates the
        // controller.
        boolean shouldPause = pauseController.isPaused();
        binding.chatMenuPlayPauseBtn.setImageResource(shouldPause ? R.drawable.vd_chat_play : R.drawable.vd_chat_pause);

        // Resuming begins a programmatic scroll on the chat view; pausing shows a long toast
        // through the application context and records a DefaultEvent.
        if (!shouldPause) {
            binding.chatView.beginProgrammaticScroll();
        } else {
            Toast.makeText(AppController.requireApp().getApplicationContext(), AppController.requireApp().getString(R.string.chat_paused), Toast.LENGTH_LONG).show();
            TrackingManager.INSTANCE.onTrackEvent(new DefaultEvent());
        }
    }

    /**
     * Routes chat view callbacks for sending, login requests and scroll-time updates to this
     * fragment, then sets up pause controls and tints; setupChatControls reads the view model, so
     * this must run after it exists.
     */
    private void setupListeners() {
        binding.chatView.setSendMessageListener(this::sendMessage);
        binding.chatView.setShowLoginDialogListener(this::requestLogin);
        binding.chatView.setTriggerTimeUpdate(this::onScrollUpdate);
        setupChatControls();
        setupThemeOptions();
    }

    /**
     * Registers color providers rather than fixed colors for the play/pause button and the
     * activities badge, then asks the chat view to apply its own icon tint.
     */
    private void setupThemeOptions() {
        binding.chatMenuPlayPauseBtn.setThemeChangeOptions(ThemeElement.IMAGE_TINT_COLOR);
        binding.chatMenuPlayPauseBtn.setCustomImageTintColorProvider(this::getStartColor);
        binding.chatMenuActivitiesBadge.setThemeChangeOptions(ThemeElement.IMAGE_TINT_COLOR);
        binding.chatMenuActivitiesBadge.setCustomImageTintColorProvider(this::getEndColor);
        binding.chatView.applyIconTint();
    }

    /**
     * Starts with the chat tab activated and the check-ins tab visible; each tab click goes to its
     * show method, which ignores taps on the page already displayed.
     */
    private void setupTabs() {
        binding.chatMenuChat.setActivated(true);
        binding.chatMenuChat.setOnClickListener(this::showChatTab);
        binding.chatMenuActivities.setOnClickListener(this::showActivitiesTab);
        ViewUtils.setVisible(true, binding.chatMenuCheckins);
        binding.chatMenuCheckins.setOnClickListener(this::showCheckinsTab);
        binding.chatCloseCountdown.setOnClickListener(this::hideCountdown);
    }

    /**
     * Bottom sheet for a selected message that reuses the settings sheet layout, so its settings
     * and logout text views act as the report-comment and block-user buttons. Each button opens an
     * info dialog and dismisses the sheet.
     */
    private void showReportDialog() {
        BottomSheetDialog dialog = new BottomSheetDialog(getActivity());

        View view = getActivity().getLayoutInflater()
                .inflate(R.layout.dialog_bottom_sheet_settings, null);

        TextView reportComment = (TextView) view.findViewById(R.id.tv_settings);
        reportComment.setText(R.string.chat_bottom_dialog_report_comment);
        reportComment.setOnClickListener(v -> onReportCommentClicked(dialog, v));

        TextView reportBlockUser = (TextView) view.findViewById(R.id.tv_logout);
        reportBlockUser.setText(R.string.chat_bottom_dialog_report_block_user);
        reportBlockUser.setOnClickListener(v -> onBlockUserClicked(dialog, v));

        dialog.setContentView(view);

        dialog.show();
    }

    /**
     * Same sheet layout for a checked-in user, offering report user or cancel; cancel also clears
     * the selected user in the view model.
     */
    private void showBlockDialog() {
        BottomSheetDialog dialog = new BottomSheetDialog(getActivity());

        View view = getActivity().getLayoutInflater()
                .inflate(R.layout.dialog_bottom_sheet_settings, null);

        TextView reportBlockDialog = (TextView) view.findViewById(R.id.tv_settings);
        reportBlockDialog.setText(R.string.chat_bottom_dialog_report_user);
        reportBlockDialog.setOnClickListener(v -> onReportUserClicked(dialog, v));

        TextView cancelReportDialog = (TextView) view.findViewById(R.id.tv_logout);
        cancelReportDialog.setText(R.string.chat_block_dialog_cancel);
        cancelReportDialog.setOnClickListener(v -> onCancelBlockDialog(dialog, v));

        dialog.setContentView(view);

        dialog.show();
    }

    /**
     * Called from onChatPauseChanged after the pause UI has been applied.
     */
    private void schedulePauseChatPrompt(Boolean paused) {
        if (!paused) {
            // Runs showPauseChatPrompt 2000 ms after the chat is unpaused; a paused chat schedules nothing.
            binding.chatView.postDelayed(this::showPauseChatPrompt, 2000);
        }
    }

    /**
     * Watches the request to show the report sheet and the id of a user who was just blocked.
     */
    private void observeStates(LifecycleOwner owner) {
        viewModel.getShowActions().observe(owner, this::onReportDialogRequested);
        viewModel.getBlockedUserId().observe(owner, this::onUserBlocked);
    }

    /**
     * Clears exitPending before pressing back so the next isFullscreen call falls through to the
     * base behavior instead of scheduling another back press; does nothing once the fragment has
     * no activity.
     */
    private void handleBack() {
        exitPending = false;
        ComponentActivity activity = getActivity();

        if (activity != null) {
            activity.onBackPressed();
        }
    }

    private void onKeyboardStateChanged(int state) {
        // State 0 always jumps to the latest message. State 1 does so only while auto-scroll is not paused.
        if (state == 0) {
            binding.chatView.scrollToLatest();
        }

        if (state == 1 && !viewModel.isAutoScrollPaused()) {
            binding.chatView.scrollToLatest();
        }

        // Only state 0 arms the pending exit; any other state clears it.
        exitPending = state == 0;
    }

    /**
     * Subscribes all view model streams to one owner; observeViewLifecycle passes the view
     * lifecycle owner, which ties these handlers, all of which touch binding, to the life of the
     * view.
     */
    private void observeViewModel(LifecycleOwner owner) {
        observeErrors(owner);
        observePause(owner);
        observeStates(owner);
        observeChatActions(owner);
        observeActivities(owner);
        observeUsers(owner);
        observeNotifications(owner);
        observeCounter(owner);
        observeCountdownState(owner);
        viewModel.getChatMessages().observe(owner, this::setMessagesList);
        viewModel.getMessageSent().observe(owner, this::onMessageSentChanged);
        viewModel.getReplyTarget().observe(owner, this::onReplyTargetChanged);
        viewModel.getChatActionEvents().observe(owner, this::setChatState);
        viewModel.getMessageUpdates().observe(owner, this::onMessageAdded);
        viewModel.getReportedMessageId().observe(owner, this::onLinkedMessageRequested);
    }

    /**
     * Stores the tapped user with postValue and opens the block sheet; the stored user stays set
     * until the cancel button posts null.
     */
    private Unit onCheckedInUserClicked(CheckedInUser user) {
        viewModel.getSelectedUser().postValue(user);
        showBlockDialog();
        return null;
    }

    private Unit onAutoScrollChanged(Boolean autoScrollEnabled) {
        // Acts only when the paused flag equals the new enabled value, so repeated callbacks with
        // the same value change nothing.
        if (viewModel.isAutoScrollPaused() == autoScrollEnabled) {
            // Example: paused is false and the callback reports enabled false; the values are
            // equal, so paused becomes true and the icon switches to play. A later false callback
            // then finds paused true and changes nothing.
            viewModel.setAutoScrollPaused(!autoScrollEnabled);
            binding.chatMenuPlayPauseBtn.setImageResource(viewModel.isAutoScrollPaused() ? R.drawable.vd_chat_play : R.drawable.vd_chat_pause);
        }

        return null;
    }

    private void onPauseButtonClicked(View view) {
        // Toggles the flag; the controller receives the same value before the icon and toast are
        // updated.
        boolean isPaused = !viewModel.isAutoScrollPaused();
        viewModel.setAutoScrollPaused(isPaused);
        pauseController.setPaused(isPaused);
        updatePauseState();
    }

    private void observeUsers(LifecycleOwner owner) {
        viewModel.getCheckedInUsers().observe(owner, this::setUsersList);
        // This observer is tied to the owner passed in and the next to the view's lifecycle.
        viewModel.getCheckinCount().observe(owner, this::setHeader);
        // The check-in state arrives as a ConsumableEvent, which onEpgChanged reads only once per
        // event.
        viewModel.getCheckinState().observe(this.getViewLifecycleOwner(), this::onEpgChanged);
    }

    private void observeChatActions(LifecycleOwner owner) {
        viewModel.getScrollPosition().observe(owner, this::onVisibleRangeChanged);
    }

    private void observeActivities(LifecycleOwner owner) {
        viewModel.getActivities().observe(owner, this::setActivitiesList);
    }

    private void observeNotifications(LifecycleOwner owner) {
        viewModel.getHasNewActivities().observe(owner, this::setNotificationVisible);
    }

    private void observeCountdownState(LifecycleOwner owner) {
        viewModel.getCountdownState().observe(owner, this::updateCountdown);
    }

    private void observeErrors(LifecycleOwner owner) {
        viewModel.getErrorCodes().observe(owner, this::onSocketError);
    }

    private void observePause(LifecycleOwner owner) {
        viewModel.getChatPaused().observe(owner, this::onChatPauseChanged);
    }

    private void observeCounter(LifecycleOwner owner) {
        viewModel.getSlowdownState().observe(owner, this::setSlowModeState);
    }

    private void showActivitiesTab(View view) {
        // The early return keeps repeated taps on the current tab from re-sending the tracking
        // events.
        if (binding.chatViewFlipper.getDisplayedChild() == 1) return; //Re-triggered
        binding.chatViewFlipper.setDisplayedChild(1);
        activateTab(view);
        ViewUtils.setVisible(false, binding.chatMenuActivitiesBadge);
        ViewUtils.hideKeyboard(getActivity());
        TrackingManager.INSTANCE.onTrackEvent(new NameTrackEvent("Aktivitäten"));
        TrackingManager.INSTANCE.onTrackEvent(new ScreenNameEvent("Aktivitäten"));

    }

    /**
     * Opening check-ins also marks activities read and asks the view model to load check-ins when
     * it is idle.
     */
    private void showCheckinsTab(View view) {
        if (binding.chatViewFlipper.getDisplayedChild() == 2) return; //Re-triggered
        binding.chatViewFlipper.setDisplayedChild(2);
        activateTab(view);
        viewModel.markActivitiesRead();
        viewModel.loadCheckinsIfIdle();
        ViewUtils.hideKeyboard(getActivity());
        TrackingManager.INSTANCE.onTrackEvent(new NameTrackEvent("Checkins"));
        TrackingManager.INSTANCE.onTrackEvent(new ScreenNameEvent("Checkins"));
    }

    private void hideCountdown(View view) {
        viewModel.dismissCountdown();
        // The transition must begin before the visibility change so the parent animates the
        // label's removal.
        TransitionManager.beginDelayedTransition((ViewGroup) binding.chatCloseCountdown.getParent());
        ViewUtils.setVisible(false, binding.chatCloseCountdown);
    }

    /**
     * Switching back to chat marks activities read, which the check-ins tab also does.
     */
    private void showChatTab(View view) {
        if (binding.chatViewFlipper.getDisplayedChild() == 0) return; //Retrigger
        binding.chatViewFlipper.setDisplayedChild(0);
        activateTab(view);
        viewModel.markActivitiesRead();
        TrackingManager.INSTANCE.onTrackEvent(new NameTrackEvent("Chat"));
        TrackingManager.INSTANCE.onTrackEvent(new ScreenNameEvent("Chat"));
    }

    private void onReportCommentClicked(BottomSheetDialog dialog, View view) {
        showInfoDialog(DialogFactory.INSTANCE.createBlockCommentDialog());
        dialog.dismiss();
    }

    private void onBlockUserClicked(BottomSheetDialog dialog, View view) {
        showInfoDialog(DialogFactory.INSTANCE.createBlockUserDialog());
        dialog.dismiss();
    }

    private void onReportUserClicked(BottomSheetDialog dialog, View view) {
        showInfoDialog(DialogFactory.INSTANCE.createReportUserDialog());
        dialog.dismiss();
    }

    /**
     * Cancel is the only sheet action that resets the selected user; postValue delivers the null
     * to observers later on the main thread.
     */
    private void onCancelBlockDialog(BottomSheetDialog dialog, View view) {
        dialog.dismiss();
        viewModel.getSelectedUser().postValue(null);
    }

    @Override
    protected void observeViewLifecycle(@NotNull LifecycleOwner viewLifecycleOwner) {
        super.observeViewLifecycle(viewLifecycleOwner);
        observeViewModel(viewLifecycleOwner);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, since the fragment manager adds the
        // returned root view itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_chat, container, false);
        return binding.getRoot();
    }

    /**
     * Socket work is paired with the resumed state: disconnected before super.onPause, started
     * again after super.onResume.
     */
    @Override
    public void onPause() {
        viewModel.disconnectSocket();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        viewModel.initSocket();
    }

    /**
     * Order matters: the pause controller must exist before setupListeners passes it the stored
     * flag, and the view model must exist before setupChatControls reads that flag. The keyboard
     * watcher is bound to the fragment lifecycle, not to the view lifecycle.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onThemeSwitched();
        this.pauseController = new PauseState();
        binding.chatView.setChatPauseController(pauseController);
        KeyboardUtil keyboardUtil = new KeyboardUtil(getActivity(), this::onKeyboardStateChanged);
        getLifecycle().addObserver(keyboardUtil);

        if (viewModel == null) {
            viewModel = new ViewModelProvider(this).get(ChatViewModel.class);
            viewModel.connectChatSocket();
        }

        binding.checkinsView.setOnCheckingMoreClicked(this::onCheckedInUserClicked);
        setupListeners();
        setupTabs();
    }

    /**
     * Skips when the fragment has no activity, since the delayed post from schedulePauseChatPrompt
     * can run after the fragment has left it.
     */
    private void showPauseChatPrompt() {
        FragmentActivity activity = getActivity();

        if (activity != null) {
            WelneLinManager.INSTANCE.showPauseChatStep(activity);
        }
    }

    /**
     * Shows the sheet for a true value and then posts false, so a value delivered again to a new
     * observer does not reopen it.
     */
    private void onReportDialogRequested(Boolean isVisible) {
        if (isVisible) {
            showReportDialog();
            viewModel.getShowActions().postValue(false);
        }
    }

    /**
     * Removes the blocked user's messages from the list already on screen.
     */
    private void onUserBlocked(String userId) {
        // A null or empty user id removes nothing.
        if (!TextUtils.isEmpty(userId)) {
            binding.chatView.removeMessagesByUser(userId);
        }
    }


    /**
     * Maps the displayed flipper index to the same names the tab methods track; any other index
     * yields null.
     */
    @Override
    public String getAnalyticsScreenName() {
        if (binding.chatViewFlipper.getDisplayedChild() == 0) {
            return "Chat";
        }
        if (binding.chatViewFlipper.getDisplayedChild() == 1) {
            return "Aktivitäten";
        }
        if (binding.chatViewFlipper.getDisplayedChild() == 2) {
            return "Checkins";
        }
        return null;
    }

    /**
     * While an exit is pending, clears focus from the message field, posts handleBack 300 ms later
     * and returns true to claim the request; otherwise the base class decides.
     */
    @Override
    public boolean isFullscreen() {
        if (exitPending) {
            ViewUtils.clearFocus(binding.chatView.findViewById(R.id.etMessage));
            binding.getRoot().postDelayed(this::handleBack, 300);
            return true;
        }
        return super.isFullscreen();
    }

    /**
     * Shows the label when the first flag is true or the seconds are above zero; a null pair hides
     * it.
     */
    private void updateCountdown(Pair<Boolean, Integer> state) {
        Logger.logError("CHAT => COUNTDOWN observing:" + state);
        if (state != null) {
            boolean showCountdownCounter = state.first || (state.second != null && state.second > 0);
            ViewUtils.setVisible(showCountdownCounter, binding.chatCloseCountdown);
            int value = state.second == null ? 0 : state.second;

            // Examples: (false, 3) shows the label with the plural text for 3; (true, 0) shows it
            // with the singular text; (false, null) hides it, and value 0 still sets the singular
            // text.
            if (value > 1) {
                binding.chatCloseCountdown.setText(getString(R.string.chat_countdown_multi_seconds, value));
            } else {
                binding.chatCloseCountdown.setText(getString(R.string.chat_countdown_one_seconds));
            }

        } else {
            ViewUtils.setVisible(false, binding.chatCloseCountdown);
        }
    }

    private void onMessageSentChanged(Boolean sent) {
        // Null means the event was already handled. false prompts logged-out users to log in; true
        // scrolls to the bottom. The event is then cleared through postMessageSent(null).
        if (sent != null) {
            if (!sent) {
                if (!UserRepository.INSTANCE.isUserLoggedIn()) {
                    showLoginPrompt();
                }
            } else {
                binding.chatView.beginProgrammaticScroll();
            }

            viewModel.postMessageSent(null);
        }
    }

    /**
     * A reply target while logged out prompts registration instead of inserting a mention; a null
     * target is ignored.
     */
    private void onReplyTargetChanged(MessageModel message) {
        if (message != null) {
            if (!UserRepository.INSTANCE.isUserLoggedIn()) {
                showLoginPrompt();
            } else {
                binding.chatView.insertMention(message);
            }
        }
    }

    /**
     * A message whose uid equals the current user's id is added as outgoing; a null message is
     * ignored.
     */
    private void onMessageAdded(MessageModel message) {
        if (message != null) {
            boolean outGoing = UserRepository.INSTANCE.getUserId().equals(message.getUid());
            Logger.logDebug("CHAT => message added - UI " + message.getText());
            binding.chatView.addMessage(new ChatViewHolderFactory(message, viewModel), outGoing);
        }
    }


    private Unit sendMessage(String text) {
        viewModel.sendMessage(text);

        return null;
    }

    private Unit requestLogin() {
        showLoginPrompt();

        return null;
    }

    /**
     * Forwards the chat list's layout manager to the view model each time the chat view triggers a
     * time update.
     */
    private Unit onScrollUpdate(LinearLayoutManager manager) {
        viewModel.updateVisibleRange(manager);
        return null;
    }

    private void setChatState(Pair data) {
        binding.chatView.addChatAction(data);
    }

    /**
     * Scrolls to the linked message, then clicks the chat tab so the chat page is shown; that
     * click does nothing when chat is already displayed.
     */
    private void onLinkedMessageRequested(String messageId) {
        binding.chatView.scrollToMessage(messageId);
        binding.chatMenuChat.callOnClick();
    }

    /**
     * Any non-null code shows the banned dialog; resetting with setValue delivers null at once,
     * which this guard ignores, so the dialog does not reappear when the value is delivered again.
     */
    private void onSocketError(SocketErrorCodes code) {
        if (code != null) {
            showInfoDialog(DialogFactory.INSTANCE.createUserBannedDialog());
            viewModel.getErrorCodes().setValue(null);
        }
    }

    private void showLoginPrompt() {
        showInfoDialog(DialogFactory.INSTANCE.createRegisterNowDialog());
    }

    private Integer getStartColor() {
        return countdownTimer.getSecondaryTextColor();
    }

    private Integer getEndColor() {
        return countdownTimer.getPrimaryTextColor();
    }


    private void onVisibleRangeChanged(Pair visibleRange) {
        binding.chatView.updateRange(visibleRange);
    }

    /**
     * Pausing hides the tab bar, clears message focus, forces the chat page and tab, and switches
     * the EPG type to SHOW_EPG; unpausing only shows the tab bar again. Both then go through
     * schedulePauseChatPrompt.
     */
    private void onChatPauseChanged(Boolean paused) {
        Logger.logError("CHAT IS PAUSED:" + paused);
        binding.chatView.setChatPaused(paused);
        ViewUtils.setVisible(!paused, binding.topNavigation);
        if (paused) {
            ViewUtils.clearFocus(binding.chatView.findViewById(R.id.etMessage));
            binding.chatViewFlipper.setDisplayedChild(0);
            activateTab(binding.chatMenuChat);
            viewModel.onEpgTypeChanged(EPGShowType.SHOW_EPG);
        }
        schedulePauseChatPrompt(paused);
    }

    /**
     * A null activities list leaves the current items in place.
     */
    private void setActivitiesList(List activities) {
        if (activities != null) {
            binding.activitiesView.setActivities(ChatListBuilder.INSTANCE.buildActivityItems(activities, viewModel));
        }
    }

    private void setNotificationVisible(Boolean isNotificationsVisible) {
        ViewUtils.setVisible(isNotificationsVisible, binding.chatMenuActivitiesBadge);
    }

    private void setMessagesList(List messageModels) {
        binding.chatView.setMessages(ChatListBuilder.INSTANCE.buildMessageItems(messageModels, viewModel));
    }

    /**
     * Passes the slowdown flag and value to the chat view; a null pair leaves it unchanged.
     */
    private void setSlowModeState(Pair<Boolean, Integer> value) {
        if (value != null) {
            binding.chatView.setSlowdown(value.first, value.second);
        }
    }

    private void setUsersList(List<CheckedInUser> checkedInUsers) {
        if (checkedInUsers != null) {
            binding.checkinsView.bindCheckedInUsers(checkedInUsers, viewModel);
        }
    }

    private void setHeader(String count) {
        binding.chatMenuCheckinsCount.setText(count);
    }

    private void onEpgChanged(ConsumableEvent<Boolean> eventValue) {
        // consume marks the event handled, so each event switches the EPG type only
        // once.
        if (eventValue != null && eventValue.consume() != null) {
            viewModel.onEpgTypeChanged(EPGShowType.SHOW_CHAT_BUTTON);
        }
    }

    /**
     * Action id 2 blocks the user, 14 reports the comment and 141 reports the user; any other id
     * is ignored.
     */
    @Override
    protected void onInfoDialogAction(DialogAction action) {
        if (action.getActionId() == 2) {
            viewModel.performChatAction(ChatAction.BLOCK_USER);
        } else if (action.getActionId() == 14) {
            viewModel.performChatAction(ChatAction.REPORT_COMMENT);
        } else if (action.getActionId() == 141) {
            viewModel.reportUser();
        }

    }

    /**
     * Reapplies the network client's background resource to the root view; onViewCreated also
     * calls this, so the background is set when the view is first shown.
     */
    @Override
    protected void onThemeSwitched() {
        super.onThemeSwitched();
        ImageLoader.setBackgroundFromResource(getView(), AppServicesKt.getNetworkClient().getBackgroundResId());
    }

}
