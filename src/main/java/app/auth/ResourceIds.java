/*
 * Holds two kinds of int constants in one final class, and both are filled in when the class is
 * first initialized. The 322 blank-final fields named resIdLower or resIdUpper plus a letter and
 * an optional digit get literal values in the static block at the end. The named fields copy
 * values out of R.id in their own declarations. Nothing here computes, checks or links the two
 * kinds, so a literal field and a named field are independent even if they hold the same number.
 * The class has no methods and every field is final, so callers can only read.
 */
package app.auth;

import de.rtl2apps.loveisland.R;

// Generated resource id constants.
public final class ResourceIds {
    /**
     * Declared without an initializer, so Java requires each of these fields to be assigned
     * exactly once in the static block below; leaving out an assignment or adding a second one is
     * a compile error. Because the value is not in the declaration, these fields are not constant
     * variables. They cannot be used as switch case labels or inside other constant expressions,
     * and each read fetches the field at run time, which first triggers initialization of this
     * class.
     */
    public static final int resIdLowerA;
    public static final int resIdLowerA0;
    public static final int resIdLowerA1;
    public static final int resIdLowerA2;
    public static final int resIdLowerA3;
    public static final int resIdLowerA4;
    /**
     * Lower a through j are the only letters with a 5 suffix. Each of these ten letters has seven
     * fields (bare, then 0 to 5), 70 fields in all.
     */
    public static final int resIdLowerA5;
    public static final int resIdLowerB;
    public static final int resIdLowerB0;
    public static final int resIdLowerB1;
    public static final int resIdLowerB2;
    public static final int resIdLowerB3;
    public static final int resIdLowerB4;
    public static final int resIdLowerB5;
    public static final int resIdLowerC;
    public static final int resIdLowerC0;
    public static final int resIdLowerC1;
    public static final int resIdLowerC2;
    public static final int resIdLowerC3;
    public static final int resIdLowerC4;
    public static final int resIdLowerC5;
    public static final int resIdLowerD;
    public static final int resIdLowerD0;
    public static final int resIdLowerD1;
    public static final int resIdLowerD2;
    public static final int resIdLowerD3;
    public static final int resIdLowerD4;
    public static final int resIdLowerD5;
    public static final int resIdLowerE;
    public static final int resIdLowerE0;
    public static final int resIdLowerE1;
    public static final int resIdLowerE2;
    public static final int resIdLowerE3;
    public static final int resIdLowerE4;
    public static final int resIdLowerE5;
    public static final int resIdLowerF;
    public static final int resIdLowerF0;
    public static final int resIdLowerF1;
    public static final int resIdLowerF2;
    public static final int resIdLowerF3;
    public static final int resIdLowerF4;
    public static final int resIdLowerF5;
    public static final int resIdLowerG;
    public static final int resIdLowerG0;
    public static final int resIdLowerG1;
    public static final int resIdLowerG2;
    public static final int resIdLowerG3;
    public static final int resIdLowerG4;
    public static final int resIdLowerG5;
    public static final int resIdLowerH;
    public static final int resIdLowerH0;
    public static final int resIdLowerH1;
    public static final int resIdLowerH2;
    public static final int resIdLowerH3;
    public static final int resIdLowerH4;
    public static final int resIdLowerH5;
    public static final int resIdLowerI;
    public static final int resIdLowerI0;
    public static final int resIdLowerI1;
    public static final int resIdLowerI2;
    public static final int resIdLowerI3;
    public static final int resIdLowerI4;
    public static final int resIdLowerI5;
    public static final int resIdLowerJ;
    public static final int resIdLowerJ0;
    public static final int resIdLowerJ1;
    public static final int resIdLowerJ2;
    public static final int resIdLowerJ3;
    public static final int resIdLowerJ4;
    public static final int resIdLowerJ5;
    /**
     * From lower k through lower z the suffixes stop at 4, so each of these sixteen letters
     * declares six fields, 96 in total. No 5-suffixed field exists from resIdLowerK onward.
     */
    public static final int resIdLowerK;
    public static final int resIdLowerK0;
    public static final int resIdLowerK1;
    public static final int resIdLowerK2;
    public static final int resIdLowerK3;
    public static final int resIdLowerK4;
    public static final int resIdLowerL;
    public static final int resIdLowerL0;
    public static final int resIdLowerL1;
    public static final int resIdLowerL2;
    public static final int resIdLowerL3;
    public static final int resIdLowerL4;
    public static final int resIdLowerM;
    public static final int resIdLowerM0;
    public static final int resIdLowerM1;
    public static final int resIdLowerM2;
    public static final int resIdLowerM3;
    public static final int resIdLowerM4;
    public static final int resIdLowerN;
    public static final int resIdLowerN0;
    public static final int resIdLowerN1;
    public static final int resIdLowerN2;
    public static final int resIdLowerN3;
    public static final int resIdLowerN4;
    public static final int resIdLowerO;
    public static final int resIdLowerO0;
    public static final int resIdLowerO1;
    public static final int resIdLowerO2;
    public static final int resIdLowerO3;
    public static final int resIdLowerO4;
    public static final int resIdLowerP;
    public static final int resIdLowerP0;
    public static final int resIdLowerP1;
    public static final int resIdLowerP2;
    public static final int resIdLowerP3;
    public static final int resIdLowerP4;
    public static final int resIdLowerQ;
    public static final int resIdLowerQ0;
    public static final int resIdLowerQ1;
    public static final int resIdLowerQ2;
    public static final int resIdLowerQ3;
    public static final int resIdLowerQ4;
    public static final int resIdLowerR;
    public static final int resIdLowerR0;
    public static final int resIdLowerR1;
    public static final int resIdLowerR2;
    public static final int resIdLowerR3;
    public static final int resIdLowerR4;
    public static final int resIdLowerS;
    public static final int resIdLowerS0;
    public static final int resIdLowerS1;
    public static final int resIdLowerS2;
    public static final int resIdLowerS3;
    public static final int resIdLowerS4;
    public static final int resIdLowerT;
    public static final int resIdLowerT0;
    public static final int resIdLowerT1;
    public static final int resIdLowerT2;
    public static final int resIdLowerT3;
    public static final int resIdLowerT4;
    public static final int resIdLowerU;
    public static final int resIdLowerU0;
    public static final int resIdLowerU1;
    public static final int resIdLowerU2;
    public static final int resIdLowerU3;
    public static final int resIdLowerU4;
    public static final int resIdLowerV;
    public static final int resIdLowerV0;
    public static final int resIdLowerV1;
    public static final int resIdLowerV2;
    public static final int resIdLowerV3;
    public static final int resIdLowerV4;
    public static final int resIdLowerW;
    public static final int resIdLowerW0;
    public static final int resIdLowerW1;
    public static final int resIdLowerW2;
    public static final int resIdLowerW3;
    public static final int resIdLowerW4;
    public static final int resIdLowerX;
    public static final int resIdLowerX0;
    public static final int resIdLowerX1;
    public static final int resIdLowerX2;
    public static final int resIdLowerX3;
    public static final int resIdLowerX4;
    public static final int resIdLowerY;
    public static final int resIdLowerY0;
    public static final int resIdLowerY1;
    public static final int resIdLowerY2;
    public static final int resIdLowerY3;
    public static final int resIdLowerY4;
    public static final int resIdLowerZ;
    public static final int resIdLowerZ0;
    public static final int resIdLowerZ1;
    public static final int resIdLowerZ2;
    public static final int resIdLowerZ3;
    public static final int resIdLowerZ4;
    /**
     * Each upper-case group has a bare name plus suffixes 0 to 4 for all 26 letters, 156 fields.
     * Together with the 70 and 96 lower-case fields, that makes the 322 literal constants assigned
     * in the static block. Lower and upper fields are separate members with different values:
     * resIdLowerA is 2131361876 and resIdUpperA is 2131361952.
     */
    public static final int resIdUpperA;
    public static final int resIdUpperA0;
    public static final int resIdUpperA1;
    public static final int resIdUpperA2;
    public static final int resIdUpperA3;
    public static final int resIdUpperA4;
    public static final int resIdUpperB;
    public static final int resIdUpperB0;
    public static final int resIdUpperB1;
    public static final int resIdUpperB2;
    public static final int resIdUpperB3;
    public static final int resIdUpperB4;
    public static final int resIdUpperC;
    public static final int resIdUpperC0;
    public static final int resIdUpperC1;
    public static final int resIdUpperC2;
    public static final int resIdUpperC3;
    public static final int resIdUpperC4;
    public static final int resIdUpperD;
    public static final int resIdUpperD0;
    public static final int resIdUpperD1;
    public static final int resIdUpperD2;
    public static final int resIdUpperD3;
    public static final int resIdUpperD4;
    public static final int resIdUpperE;
    public static final int resIdUpperE0;
    public static final int resIdUpperE1;
    public static final int resIdUpperE2;
    public static final int resIdUpperE3;
    public static final int resIdUpperE4;
    public static final int resIdUpperF;
    public static final int resIdUpperF0;
    public static final int resIdUpperF1;
    public static final int resIdUpperF2;
    public static final int resIdUpperF3;
    public static final int resIdUpperF4;
    public static final int resIdUpperG;
    public static final int resIdUpperG0;
    public static final int resIdUpperG1;
    public static final int resIdUpperG2;
    public static final int resIdUpperG3;
    public static final int resIdUpperG4;
    public static final int resIdUpperH;
    public static final int resIdUpperH0;
    public static final int resIdUpperH1;
    public static final int resIdUpperH2;
    public static final int resIdUpperH3;
    public static final int resIdUpperH4;
    public static final int resIdUpperI;
    public static final int resIdUpperI0;
    public static final int resIdUpperI1;
    public static final int resIdUpperI2;
    public static final int resIdUpperI3;
    public static final int resIdUpperI4;
    public static final int resIdUpperJ;
    public static final int resIdUpperJ0;
    public static final int resIdUpperJ1;
    public static final int resIdUpperJ2;
    public static final int resIdUpperJ3;
    public static final int resIdUpperJ4;
    public static final int resIdUpperK;
    public static final int resIdUpperK0;
    public static final int resIdUpperK1;
    public static final int resIdUpperK2;
    public static final int resIdUpperK3;
    public static final int resIdUpperK4;
    public static final int resIdUpperL;
    public static final int resIdUpperL0;
    public static final int resIdUpperL1;
    public static final int resIdUpperL2;
    public static final int resIdUpperL3;
    public static final int resIdUpperL4;
    public static final int resIdUpperM;
    public static final int resIdUpperM0;
    public static final int resIdUpperM1;
    public static final int resIdUpperM2;
    public static final int resIdUpperM3;
    public static final int resIdUpperM4;
    public static final int resIdUpperN;
    public static final int resIdUpperN0;
    public static final int resIdUpperN1;
    public static final int resIdUpperN2;
    public static final int resIdUpperN3;
    public static final int resIdUpperN4;
    public static final int resIdUpperO;
    public static final int resIdUpperO0;
    public static final int resIdUpperO1;
    public static final int resIdUpperO2;
    public static final int resIdUpperO3;
    public static final int resIdUpperO4;
    public static final int resIdUpperP;
    public static final int resIdUpperP0;
    public static final int resIdUpperP1;
    public static final int resIdUpperP2;
    public static final int resIdUpperP3;
    public static final int resIdUpperP4;
    public static final int resIdUpperQ;
    public static final int resIdUpperQ0;
    public static final int resIdUpperQ1;
    public static final int resIdUpperQ2;
    public static final int resIdUpperQ3;
    public static final int resIdUpperQ4;
    public static final int resIdUpperR;
    public static final int resIdUpperR0;
    public static final int resIdUpperR1;
    public static final int resIdUpperR2;
    public static final int resIdUpperR3;
    public static final int resIdUpperR4;
    public static final int resIdUpperS;
    public static final int resIdUpperS0;
    public static final int resIdUpperS1;
    public static final int resIdUpperS2;
    public static final int resIdUpperS3;
    public static final int resIdUpperS4;
    public static final int resIdUpperT;
    public static final int resIdUpperT0;
    public static final int resIdUpperT1;
    public static final int resIdUpperT2;
    public static final int resIdUpperT3;
    public static final int resIdUpperT4;
    public static final int resIdUpperU;
    public static final int resIdUpperU0;
    public static final int resIdUpperU1;
    public static final int resIdUpperU2;
    public static final int resIdUpperU3;
    public static final int resIdUpperU4;
    public static final int resIdUpperV;
    public static final int resIdUpperV0;
    public static final int resIdUpperV1;
    public static final int resIdUpperV2;
    public static final int resIdUpperV3;
    public static final int resIdUpperV4;
    public static final int resIdUpperW;
    public static final int resIdUpperW0;
    public static final int resIdUpperW1;
    public static final int resIdUpperW2;
    public static final int resIdUpperW3;
    public static final int resIdUpperW4;
    public static final int resIdUpperX;
    public static final int resIdUpperX0;
    public static final int resIdUpperX1;
    public static final int resIdUpperX2;
    public static final int resIdUpperX3;
    public static final int resIdUpperX4;
    public static final int resIdUpperY;
    public static final int resIdUpperY0;
    public static final int resIdUpperY1;
    public static final int resIdUpperY2;
    public static final int resIdUpperY3;
    public static final int resIdUpperY4;
    public static final int resIdUpperZ;
    public static final int resIdUpperZ0;
    public static final int resIdUpperZ1;
    public static final int resIdUpperZ2;
    public static final int resIdUpperZ3;
    public static final int resIdUpperZ4;

    // The ids that the code reads by name: each is the R id of the view that a layout declares for it.
    public static final int adContainer = R.id.adContainer;
    /**
     * Every field in this run has exactly the same name as the R.id member it copies, underscores
     * included, so searching for one name finds both. ad_container and adContainer are two fields
     * copying two different R.id members, not aliases, so a change to one member affects only the
     * field that copies it. If an R.id member is itself a compile-time constant, the field copying
     * it is one too, because its initializer sits in the declaration.
     */
    public static final int ad_container = R.id.ad_container;
    public static final int advertisingLabel = R.id.advertisingLabel;
    public static final int ageOverlayContainer = R.id.ageOverlayContainer;
    public static final int ageOverlayImage = R.id.ageOverlayImage;
    public static final int articleButton = R.id.articleButton;
    public static final int articleDate = R.id.articleDate;
    public static final int articleHeaderImage = R.id.articleHeaderImage;
    public static final int articleHeaderTitle = R.id.articleHeaderTitle;
    public static final int audioPlayerPager = R.id.audioPlayerPager;
    public static final int backButton = R.id.backButton;
    public static final int btnCheckinsMore = R.id.btnCheckinsMore;
    public static final int btn_price = R.id.btn_price;
    public static final int bulletContainer = R.id.bulletContainer;
    public static final int bulletText = R.id.bulletText;
    public static final int cardContainer = R.id.cardContainer;
    public static final int container = R.id.container;
    public static final int counterView = R.id.counterView;
    /**
     * cvPercentLeft and cvPercentRight each read their own R.id member. Nothing makes the right
     * value equal the left plus one, so each side must be picked by its field name, never by an
     * offset from the other.
     */
    public static final int cvPercentLeft = R.id.cvPercentLeft;
    public static final int cvPercentRight = R.id.cvPercentRight;
    public static final int emojisContainer = R.id.emojisContainer;
    public static final int epgButton = R.id.epgButton;
    public static final int firstImage = R.id.firstImage;
    public static final int firstMenuOption = R.id.firstMenuOption;
    public static final int flBackground = R.id.flBackground;
    /**
     * These four flop fields have matching top fields further down: topButton, topFlipper, topIcon
     * and topPercentText. Each of the eight copies its own R.id member, and none is derived from
     * its counterpart.
     */
    public static final int flopButton = R.id.flopButton;
    public static final int flopFlipper = R.id.flopFlipper;
    public static final int flopIcon = R.id.flopIcon;
    public static final int flopPercentText = R.id.flopPercentText;
    public static final int galleryContainer = R.id.galleryContainer;
    public static final int galleryPager = R.id.galleryPager;
    public static final int gewinnspielButton = R.id.gewinnspielButton;
    public static final int gradientOverlay = R.id.gradientOverlay;
    public static final int header = R.id.header;
    public static final int headerContainer = R.id.headerContainer;
    public static final int headlineText = R.id.headlineText;
    /**
     * hotActionButton and hotUserIv have notHotActionButton and notHotUserIv counterparts further
     * down. All four are separate R.id copies with no arithmetic relation between them.
     */
    public static final int hotActionButton = R.id.hotActionButton;
    public static final int hotUserIv = R.id.hotUserIv;
    public static final int hour_view = R.id.hour_view;
    public static final int imageView = R.id.imageView;
    public static final int ivAuthor = R.id.ivAuthor;
    public static final int ivBack = R.id.ivBack;
    public static final int ivCheckinsAvatar = R.id.ivCheckinsAvatar;
    public static final int ivImage = R.id.ivImage;
    public static final int ivStartNewsImage = R.id.ivStartNewsImage;
    public static final int ivTaggedAuthor = R.id.ivTaggedAuthor;
    public static final int iv_person = R.id.iv_person;
    public static final int lazyLoadProgress = R.id.lazyLoadProgress;
    public static final int leftAnswer = R.id.leftAnswer;
    public static final int leftIcon = R.id.leftIcon;
    public static final int llBulletPoints = R.id.llBulletPoints;
    public static final int ll_time_container = R.id.ll_time_container;
    public static final int lowOptionLayout = R.id.lowOptionLayout;
    public static final int minute_view = R.id.minute_view;
    public static final int newsRecycler = R.id.newsRecycler;
    public static final int notHotActionButton = R.id.notHotActionButton;
    public static final int notHotUserIv = R.id.notHotUserIv;
    public static final int notificationIcon = R.id.notificationIcon;
    public static final int optionImage = R.id.optionImage;
    public static final int optionText = R.id.optionText;
    public static final int optionsIcon = R.id.optionsIcon;
    public static final int optionsMenu = R.id.optionsMenu;
    public static final int overlay_dropped_out = R.id.overlay_dropped_out;
    public static final int pageIndicatorView = R.id.pageIndicatorView;
    public static final int pageProgress = R.id.pageProgress;
    public static final int pageTitleText = R.id.pageTitleText;
    public static final int pageUrlText = R.id.pageUrlText;
    public static final int pagingNumber = R.id.pagingNumber;
    public static final int pairedBottomContainer = R.id.pairedBottomContainer;
    public static final int pairedTopContainer = R.id.pairedTopContainer;
    public static final int pairedVotingContainer = R.id.pairedVotingContainer;
    public static final int pinnedIndicator = R.id.pinnedIndicator;
    public static final int pinnedView = R.id.pinnedView;
    public static final int placeHolder = R.id.placeHolder;
    public static final int playerView = R.id.playerView;
    public static final int pointsText = R.id.pointsText;
    public static final int positionText = R.id.positionText;
    public static final int previewImage = R.id.previewImage;
    public static final int progressBar = R.id.progressBar;
    public static final int rankOptionImage = R.id.rankOptionImage;
    public static final int rankOptionText = R.id.rankOptionText;
    public static final int rankPlaceText = R.id.rankPlaceText;
    public static final int rankingOptionsRecycler = R.id.rankingOptionsRecycler;
    public static final int rankingPlacesRecycler = R.id.rankingPlacesRecycler;
    public static final int rankingResultContainer = R.id.rankingResultContainer;
    public static final int rankingResultsRecycler = R.id.rankingResultsRecycler;
    public static final int recyclerView = R.id.recyclerView;
    public static final int rightAnswer = R.id.rightAnswer;
    public static final int root = R.id.root;
    public static final int rvPollOptions = R.id.rvPollOptions;
    public static final int rv_voting = R.id.rv_voting;
    public static final int secondImage = R.id.secondImage;
    public static final int secondMenuOption = R.id.secondMenuOption;
    public static final int splashImage = R.id.splashImage;
    public static final int teaserRollInteractiveDone = R.id.teaserRollInteractiveDone;
    public static final int teaserRollNewsIv = R.id.teaserRollNewsIv;
    public static final int teaserRollNewsTvDate = R.id.teaserRollNewsTvDate;
    public static final int teaserRollNewsTvText = R.id.teaserRollNewsTvText;
    public static final int teaserRollNewsTvTitle = R.id.teaserRollNewsTvTitle;
    public static final int teaserRollNewsTvType = R.id.teaserRollNewsTvType;
    public static final int teaserRollOverlay = R.id.teaserRollOverlay;
    public static final int thirdMenuOption = R.id.thirdMenuOption;
    public static final int timerView = R.id.timerView;
    /**
     * titleTv, title_tv and, further down, tvTitle are three distinct fields copying three
     * distinct R.id members. Reading the wrong one yields a different id, so the exact spelling
     * matters.
     */
    public static final int titleTv = R.id.titleTv;
    public static final int title_tv = R.id.title_tv;
    public static final int topButton = R.id.topButton;
    public static final int topFlipper = R.id.topFlipper;
    public static final int topIcon = R.id.topIcon;
    public static final int topOptionLayout = R.id.topOptionLayout;
    public static final int topPercentText = R.id.topPercentText;
    public static final int tutorialImage = R.id.tutorialImage;
    public static final int tvAds = R.id.tvAds;
    public static final int tvAmount = R.id.tvAmount;
    public static final int tvAuthorName = R.id.tvAuthorName;
    public static final int tvBulletPoint = R.id.tvBulletPoint;
    public static final int tvCheckinsDuration = R.id.tvCheckinsDuration;
    public static final int tvCheckinsUsername = R.id.tvCheckinsUsername;
    public static final int tvClosingParagraph = R.id.tvClosingParagraph;
    public static final int tvDate = R.id.tvDate;
    public static final int tvFeedType = R.id.tvFeedType;
    public static final int tvOpeningParagraph = R.id.tvOpeningParagraph;
    public static final int tvQualifier = R.id.tvQualifier;
    public static final int tvQuestionsNumber = R.id.tvQuestionsNumber;
    public static final int tvStartNewsDate = R.id.tvStartNewsDate;
    public static final int tvStartNewsText = R.id.tvStartNewsText;
    public static final int tvStartNewsTitle = R.id.tvStartNewsTitle;
    public static final int tvStartVotingType = R.id.tvStartVotingType;
    public static final int tvStatus = R.id.tvStatus;
    public static final int tvSubtitle = R.id.tvSubtitle;
    public static final int tvTaggedAuthorName = R.id.tvTaggedAuthorName;
    public static final int tvTitle = R.id.tvTitle;
    public static final int tvVotingTitle = R.id.tvVotingTitle;
    /**
     * tv_ad_tag, tvAds and advertisingLabel copy three different R.id members. The field a caller
     * reads decides which id it gets, so these names are not interchangeable.
     */
    public static final int tv_ad_tag = R.id.tv_ad_tag;
    public static final int tv_person_name = R.id.tv_person_name;
    public static final int tv_person_real_name = R.id.tv_person_real_name;
    public static final int tv_time_end_tag = R.id.tv_time_end_tag;
    public static final int tv_unit = R.id.tv_unit;
    public static final int tv_value = R.id.tv_value;
    public static final int userNameText = R.id.userNameText;
    public static final int videoModuleClips = R.id.videoModuleClips;
    public static final int videoModuleEpisodes = R.id.videoModuleEpisodes;
    public static final int videoModuleTabs = R.id.videoModuleTabs;
    public static final int votingActorAvatar = R.id.votingActorAvatar;
    public static final int votingActorName = R.id.votingActorName;
    public static final int votingRoot = R.id.votingRoot;
    public static final int vpTopFlop = R.id.vpTopFlop;
    public static final int webView = R.id.webView;

    static {
        // Java runs static field initializers and this block in textual order, so every named
        // field above already holds its R.id copy before these assignments begin. No assignment
        // here reads another field, so the order of the rows does not change any result. As
        // written, all 322 values are distinct and ascend when read column by column: every
        // bare-name value from lower a to upper Z, then every 0 suffix in that same letter order,
        // then 1, 2, 3 and 4, and finally the ten 5 suffixes. Nothing in the class checks or
        // relies on that order.
        resIdLowerA = 2131361876;
        // resIdLowerA0 at 2131362316 opens the 0 column, two above the last bare-name value,
        // resIdUpperZ at 2131362314.
        resIdLowerA0 = 2131362316;
        // resIdLowerA1 at 2131362699 is one above resIdUpperZ0 at 2131362698, so the 1 column
        // starts just after the 0 column ends.
        resIdLowerA1 = 2131362699;
        resIdLowerA2 = 2131362958;
        resIdLowerA3 = 2131363194;
        resIdLowerA4 = 2131363350;
        // resIdLowerA5 at 2131363493 is one above resIdUpperZ4 at 2131363492. The 5 column then
        // runs up to resIdLowerJ5 at 2131363506, the largest value in the block.
        resIdLowerA5 = 2131363493;

        resIdLowerB = 2131361877;
        resIdLowerB0 = 2131362317;
        resIdLowerB1 = 2131362700;
        resIdLowerB2 = 2131362960;
        resIdLowerB3 = 2131363215;
        resIdLowerB4 = 2131363351;
        resIdLowerB5 = 2131363494;

        resIdLowerC = 2131361878;
        resIdLowerC0 = 2131362342;
        resIdLowerC1 = 2131362701;
        resIdLowerC2 = 2131362965;
        resIdLowerC3 = 2131363217;
        resIdLowerC4 = 2131363352;
        resIdLowerC5 = 2131363495;

        resIdLowerD = 2131361879;
        resIdLowerD0 = 2131362343;
        resIdLowerD1 = 2131362702;
        resIdLowerD2 = 2131362966;
        resIdLowerD3 = 2131363218;
        resIdLowerD4 = 2131363353;
        resIdLowerD5 = 2131363497;

        resIdLowerE = 2131361880;
        resIdLowerE0 = 2131362344;
        resIdLowerE1 = 2131362705;
        resIdLowerE2 = 2131362968;
        resIdLowerE3 = 2131363219;
        resIdLowerE4 = 2131363354;
        resIdLowerE5 = 2131363500;

        resIdLowerF = 2131361881;
        resIdLowerF0 = 2131362345;
        resIdLowerF1 = 2131362711;
        resIdLowerF2 = 2131362973;
        resIdLowerF3 = 2131363220;
        resIdLowerF4 = 2131363355;
        resIdLowerF5 = 2131363502;

        // The step from resIdLowerF at 2131361881 to resIdLowerG at 2131361889 is eight, not one.
        // Neighbouring fields in a column often differ by more than one, so no field's value can
        // be worked out from the field beside it.
        resIdLowerG = 2131361889;
        resIdLowerG0 = 2131362348;
        resIdLowerG1 = 2131362712;
        resIdLowerG2 = 2131362976;
        resIdLowerG3 = 2131363221;
        resIdLowerG4 = 2131363356;
        resIdLowerG5 = 2131363503;

        resIdLowerH = 2131361891;
        resIdLowerH0 = 2131362357;
        resIdLowerH1 = 2131362716;
        resIdLowerH2 = 2131362978;
        resIdLowerH3 = 2131363222;
        resIdLowerH4 = 2131363357;
        resIdLowerH5 = 2131363504;

        resIdLowerI = 2131361892;
        resIdLowerI0 = 2131362358;
        resIdLowerI1 = 2131362719;
        resIdLowerI2 = 2131362982;
        resIdLowerI3 = 2131363224;
        resIdLowerI4 = 2131363358;
        resIdLowerI5 = 2131363505;

        resIdLowerJ = 2131361907;
        resIdLowerJ0 = 2131362359;
        resIdLowerJ1 = 2131362725;
        resIdLowerJ2 = 2131362987;
        resIdLowerJ3 = 2131363225;
        resIdLowerJ4 = 2131363359;
        // resIdLowerJ5 holds the largest literal, 2131363506, which is 16120141 below
        // Integer.MAX_VALUE (2147483647). An int literal above that bound would not compile, and
        // none of these values is negative.
        resIdLowerJ5 = 2131363506;

        // From this row on, each group stops at suffix 4, and the declarations above stop at the
        // same point. A field declared there with no matching line here, or a line here with no
        // declaration, fails to compile.
        resIdLowerK = 2131361912;
        resIdLowerK0 = 2131362360;
        resIdLowerK1 = 2131362734;
        resIdLowerK2 = 2131362989;
        resIdLowerK3 = 2131363226;
        resIdLowerK4 = 2131363360;

        resIdLowerL = 2131361913;
        resIdLowerL0 = 2131362374;
        resIdLowerL1 = 2131362742;
        resIdLowerL2 = 2131362990;
        resIdLowerL3 = 2131363227;
        resIdLowerL4 = 2131363361;

        resIdLowerM = 2131361914;
        resIdLowerM0 = 2131362376;
        resIdLowerM1 = 2131362744;
        resIdLowerM2 = 2131362991;
        resIdLowerM3 = 2131363228;
        resIdLowerM4 = 2131363362;

        resIdLowerN = 2131361915;
        resIdLowerN0 = 2131362378;
        resIdLowerN1 = 2131362745;
        resIdLowerN2 = 2131362992;
        resIdLowerN3 = 2131363230;
        resIdLowerN4 = 2131363363;

        resIdLowerO = 2131361916;
        resIdLowerO0 = 2131362387;
        resIdLowerO1 = 2131362746;
        resIdLowerO2 = 2131363004;
        resIdLowerO3 = 2131363231;
        resIdLowerO4 = 2131363364;

        resIdLowerP = 2131361917;
        resIdLowerP0 = 2131362388;
        resIdLowerP1 = 2131362747;
        resIdLowerP2 = 2131363010;
        // resIdLowerP3 at 2131363280 is 49 above resIdLowerO3 at 2131363231, while most earlier
        // rows in that column step by one. Fields with the same letter, such as resIdLowerP and
        // resIdLowerP3, share no fixed offset either.
        resIdLowerP3 = 2131363280;
        resIdLowerP4 = 2131363365;

        resIdLowerQ = 2131361921;
        resIdLowerQ0 = 2131362390;
        resIdLowerQ1 = 2131362757;
        resIdLowerQ2 = 2131363011;
        resIdLowerQ3 = 2131363284;
        resIdLowerQ4 = 2131363366;

        resIdLowerR = 2131361922;
        resIdLowerR0 = 2131362391;
        resIdLowerR1 = 2131362760;
        resIdLowerR2 = 2131363012;
        resIdLowerR3 = 2131363285;
        resIdLowerR4 = 2131363368;

        resIdLowerS = 2131361923;
        // resIdLowerS0 at 2131362475 is 84 above resIdLowerR0 at 2131362391, and resIdLowerU0 at
        // 2131362659 is 183 above resIdLowerT0 at 2131362476. The 0 column is far from contiguous.
        resIdLowerS0 = 2131362475;
        resIdLowerS1 = 2131362762;
        resIdLowerS2 = 2131363013;
        resIdLowerS3 = 2131363287;
        resIdLowerS4 = 2131363369;

        resIdLowerT = 2131361924;
        resIdLowerT0 = 2131362476;
        resIdLowerT1 = 2131362763;
        resIdLowerT2 = 2131363019;
        resIdLowerT3 = 2131363293;
        resIdLowerT4 = 2131363372;

        resIdLowerU = 2131361925;
        resIdLowerU0 = 2131362659;
        resIdLowerU1 = 2131362764;
        resIdLowerU2 = 2131363024;
        resIdLowerU3 = 2131363294;
        resIdLowerU4 = 2131363373;

        resIdLowerV = 2131361926;
        resIdLowerV0 = 2131362660;
        resIdLowerV1 = 2131362767;
        resIdLowerV2 = 2131363025;
        resIdLowerV3 = 2131363295;
        resIdLowerV4 = 2131363374;

        resIdLowerW = 2131361927;
        resIdLowerW0 = 2131362661;
        resIdLowerW1 = 2131362768;
        resIdLowerW2 = 2131363026;
        resIdLowerW3 = 2131363296;
        resIdLowerW4 = 2131363375;

        resIdLowerX = 2131361928;
        resIdLowerX0 = 2131362662;
        resIdLowerX1 = 2131362769;
        resIdLowerX2 = 2131363027;
        resIdLowerX3 = 2131363298;
        resIdLowerX4 = 2131363380;

        resIdLowerY = 2131361935;
        resIdLowerY0 = 2131362664;
        resIdLowerY1 = 2131362771;
        resIdLowerY2 = 2131363028;
        resIdLowerY3 = 2131363299;
        resIdLowerY4 = 2131363381;

        resIdLowerZ = 2131361941;
        resIdLowerZ0 = 2131362665;
        resIdLowerZ1 = 2131362772;
        resIdLowerZ2 = 2131363029;
        resIdLowerZ3 = 2131363300;
        resIdLowerZ4 = 2131363382;

        // The upper-case rows continue each column of the lower-case rows rather than starting a
        // new range. resIdUpperA at 2131361952 follows resIdLowerZ at 2131361941, and resIdUpperA0
        // at 2131362666 follows resIdLowerZ0 at 2131362665.
        resIdUpperA = 2131361952;
        resIdUpperA0 = 2131362666;
        resIdUpperA1 = 2131362775;
        resIdUpperA2 = 2131363036;
        resIdUpperA3 = 2131363302;
        resIdUpperA4 = 2131363384;

        resIdUpperB = 2131361974;
        resIdUpperB0 = 2131362667;
        resIdUpperB1 = 2131362815;
        resIdUpperB2 = 2131363062;
        resIdUpperB3 = 2131363304;
        resIdUpperB4 = 2131363385;

        resIdUpperC = 2131361978;
        resIdUpperC0 = 2131362668;
        resIdUpperC1 = 2131362826;
        resIdUpperC2 = 2131363064;
        resIdUpperC3 = 2131363320;
        resIdUpperC4 = 2131363388;

        resIdUpperD = 2131361980;
        resIdUpperD0 = 2131362669;
        // resIdUpperD1 at 2131362879 is 53 above resIdUpperC1 at 2131362826, one of the larger
        // steps in the 1 column.
        resIdUpperD1 = 2131362879;
        resIdUpperD2 = 2131363066;
        resIdUpperD3 = 2131363321;
        resIdUpperD4 = 2131363393;

        resIdUpperE = 2131361981;
        resIdUpperE0 = 2131362671;
        resIdUpperE1 = 2131362887;
        resIdUpperE2 = 2131363067;
        resIdUpperE3 = 2131363322;
        resIdUpperE4 = 2131363395;

        resIdUpperF = 2131361985;
        resIdUpperF0 = 2131362672;
        resIdUpperF1 = 2131362888;
        resIdUpperF2 = 2131363070;
        resIdUpperF3 = 2131363323;
        resIdUpperF4 = 2131363397;

        // resIdUpperG at 2131362111 is 126 above resIdUpperF at 2131361985, the widest step
        // anywhere in the bare-name column.
        resIdUpperG = 2131362111;
        resIdUpperG0 = 2131362673;
        resIdUpperG1 = 2131362897;
        resIdUpperG2 = 2131363071;
        resIdUpperG3 = 2131363324;
        resIdUpperG4 = 2131363402;

        resIdUpperH = 2131362112;
        resIdUpperH0 = 2131362674;
        resIdUpperH1 = 2131362907;
        resIdUpperH2 = 2131363072;
        resIdUpperH3 = 2131363325;
        resIdUpperH4 = 2131363409;

        resIdUpperI = 2131362116;
        resIdUpperI0 = 2131362675;
        resIdUpperI1 = 2131362912;
        resIdUpperI2 = 2131363099;
        resIdUpperI3 = 2131363326;
        resIdUpperI4 = 2131363412;

        resIdUpperJ = 2131362141;
        resIdUpperJ0 = 2131362677;
        resIdUpperJ1 = 2131362917;
        resIdUpperJ2 = 2131363100;
        resIdUpperJ3 = 2131363327;
        resIdUpperJ4 = 2131363413;

        resIdUpperK = 2131362144;
        resIdUpperK0 = 2131362678;
        resIdUpperK1 = 2131362919;
        resIdUpperK2 = 2131363101;
        resIdUpperK3 = 2131363328;
        resIdUpperK4 = 2131363416;

        resIdUpperL = 2131362153;
        resIdUpperL0 = 2131362680;
        resIdUpperL1 = 2131362920;
        resIdUpperL2 = 2131363136;
        resIdUpperL3 = 2131363329;
        resIdUpperL4 = 2131363419;

        resIdUpperM = 2131362154;
        resIdUpperM0 = 2131362683;
        resIdUpperM1 = 2131362921;
        resIdUpperM2 = 2131363139;
        resIdUpperM3 = 2131363330;
        resIdUpperM4 = 2131363422;

        resIdUpperN = 2131362155;
        resIdUpperN0 = 2131362684;
        resIdUpperN1 = 2131362924;
        resIdUpperN2 = 2131363151;
        resIdUpperN3 = 2131363331;
        resIdUpperN4 = 2131363423;

        resIdUpperO = 2131362156;
        resIdUpperO0 = 2131362685;
        resIdUpperO1 = 2131362935;
        resIdUpperO2 = 2131363152;
        resIdUpperO3 = 2131363333;
        resIdUpperO4 = 2131363424;

        resIdUpperP = 2131362157;
        resIdUpperP0 = 2131362686;
        resIdUpperP1 = 2131362939;
        resIdUpperP2 = 2131363154;
        resIdUpperP3 = 2131363334;
        resIdUpperP4 = 2131363429;

        resIdUpperQ = 2131362158;
        resIdUpperQ0 = 2131362687;
        resIdUpperQ1 = 2131362940;
        resIdUpperQ2 = 2131363169;
        resIdUpperQ3 = 2131363337;
        // resIdUpperQ4 at 2131363458 is 29 above resIdUpperP4 at 2131363429, while the lower-case
        // part of the 4 column mostly steps by one.
        resIdUpperQ4 = 2131363458;

        resIdUpperR = 2131362164;
        resIdUpperR0 = 2131362688;
        resIdUpperR1 = 2131362942;
        resIdUpperR2 = 2131363170;
        resIdUpperR3 = 2131363338;
        resIdUpperR4 = 2131363460;

        resIdUpperS = 2131362169;
        resIdUpperS0 = 2131362689;
        resIdUpperS1 = 2131362944;
        resIdUpperS2 = 2131363171;
        resIdUpperS3 = 2131363339;
        resIdUpperS4 = 2131363471;

        resIdUpperT = 2131362170;
        resIdUpperT0 = 2131362690;
        resIdUpperT1 = 2131362946;
        resIdUpperT2 = 2131363172;
        resIdUpperT3 = 2131363341;
        resIdUpperT4 = 2131363472;

        resIdUpperU = 2131362213;
        resIdUpperU0 = 2131362691;
        resIdUpperU1 = 2131362947;
        resIdUpperU2 = 2131363173;
        resIdUpperU3 = 2131363343;
        resIdUpperU4 = 2131363475;

        resIdUpperV = 2131362227;
        resIdUpperV0 = 2131362692;
        resIdUpperV1 = 2131362951;
        resIdUpperV2 = 2131363174;
        resIdUpperV3 = 2131363344;
        resIdUpperV4 = 2131363476;

        resIdUpperW = 2131362233;
        resIdUpperW0 = 2131362693;
        resIdUpperW1 = 2131362952;
        resIdUpperW2 = 2131363188;
        resIdUpperW3 = 2131363345;
        resIdUpperW4 = 2131363479;

        resIdUpperX = 2131362289;
        resIdUpperX0 = 2131362694;
        resIdUpperX1 = 2131362955;
        resIdUpperX2 = 2131363189;
        resIdUpperX3 = 2131363346;
        resIdUpperX4 = 2131363480;

        resIdUpperY = 2131362290;
        resIdUpperY0 = 2131362696;
        resIdUpperY1 = 2131362956;
        resIdUpperY2 = 2131363190;
        resIdUpperY3 = 2131363347;
        resIdUpperY4 = 2131363481;

        // resIdUpperZ4 at 2131363492 closes the 4 column. The only larger values are the ten
        // 5-suffixed lower fields near the top of this block, so the textual order of the block is
        // not its numeric order.
        resIdUpperZ = 2131362314;
        resIdUpperZ0 = 2131362698;
        resIdUpperZ1 = 2131362957;
        resIdUpperZ2 = 2131363191;
        resIdUpperZ3 = 2131363349;
        resIdUpperZ4 = 2131363492;
    }
}
