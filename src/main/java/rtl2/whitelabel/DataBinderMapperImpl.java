/*
 * Maps Android layout resource ids to data-binding objects for this app's tagged layouts, and
 * resolves tags and binding-variable ids back to ids and names. A static table turns each R.layout
 * id into a local code from 1 to 63. getDataBinder looks that code up, checks that the root view's
 * tag names the same layout, and builds the binding class paired with the code; the codes are
 * split across two builder methods of up to 50 cases each. getLayoutId runs the other way, from a
 * tag string to an R.layout id, through a separate static map, and convertBrIdToString names the
 * two binding-variable ids. All tables are filled once in static initializers and only read
 * afterwards, so the three tables must be kept in step by hand.
 */
package rtl2.whitelabel;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.rtl2apps.loveisland.R;

import app.databinding.AnswerBinding;
import app.databinding.AnswerPercentBinding;
import app.databinding.ActivityItemBinding;
import app.databinding.ArticleBinding;
import app.databinding.AvatarBinding2;
import app.databinding.AvatarCardBindingImpl;
import app.databinding.AvatarItemBinding;
import app.databinding.ButtonBinding;
import app.databinding.ChatFragmentBinding;
import app.databinding.ChatMenuBinding;
import app.databinding.ChatMessageBindingImpl;
import app.databinding.ContentWebViewBindingImpl;
import app.databinding.EmojiContainerBinding;
import app.databinding.EmptyContainerBinding;
import app.databinding.EpgHeaderBindingImpl;
import app.databinding.FilterBinding;
import app.databinding.FragmentContainerBinding;
import app.databinding.GalleryBindingImpl;
import app.databinding.GalleryImageBindingImpl;
import app.databinding.HeaderBinding;
import app.databinding.HeaderFragmentBinding;
import app.databinding.HorizontalPercentBindingImpl;
import app.databinding.IslanderBinding;
import app.databinding.LinearRootBindingImpl;
import app.databinding.MediaPlayerBinding;
import app.databinding.MenuEntryBindingImpl;
import app.databinding.MenuItemBindingImpl;
import app.databinding.MoreMenuBinding;
import app.databinding.MoreMenuItemBinding;
import app.databinding.MoreMenuTitleBinding;
import app.databinding.NewsDetailsBinding;
import app.databinding.NewsFeedItemBindingImpl;
import app.databinding.NewsHeaderItemBindingImpl;
import app.databinding.NewsListBindingImpl;
import app.databinding.NewsPollBinding;
import app.databinding.NewsQuizResultBinding;
import app.databinding.NotLoggedInBinding;
import app.databinding.PercentageRowBinding;
import app.databinding.PersonOverviewBindingImpl;
import app.databinding.PlaybackManager;
import app.databinding.PlayerAdsBinding;
import app.databinding.PointsRankingBinding;
import app.databinding.ProfileRankBinding;
import app.databinding.ProgressBarBinding;
import app.databinding.TitleItemBindingImpl;
import app.databinding.QuestionBindingImpl;
import app.databinding.QuestionBindingImpl2;
import app.databinding.QuizOptionsBindingImpl;
import app.databinding.QuizScreenBinding;
import app.databinding.RecyclerTextBinding;
import app.databinding.ReactionBinding;
import app.databinding.SelfieBinding;
import app.databinding.StatusAmountQualifierBinding;
import app.databinding.TitlePercentBinding;
import app.databinding.TrialPaywallBindingImpl;
import app.databinding.ValueUnitBinding;
import app.databinding.AvatarViewBindingImpl;
import app.databinding.ViewPagerImageItemBindingImpl;
import app.databinding.VotingBinding;
import app.databinding.VotingFragmentBindingImpl;
import app.databinding.WebViewBinding;
import app.databinding.ScaleBubbleBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * For an unknown layout, lookups end in null or 0 rather than an exception. In the single-view
 * getDataBinder, a known layout whose root has a missing tag throws RuntimeException, and one with
 * a mismatched tag throws IllegalArgumentException.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Holds the local code for each R.layout id, numbered 1 to 63 in the order of the put calls.
   * Code 0 is never stored, so SparseIntArray.get's default of 0 for an absent key means the
   * layout is not handled here. The capacity of 63 matches the entry count.
   */
  private static final SparseIntArray layoutCodes = new SparseIntArray(63);

  static {
    // Entries are sorted by layout name, with codes 1 to 5 for the activity_ layouts. Each code
    // must match a case in buildBinderGroupOne or buildBinderGroupTwo and the tag string checked
    // there. If fragment_chat were renumbered from 7 to 8, a valid fragment_chat view would reach
    // case 8, fail the fragment_media_player tag check and throw.
    layoutCodes.put(R.layout.activity_documents_acceptance, 1);
    layoutCodes.put(R.layout.activity_edit_profile, 2);
    layoutCodes.put(R.layout.activity_selfiecam, 3);
    layoutCodes.put(R.layout.activity_user_profile, 4);
    layoutCodes.put(R.layout.activity_webview, 5);
    // Codes 6 to 21 cover the fragment_ layouts.
    layoutCodes.put(R.layout.fragment_ads, 6);
    layoutCodes.put(R.layout.fragment_chat, 7);
    layoutCodes.put(R.layout.fragment_media_player, 8);
    layoutCodes.put(R.layout.fragment_more_menu, 9);
    layoutCodes.put(R.layout.fragment_news, 10);
    layoutCodes.put(R.layout.fragment_news_image_details, 11);
    layoutCodes.put(R.layout.fragment_news_image_details_item, 12);
    layoutCodes.put(R.layout.fragment_news_text_image, 13);
    layoutCodes.put(R.layout.fragment_person_overview, 14);
    layoutCodes.put(R.layout.fragment_quiz, 15);
    layoutCodes.put(R.layout.fragment_swing_o_meter, 16);
    layoutCodes.put(R.layout.fragment_swiper, 17);
    layoutCodes.put(R.layout.fragment_user_points, 18);
    layoutCodes.put(R.layout.fragment_user_profile, 19);
    layoutCodes.put(R.layout.fragment_voting, 20);
    layoutCodes.put(R.layout.fragment_webview, 21);
    // Codes 22 to 52 cover the rv_item_ layouts, which straddle the boundary between the two
    // builder groups at 50.
    layoutCodes.put(R.layout.rv_item_activities, 22);
    layoutCodes.put(R.layout.rv_item_article_text, 23);
    layoutCodes.put(R.layout.rv_item_chat, 24);
    layoutCodes.put(R.layout.rv_item_drawer_menu, 25);
    layoutCodes.put(R.layout.rv_item_emojis_container, 26);
    layoutCodes.put(R.layout.rv_item_filter_image, 27);
    layoutCodes.put(R.layout.rv_item_header_view, 28);
    layoutCodes.put(R.layout.rv_item_horizontal_space, 29);
    layoutCodes.put(R.layout.rv_item_more_image_menu, 30);
    layoutCodes.put(R.layout.rv_item_more_title_menu, 31);
    layoutCodes.put(R.layout.rv_item_news_details_bottom, 32);
    layoutCodes.put(R.layout.rv_item_news_details_top, 33);
    layoutCodes.put(R.layout.rv_item_news_epg, 34);
    layoutCodes.put(R.layout.rv_item_news_feed_filter, 35);
    layoutCodes.put(R.layout.rv_item_news_feed_filter_header, 36);
    layoutCodes.put(R.layout.rv_item_news_feed_filter_out, 37);
    layoutCodes.put(R.layout.rv_item_news_gallery, 38);
    layoutCodes.put(R.layout.rv_item_news_gallery_button_bottom, 39);
    layoutCodes.put(R.layout.rv_item_news_header_layout, 40);
    layoutCodes.put(R.layout.rv_item_news_quiz_result, 41);
    layoutCodes.put(R.layout.rv_item_news_quiz_text, 42);
    layoutCodes.put(R.layout.rv_item_poll_answer_image, 43);
    layoutCodes.put(R.layout.rv_item_poll_answer_text, 44);
    layoutCodes.put(R.layout.rv_item_poll_image, 45);
    layoutCodes.put(R.layout.rv_item_poll_question, 46);
    layoutCodes.put(R.layout.rv_item_poll_text, 47);
    layoutCodes.put(R.layout.rv_item_quiz_answer, 48);
    layoutCodes.put(R.layout.rv_item_quiz_question, 49);
    layoutCodes.put(R.layout.rv_item_swiper_card, 50);
    // From 51 on, codes fall in the second group of 50 and are built by buildBinderGroupTwo
    // instead of buildBinderGroupOne.
    layoutCodes.put(R.layout.rv_item_swiper_cell_result, 51);
    layoutCodes.put(R.layout.rv_item_user_scores, 52);
    // Codes 53 to 63 cover the view_ layouts.
    layoutCodes.put(R.layout.view_avatar, 53);
    layoutCodes.put(R.layout.view_chat_menu, 54);
    layoutCodes.put(R.layout.view_custom_header, 55);
    layoutCodes.put(R.layout.view_epg_time_partial, 56);
    layoutCodes.put(R.layout.view_horizontal_percent, 57);
    layoutCodes.put(R.layout.view_media_player_controls, 58);
    layoutCodes.put(R.layout.view_navigation_bar_item, 59);
    layoutCodes.put(R.layout.view_power_quiz_subtitle, 60);
    layoutCodes.put(R.layout.view_reaction, 61);
    layoutCodes.put(R.layout.view_subscription, 62);
    // 63 is the highest code in use. A code of 101 or more would match no group in getDataBinder
    // and give null.
    layoutCodes.put(R.layout.view_swing_o_meter, 63);
  }

  /**
   * Hands the runtime two further mappers, one from the androidx base adapters and one from the
   * carbon package.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 2 matches the two mappers added. A new list with new mapper instances is
    // built on every call; nothing is cached here.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new carbon.DataBinderMapperImpl());
    return result;
  }

  /**
   * Builds the binding for a single inflated root view. The R.layout id is turned into a local
   * code; a code of 0 ends in null. Otherwise the view's tag must be present and must equal the
   * tag expected for that layout, or an exception is thrown.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // layoutId is an R.layout resource id, not a local code. An id absent from layoutCodes gives 0
    // and skips the whole block.
    int localizedLayoutId = layoutCodes.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for layouts this mapper knows. Views of other layouts may therefore
      // be untagged without an error.
      final Object tag = view.getTag();
      if(tag == null) {
        // The root of a known layout without a tag cannot be checked against the expected layout
        // name, so this throws instead of returning null.
        throw new RuntimeException("view must have a tag");
      }
      // local layout codes are handled in groups of 50
      switch((localizedLayoutId-1)/50) {
        // Subtracting 1 first keeps code 50 in group 0: (50-1)/50 = 0, while (51-1)/50 = 1 and
        // (63-1)/50 = 1. Codes 1 to 50 therefore go to group one, and 51 to 100 go to group two.
        case 0: {
          return buildBinderGroupOne(component, view, localizedLayoutId, tag);
        }
        case 1: {
          return buildBinderGroupTwo(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached for an unknown layout id, or for a code whose group has no case.
    return null;
  }

  /**
   * Handles codes 1 to 50. Each case compares the tag with the one string that layout's root must
   * carry, of the form layout/name_0. On a match it constructs the binding class paired with that
   * code, passing the component and the root view through unchanged.
   */
  private final ViewDataBinding buildBinderGroupOne(DataBindingComponent component, View view,
      int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      case 1: {
        // equals is called on the literal, so a tag that is not a String fails the comparison
        // instead of throwing ClassCastException. The tag is non-null here because getDataBinder
        // has already rejected null.
        if ("layout/activity_documents_acceptance_0".equals(tag)) {
          return new PlaybackManager(component, view);
        }
        // Only the exact _0 form is accepted. A tag such as
        // layout/activity_documents_acceptance_1, or the tag of another layout, lands here with
        // the received value in the message.
        throw new IllegalArgumentException("The tag for activity_documents_acceptance is invalid. Received: " + tag);
      }
      case 2: {
        if ("layout/activity_edit_profile_0".equals(tag)) {
          return new WebViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_edit_profile is invalid. Received: " + tag);
      }
      case 3: {
        if ("layout/activity_selfiecam_0".equals(tag)) {
          return new SelfieBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_selfiecam is invalid. Received: " + tag);
      }
      case 4: {
        if ("layout/activity_user_profile_0".equals(tag)) {
          return new HeaderFragmentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_user_profile is invalid. Received: " + tag);
      }
      case 5: {
        if ("layout/activity_webview_0".equals(tag)) {
          return new FragmentContainerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_webview is invalid. Received: " + tag);
      }
      // As in every case, the binding class chosen is fixed by the code alone; the tag check only
      // confirms that the view belongs to the layout the code stands for.
      case 6: {
        if ("layout/fragment_ads_0".equals(tag)) {
          return new ProgressBarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ads is invalid. Received: " + tag);
      }
      case 7: {
        if ("layout/fragment_chat_0".equals(tag)) {
          return new ChatMenuBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_chat is invalid. Received: " + tag);
      }
      case 8: {
        if ("layout/fragment_media_player_0".equals(tag)) {
          return new PlayerAdsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_media_player is invalid. Received: " + tag);
      }
      case 9: {
        if ("layout/fragment_more_menu_0".equals(tag)) {
          return new MoreMenuBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_more_menu is invalid. Received: " + tag);
      }
      case 10: {
        if ("layout/fragment_news_0".equals(tag)) {
          return new NewsListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_news is invalid. Received: " + tag);
      }
      case 11: {
        if ("layout/fragment_news_image_details_0".equals(tag)) {
          return new GalleryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_news_image_details is invalid. Received: " + tag);
      }
      case 12: {
        if ("layout/fragment_news_image_details_item_0".equals(tag)) {
          return new ViewPagerImageItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_news_image_details_item is invalid. Received: " + tag);
      }
      case 13: {
        if ("layout/fragment_news_text_image_0".equals(tag)) {
          return new RecyclerTextBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_news_text_image is invalid. Received: " + tag);
      }
      case 14: {
        if ("layout/fragment_person_overview_0".equals(tag)) {
          return new PersonOverviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_person_overview is invalid. Received: " + tag);
      }
      case 15: {
        if ("layout/fragment_quiz_0".equals(tag)) {
          return new QuizOptionsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_quiz is invalid. Received: " + tag);
      }
      case 16: {
        if ("layout/fragment_swing_o_meter_0".equals(tag)) {
          return new NewsPollBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_swing_o_meter is invalid. Received: " + tag);
      }
      case 17: {
        if ("layout/fragment_swiper_0".equals(tag)) {
          return new QuizScreenBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_swiper is invalid. Received: " + tag);
      }
      case 18: {
        if ("layout/fragment_user_points_0".equals(tag)) {
          return new NotLoggedInBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_user_points is invalid. Received: " + tag);
      }
      case 19: {
        if ("layout/fragment_user_profile_0".equals(tag)) {
          return new PointsRankingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_user_profile is invalid. Received: " + tag);
      }
      case 20: {
        if ("layout/fragment_voting_0".equals(tag)) {
          return new VotingFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_voting is invalid. Received: " + tag);
      }
      case 21: {
        if ("layout/fragment_webview_0".equals(tag)) {
          return new ContentWebViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_webview is invalid. Received: " + tag);
      }
      case 22: {
        if ("layout/rv_item_activities_0".equals(tag)) {
          return new ActivityItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for rv_item_activities is invalid. Received: " + tag);
      }
      case 23: {
        if ("layout/rv_item_article_text_0".equals(tag)) {
          return new ArticleBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for rv_item_article_text is invalid. Received: " + tag);
      }
      case 24: {
        if ("layout/rv_item_chat_0".equals(tag)) {
          return new ChatMessageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for rv_item_chat is invalid. Received: " + tag);
      }
      case 25: {
        if ("layout/rv_item_drawer_menu_0".equals(tag)) {
          return new MenuEntryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for rv_item_drawer_menu is invalid. Received: " + tag);
      }
      case 26: {
        if ("layout/rv_item_emojis_container_0".equals(tag)) {
          return new EmojiContainerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for rv_item_emojis_container is invalid. Received: " + tag);
      }
      // Builds the same binding class as code 12. Only the expected tag and the error message
      // differ.
      case 27: {
        if ("layout/rv_item_filter_image_0".equals(tag)) {
          return new ViewPagerImageItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for rv_item_filter_image is invalid. Received: " + tag);
      }
      case 28: {
        if ("layout/rv_item_header_view_0".equals(tag)) {
          return new TitleItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for rv_item_header_view is invalid. Received: " + tag);
      }
      case 29: {
        if ("layout/rv_item_horizontal_space_0".equals(tag)) {
          return new EmptyContainerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for rv_item_horizontal_space is invalid. Received: " + tag);
      }
      case 30: {
        if ("layout/rv_item_more_image_menu_0".equals(tag)) {
          return new MoreMenuItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for rv_item_more_image_menu is invalid. Received: " + tag);
      }
      case 31: {
        if ("layout/rv_item_more_title_menu_0".equals(tag)) {
          return new MoreMenuTitleBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for rv_item_more_title_menu is invalid. Received: " + tag);
      }
      case 32: {
        if ("layout/rv_item_news_details_bottom_0".equals(tag)) {
          return new NewsDetailsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for rv_item_news_details_bottom is invalid. Received: " + tag);
      }
      case 33: {
        if ("layout/rv_item_news_details_top_0".equals(tag)) {
          return new NewsFeedItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for rv_item_news_details_top is invalid. Received: " + tag);
      }
      case 34: {
        if ("layout/rv_item_news_epg_0".equals(tag)) {
          return new EpgHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for rv_item_news_epg is invalid. Received: " + tag);
      }
      case 35: {
        if ("layout/rv_item_news_feed_filter_0".equals(tag)) {
          return new IslanderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for rv_item_news_feed_filter is invalid. Received: " + tag);
      }
      case 36: {
        if ("layout/rv_item_news_feed_filter_header_0".equals(tag)) {
          return new FilterBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for rv_item_news_feed_filter_header is invalid. Received: " + tag);
      }
      case 37: {
        if ("layout/rv_item_news_feed_filter_out_0".equals(tag)) {
          // A tag from a similarly named layout, such as layout/rv_item_news_feed_filter_0, does
          // not match this case; the comparison is on the whole string.
          return new LinearRootBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for rv_item_news_feed_filter_out is invalid. Received: " + tag);
      }
      case 38: {
        if ("layout/rv_item_news_gallery_0".equals(tag)) {
          return new GalleryImageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for rv_item_news_gallery is invalid. Received: " + tag);
      }
      case 39: {
        if ("layout/rv_item_news_gallery_button_bottom_0".equals(tag)) {
          return new ButtonBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for rv_item_news_gallery_button_bottom is invalid. Received: " + tag);
      }
      case 40: {
        if ("layout/rv_item_news_header_layout_0".equals(tag)) {
          return new NewsHeaderItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for rv_item_news_header_layout is invalid. Received: " + tag);
      }
      case 41: {
        if ("layout/rv_item_news_quiz_result_0".equals(tag)) {
          return new NewsQuizResultBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for rv_item_news_quiz_result is invalid. Received: " + tag);
      }
      case 42: {
        if ("layout/rv_item_news_quiz_text_0".equals(tag)) {
          return new VotingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for rv_item_news_quiz_text is invalid. Received: " + tag);
      }
      case 43: {
        if ("layout/rv_item_poll_answer_image_0".equals(tag)) {
          return new PercentageRowBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for rv_item_poll_answer_image is invalid. Received: " + tag);
      }
      case 44: {
        if ("layout/rv_item_poll_answer_text_0".equals(tag)) {
          return new AnswerPercentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for rv_item_poll_answer_text is invalid. Received: " + tag);
      }
      case 45: {
        if ("layout/rv_item_poll_image_0".equals(tag)) {
          return new AvatarBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for rv_item_poll_image is invalid. Received: " + tag);
      }
      case 46: {
        if ("layout/rv_item_poll_question_0".equals(tag)) {
          return new QuestionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for rv_item_poll_question is invalid. Received: " + tag);
      }
      case 47: {
        if ("layout/rv_item_poll_text_0".equals(tag)) {
          return new HorizontalPercentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for rv_item_poll_text is invalid. Received: " + tag);
      }
      case 48: {
        if ("layout/rv_item_quiz_answer_0".equals(tag)) {
          return new AnswerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for rv_item_quiz_answer is invalid. Received: " + tag);
      }
      case 49: {
        if ("layout/rv_item_quiz_question_0".equals(tag)) {
          return new QuestionBindingImpl2(component, view);
        }
        throw new IllegalArgumentException("The tag for rv_item_quiz_question is invalid. Received: " + tag);
      }
      // Code 50 is the last one in this group because (50-1)/50 is still 0.
      case 50: {
        if ("layout/rv_item_swiper_card_0".equals(tag)) {
          return new AvatarCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for rv_item_swiper_card is invalid. Received: " + tag);
      }
    }
    // Not reached from getDataBinder for codes 1 to 50, since each of those has a case that either
    // returns or throws. It is the result for any other code passed in.
    return null;
  }

  /**
   * Handles codes 51 to 63 the same way as buildBinderGroupOne. getDataBinder sends codes 51 to
   * 100 here; those above 63 fall through to null.
   */
  private final ViewDataBinding buildBinderGroupTwo(DataBindingComponent component, View view,
      int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      // Code 51 reaches this method because (51-1)/50 = 1.
      case 51: {
        if ("layout/rv_item_swiper_cell_result_0".equals(tag)) {
          return new AvatarItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for rv_item_swiper_cell_result is invalid. Received: " + tag);
      }
      case 52: {
        if ("layout/rv_item_user_scores_0".equals(tag)) {
          return new ProfileRankBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for rv_item_user_scores is invalid. Received: " + tag);
      }
      case 53: {
        if ("layout/view_avatar_0".equals(tag)) {
          return new AvatarViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_avatar is invalid. Received: " + tag);
      }
      case 54: {
        if ("layout/view_chat_menu_0".equals(tag)) {
          return new ChatFragmentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_chat_menu is invalid. Received: " + tag);
      }
      case 55: {
        if ("layout/view_custom_header_0".equals(tag)) {
          return new HeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_custom_header is invalid. Received: " + tag);
      }
      case 56: {
        if ("layout/view_epg_time_partial_0".equals(tag)) {
          return new ValueUnitBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_epg_time_partial is invalid. Received: " + tag);
      }
      case 57: {
        if ("layout/view_horizontal_percent_0".equals(tag)) {
          return new TitlePercentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_horizontal_percent is invalid. Received: " + tag);
      }
      case 58: {
        if ("layout/view_media_player_controls_0".equals(tag)) {
          return new MediaPlayerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_media_player_controls is invalid. Received: " + tag);
      }
      case 59: {
        if ("layout/view_navigation_bar_item_0".equals(tag)) {
          return new MenuItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_navigation_bar_item is invalid. Received: " + tag);
      }
      case 60: {
        if ("layout/view_power_quiz_subtitle_0".equals(tag)) {
          return new StatusAmountQualifierBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_power_quiz_subtitle is invalid. Received: " + tag);
      }
      case 61: {
        if ("layout/view_reaction_0".equals(tag)) {
          return new ReactionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_reaction is invalid. Received: " + tag);
      }
      case 62: {
        if ("layout/view_subscription_0".equals(tag)) {
          return new TrialPaywallBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_subscription is invalid. Received: " + tag);
      }
      // Code 63 is the highest code stored in layoutCodes.
      case 63: {
        if ("layout/view_swing_o_meter_0".equals(tag)) {
          return new ScaleBubbleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_swing_o_meter is invalid. Received: " + tag);
      }
    }
    // Returned for codes 64 to 100, which layoutCodes never produces.
    return null;
  }

  /**
   * Variant for a layout bound to several root views. A null or empty array gives null. For a
   * known layout, the first view's tag must be present or a RuntimeException is thrown. No layout
   * here has a multi-root case, so when nothing is thrown the result is null, whether or not the
   * tag matches.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutCodes.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read; the other views in the array are not examined.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Reached both for unknown layouts and for known layouts whose first view is tagged.
    return null;
  }

  /**
   * Reverse lookup from a root-view tag to a resource id, such as layout/fragment_chat_0 to
   * R.layout.fragment_chat. Null and unknown tags both give 0, which is never a valid Android
   * resource id.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The boxed Integer is checked before unboxing, because an absent tag yields null from the
    // map.
    Integer tmpVal = LayoutIds.layoutIdsByTag.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Gives the name for a binding-variable id: 0 gives _all and 1 gives data. Any other id gives
   * null, since SparseArray.get returns null for absent keys.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return BrIds.brIdNames.get(localId);
  }

  /**
   * Nested holder, so the name table is initialized on the first access to brIdNames rather than
   * when the outer class loads.
   */
  private static class BrIds {
    static final SparseArray<String> brIdNames = new SparseArray<String>(2);

    static {
      brIdNames.put(0, "_all");
      brIdNames.put(1, "data");
    }
  }

  /**
   * Nested holder, so this map is filled on the first getLayoutId call. Each key must equal the
   * string checked in the builder case for the same layout, or getLayoutId and getDataBinder would
   * disagree about which tag belongs to which layout.
   */
  private static class LayoutIds {
    static final HashMap<String, Integer> layoutIdsByTag = new HashMap<String, Integer>(63);

    static {
      // Keys carry the _0 suffix, the only form the builder cases accept. The entries follow the
      // same order as layoutCodes.
      layoutIdsByTag.put("layout/activity_documents_acceptance_0", R.layout.activity_documents_acceptance);
      layoutIdsByTag.put("layout/activity_edit_profile_0", R.layout.activity_edit_profile);
      layoutIdsByTag.put("layout/activity_selfiecam_0", R.layout.activity_selfiecam);
      layoutIdsByTag.put("layout/activity_user_profile_0", R.layout.activity_user_profile);
      layoutIdsByTag.put("layout/activity_webview_0", R.layout.activity_webview);
      layoutIdsByTag.put("layout/fragment_ads_0", R.layout.fragment_ads);
      layoutIdsByTag.put("layout/fragment_chat_0", R.layout.fragment_chat);
      layoutIdsByTag.put("layout/fragment_media_player_0", R.layout.fragment_media_player);
      layoutIdsByTag.put("layout/fragment_more_menu_0", R.layout.fragment_more_menu);
      layoutIdsByTag.put("layout/fragment_news_0", R.layout.fragment_news);
      layoutIdsByTag.put("layout/fragment_news_image_details_0", R.layout.fragment_news_image_details);
      layoutIdsByTag.put("layout/fragment_news_image_details_item_0", R.layout.fragment_news_image_details_item);
      layoutIdsByTag.put("layout/fragment_news_text_image_0", R.layout.fragment_news_text_image);
      layoutIdsByTag.put("layout/fragment_person_overview_0", R.layout.fragment_person_overview);
      layoutIdsByTag.put("layout/fragment_quiz_0", R.layout.fragment_quiz);
      layoutIdsByTag.put("layout/fragment_swing_o_meter_0", R.layout.fragment_swing_o_meter);
      layoutIdsByTag.put("layout/fragment_swiper_0", R.layout.fragment_swiper);
      layoutIdsByTag.put("layout/fragment_user_points_0", R.layout.fragment_user_points);
      layoutIdsByTag.put("layout/fragment_user_profile_0", R.layout.fragment_user_profile);
      layoutIdsByTag.put("layout/fragment_voting_0", R.layout.fragment_voting);
      layoutIdsByTag.put("layout/fragment_webview_0", R.layout.fragment_webview);
      layoutIdsByTag.put("layout/rv_item_activities_0", R.layout.rv_item_activities);
      layoutIdsByTag.put("layout/rv_item_article_text_0", R.layout.rv_item_article_text);
      layoutIdsByTag.put("layout/rv_item_chat_0", R.layout.rv_item_chat);
      layoutIdsByTag.put("layout/rv_item_drawer_menu_0", R.layout.rv_item_drawer_menu);
      layoutIdsByTag.put("layout/rv_item_emojis_container_0", R.layout.rv_item_emojis_container);
      layoutIdsByTag.put("layout/rv_item_filter_image_0", R.layout.rv_item_filter_image);
      layoutIdsByTag.put("layout/rv_item_header_view_0", R.layout.rv_item_header_view);
      layoutIdsByTag.put("layout/rv_item_horizontal_space_0", R.layout.rv_item_horizontal_space);
      layoutIdsByTag.put("layout/rv_item_more_image_menu_0", R.layout.rv_item_more_image_menu);
      layoutIdsByTag.put("layout/rv_item_more_title_menu_0", R.layout.rv_item_more_title_menu);
      layoutIdsByTag.put("layout/rv_item_news_details_bottom_0", R.layout.rv_item_news_details_bottom);
      layoutIdsByTag.put("layout/rv_item_news_details_top_0", R.layout.rv_item_news_details_top);
      layoutIdsByTag.put("layout/rv_item_news_epg_0", R.layout.rv_item_news_epg);
      layoutIdsByTag.put("layout/rv_item_news_feed_filter_0", R.layout.rv_item_news_feed_filter);
      layoutIdsByTag.put("layout/rv_item_news_feed_filter_header_0", R.layout.rv_item_news_feed_filter_header);
      layoutIdsByTag.put("layout/rv_item_news_feed_filter_out_0", R.layout.rv_item_news_feed_filter_out);
      layoutIdsByTag.put("layout/rv_item_news_gallery_0", R.layout.rv_item_news_gallery);
      layoutIdsByTag.put("layout/rv_item_news_gallery_button_bottom_0", R.layout.rv_item_news_gallery_button_bottom);
      layoutIdsByTag.put("layout/rv_item_news_header_layout_0", R.layout.rv_item_news_header_layout);
      layoutIdsByTag.put("layout/rv_item_news_quiz_result_0", R.layout.rv_item_news_quiz_result);
      layoutIdsByTag.put("layout/rv_item_news_quiz_text_0", R.layout.rv_item_news_quiz_text);
      layoutIdsByTag.put("layout/rv_item_poll_answer_image_0", R.layout.rv_item_poll_answer_image);
      layoutIdsByTag.put("layout/rv_item_poll_answer_text_0", R.layout.rv_item_poll_answer_text);
      layoutIdsByTag.put("layout/rv_item_poll_image_0", R.layout.rv_item_poll_image);
      layoutIdsByTag.put("layout/rv_item_poll_question_0", R.layout.rv_item_poll_question);
      layoutIdsByTag.put("layout/rv_item_poll_text_0", R.layout.rv_item_poll_text);
      layoutIdsByTag.put("layout/rv_item_quiz_answer_0", R.layout.rv_item_quiz_answer);
      layoutIdsByTag.put("layout/rv_item_quiz_question_0", R.layout.rv_item_quiz_question);
      layoutIdsByTag.put("layout/rv_item_swiper_card_0", R.layout.rv_item_swiper_card);
      layoutIdsByTag.put("layout/rv_item_swiper_cell_result_0", R.layout.rv_item_swiper_cell_result);
      layoutIdsByTag.put("layout/rv_item_user_scores_0", R.layout.rv_item_user_scores);
      layoutIdsByTag.put("layout/view_avatar_0", R.layout.view_avatar);
      layoutIdsByTag.put("layout/view_chat_menu_0", R.layout.view_chat_menu);
      layoutIdsByTag.put("layout/view_custom_header_0", R.layout.view_custom_header);
      layoutIdsByTag.put("layout/view_epg_time_partial_0", R.layout.view_epg_time_partial);
      layoutIdsByTag.put("layout/view_horizontal_percent_0", R.layout.view_horizontal_percent);
      layoutIdsByTag.put("layout/view_media_player_controls_0", R.layout.view_media_player_controls);
      layoutIdsByTag.put("layout/view_navigation_bar_item_0", R.layout.view_navigation_bar_item);
      layoutIdsByTag.put("layout/view_power_quiz_subtitle_0", R.layout.view_power_quiz_subtitle);
      layoutIdsByTag.put("layout/view_reaction_0", R.layout.view_reaction);
      layoutIdsByTag.put("layout/view_subscription_0", R.layout.view_subscription);
      // Last of the 63 entries. When a layout is added or removed, this map, layoutCodes and the
      // builder cases must all change together.
      layoutIdsByTag.put("layout/view_swing_o_meter_0", R.layout.view_swing_o_meter);
    }
  }
}
