/*
 * Reads the asset path of every font the app uses from string resources once, and turns one path
 * into a Typeface each time one of its getters is called. A single shared instance lives in the
 * public static field instance: initialize or getInstance(Context) builds it, and the constructor
 * reads every path eagerly and keeps the AssetManager of the Context it was given. Each getter
 * passes that AssetManager and one stored path to Typeface.createFromAsset. A RuntimeException
 * from the load is swallowed, so callers get null rather than an exception. destroy clears the
 * AssetManager and the shared field, after which the no-argument getInstance throws until the
 * object is built again.
 */
package elnevo.zennebex.de.apppublishing.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import elnevo.zennebex.de.apppublishing.R;

/**
 * Stores only path strings and one AssetManager, never a Typeface, so nothing loaded by a getter
 * is reused by this class; every call goes to Typeface.createFromAsset again.
 */
public class FontManager {

    /**
     * Shared instance, null until initialize or getInstance(Context) runs and again after destroy;
     * being public and non-final, any code can also read or overwrite it directly.
     */
    public static FontManager instance = null;

    /**
     * Never builds the instance: it only hands out what initialize or getInstance(Context) already
     * created, so it depends on one of those having run earlier in the process.
     */
    @Deprecated
    /*
     * use getInstance(Context c) instead
     */
    public static FontManager getInstance() {
        // Null here means either nothing was initialized yet or destroy was called since.
        if (instance == null) {
            // Fails loudly with an IllegalArgumentException instead of returning null, so a caller
            // that runs before initialization crashes at this call rather than at a later null
            // dereference.
            throw new IllegalArgumentException("FontManager not Initliazed.");
        } else {
            // Returns the same object on every call until destroy resets the field.
            return instance;
        }
    }

    /**
     * Lazily creates the instance from the given Context on first use; later calls ignore c and
     * return the existing object, so the fonts always come from whichever Context was passed
     * first.
     */
    public static FontManager getInstance(Context c) {
        // The check is repeated inside initialize, so calling initialize unconditionally here
        // would behave the same.
        if (instance == null) {
            initialize(c);
        }
        // Never null on return unless the constructor threw, in which case the exception
        // propagates and instance stays null.
        return instance;
    }

    /**
     * Idempotent: a second call, even with a different Context, leaves the first instance and its
     * paths in place; to reread resources, call destroy first and then initialize again.
     */
    public static void initialize(Context c) {
        if (instance == null) {
            // The constructor reads every resource before this assignment completes, so instance
            // is either null or fully filled, never half built.
            instance = new FontManager(c);
        }
    }

    // member stuff

    private AssetManager assets;

    /**
     * Asset paths for the two PDF page indicator fonts; like every String field below, each holds
     * a path relative to the assets root that the matching getter passes to
     * Typeface.createFromAsset.
     */
    private String pdfPageIndicatorCurrentPageFont;
    private String pdfPageIndicatorAllPagesFont;

    /**
     * Path for the bottom bar items, read from bottom_bar_item_font.
     */
    private String bottomBarFont;

    /**
     * Grid overline paths for four layout variants (ImageFull, ImageBorder, ImageTop, NoImage);
     * the constructor fills ImageFull and ImageBorder from the same resource.
     */
    private String gridOverlineFontStringImageFull;
    private String gridOverlineFontStringImageBorder;
    private String gridOverlineFontStringImageTop;
    private String gridOverlineFontStringNoImage;

    /**
     * Grid headline paths for the same four variants, with the same sharing of one resource
     * between ImageFull and ImageBorder.
     */
    private String gridHeadlineFontStringImageFull;
    private String gridHeadlineFontStringImageBorder;
    private String gridHeadlineFontStringImageTop;
    private String gridHeadlineFontStringNoImage;

    /**
     * Grid teaser paths for the same four variants, again with ImageFull and ImageBorder read from
     * one shared resource.
     */
    private String gridTeaserFontStringImageFull;
    private String gridTeaserFontStringImageBorder;
    private String gridTeaserFontStringImageTop;
    private String gridTeaserFontStringNoImage;

    /**
     * Alt counterparts of the grid overline paths, read from resource ids ending in _alt; callers
     * choose between a plain and an Alt getter.
     */
    private String gridOverlineFontStringImageFullAlt;
    private String gridOverlineFontStringImageBorderAlt;
    private String gridOverlineFontStringImageTopAlt;
    private String gridOverlineFontStringNoImageAlt;

    /**
     * Alt counterparts of the grid headline paths.
     */
    private String gridHeadlineFontStringImageFullAlt;
    private String gridHeadlineFontStringImageBorderAlt;
    private String gridHeadlineFontStringImageTopAlt;
    private String gridHeadlineFontStringNoImageAlt;

    /**
     * Alt counterparts of the grid teaser paths.
     */
    private String gridTeaserFontStringImageFullAlt;
    private String gridTeaserFontStringImageBorderAlt;
    private String gridTeaserFontStringImageTopAlt;
    private String gridTeaserFontStringNoImageAlt;

    /**
     * Paths for weather, search hint, menu and toolbar text; dateToolbar is served by
     * getToolbarDateFont.
     */
    private String weatherOverlineFont;
    private String weatherValueFont;
    private String searchViewHintFont;
    private String menuItemFont;
    private String menuItemSelectedFont;
    private String dateToolbar;
    private String toolbarHeadlineFont;

    /**
     * Paths for the e-paper note; dateEPaperNote is served by getEPaperNotificationDateFont and
     * overlineEPaperNote by getEPaperOverlineFont.
     */
    private String overlineEPaperNote;
    private String dateEPaperNote;

    private String feedbackOverlineFont;

    /**
     * Big teaser paths; bigTeaserAuthor comes from big_teaser_author_date_font and is served by
     * getBigTeaserAuthorDateFont.
     */
    private String bigTeaserOverline;
    private String bigTeaserHeadline;
    private String bigTeaserAuthor;
    private String bigTeaserArticleText;

    /**
     * Small teaser paths; smallTeaserAuthor is served by getSmallTeaserDateFont and
     * smallTeaserArticleText by getSmallTeaserTeaserFont.
     */
    private String smallTeaserOverline;
    private String smallTeaserHeadline;
    private String smallTeaserAuthor;
    private String smallTeaserArticleText;

    private String ressortSeparatorText;

    /**
     * Detail article paths; detailArticleArticleText is served by getDetailArticleTextFont.
     */
    private String detailArticleOverlineText;
    private String detailArticleHeadlinetext;
    private String detailArticleAuthorText;
    private String detailArticleTeaserText;
    private String detailArticleArticleText;
    private String slotButtonText;

    private String slotSeperatorManualText;

    private String detailArticleDateText;

    /**
     * Read from media_sub and served by getMediaBuFont.
     */
    private String slotMediaBu;

    /**
     * Read from media_sub_italic and served by getMediaBuItalicFont.
     */
    private String slotMediaBuItalic;

    /**
     * Read from media_headline and served by getMediaHeadlineFont.
     */
    private String slotMediaHeadline;

    /**
     * Info box paths, read from resource ids without the usual _font suffix.
     */
    private String infoBoxOverline;
    private String infoBoxHeadline;
    private String infoBoxTeaser;
    private String infoBoxMainText;

    /**
     * Gallery caption paths, served by getGalleryImageHeadlineFont and
     * getGalleryImageMaintextFont.
     */
    private String galleryImageUnderlineHeadline;
    private String galleryImageUnderlineMaintext;

    private String kioskIssueHeadlineFont;
    private String kioskIssueOverlineFont;

    private String settingsHeadlineFont;
    private String settingsTextFont;
    private String settingsButtonTextFont;
    private String settingsMainHeadlineFont;
    private String settingsCheckboxFont;

    private String premiumHeadlineFont;
    private String premiumTextFont;
    private String premiumButtonFont;
    private String premiumAboHeadlineFont;
    private String premiumAboTextFont;
    private String premiumAboButtonFont;

    private String ratingHeadlineFont;
    private String ratingTeaserFont;
    private String ratingPositiveFont;
    private String ratingNegativeFont;
    private String ratingHelpFont;

    private String feedbackTeaserFont;
    private String feedbackInputLabelFont;
    private String feedbackDisclaimerFont;

    private String kioskMyDownloadsFont;
    private String regioSpinnerFont;
    private String kioskDetailSpinnerOverlineFont;
    private String kioskDetailSpinnerTextFont;
    private String kioskDetailButtonTextFont;

    private String myDownloadsIssueOverlineFont;
    private String myDownloadsDescriptionFont;
    private String myDownloadsIssueHeadlineFont;
    private String myDownloadsIssueEditionFont;
    private String myDownloadsIssueCheckboxFont;
    private String myDownloadsHeadHeadlineFont;

    private String timelineDateFont;
    private String timelineHeadlineFont;
    private String regioFont;

    private String oldVersionTextFont;
    private String oldVersionButtonFont;

    private String welcomeScreenHeadlineFont;
    private String welcomeScreenButtonFont;
    private String onboardingHeadlineFont;
    private String onboardingTextFont;

    /**
     * Served by getRegisterHeadlineFont, getRegisterTextFont and getRegisterButtonFont.
     */
    private String registerLoginHeadlineFont;
    private String registerLoginTextFont;
    private String registerLoginButtonFont;

    private String navigationHeadlineFont;
    private String navigationTextFont;

    private String settingsFont;
    private String settingsSegmentFont;

    private String kioskArchiveHeadlineFont;
    private String kioskArchiveOverlineFont;

    private String kioskCoverflowHeadlineFont;
    private String kioskCoverflowOverlineFont;

    /**
     * Read from my_downloads_* resources, separate from the my_download_issue_* ones above.
     */
    private String myDownloadsHeadlineFont;
    private String myDownloadsTextFont;
    // constructor

    public FontManager(Context c) {

        // Every read goes through c.getResources().getString, which throws for a missing id;
        // nothing here catches that, so a failure propagates out of initialize and leaves instance
        // null.
        bottomBarFont = c.getResources().getString(R.string.bottom_bar_item_font);

        pdfPageIndicatorCurrentPageFont = c.getResources().getString(R.string.pdf_indicator_current_page_font);
        pdfPageIndicatorAllPagesFont = c.getResources().getString(R.string.pdf_indicator_all_pages_font);

        gridOverlineFontStringImageFull = c.getResources().getString(R.string.gridlayout_overline_with_image_font);
        gridOverlineFontStringImageBorder = c.getResources().getString(R.string.gridlayout_overline_with_image_font);
        gridOverlineFontStringImageTop = c.getResources().getString(R.string.gridlayout_overline_image_top_font);
        gridOverlineFontStringNoImage = c.getResources().getString(R.string.gridlayout_overline_no_image_font);

        // Same pairing as the overline block: ImageFull and ImageBorder share
        // gridlayout_headline_with_image_font.
        gridHeadlineFontStringImageFull = c.getResources().getString(R.string.gridlayout_headline_with_image_font);
        gridHeadlineFontStringImageBorder =c.getResources().getString(R.string.gridlayout_headline_with_image_font);
        gridHeadlineFontStringImageTop = c.getResources().getString(R.string.gridlayout_headline_image_top_font);
        gridHeadlineFontStringNoImage =	c.getResources().getString(R.string.gridlayout_headline_no_image_font);

        // ImageFull and ImageBorder share gridlayout_teaser_with_image_font.
        gridTeaserFontStringImageFull = c.getResources().getString(R.string.gridlayout_teaser_with_image_font);
        gridTeaserFontStringImageBorder = c.getResources().getString(R.string.gridlayout_teaser_with_image_font);
        gridTeaserFontStringImageTop = c.getResources().getString(R.string.gridlayout_teaser_image_top_font);
        gridTeaserFontStringNoImage = c.getResources().getString(R.string.gridlayout_teaser_no_image_font);

        // The Alt blocks repeat the pairing: ImageFull and ImageBorder Alt share the
        // _with_image_font_alt resource of their group.
        gridOverlineFontStringImageFullAlt = c.getResources().getString(R.string.gridlayout_overline_with_image_font_alt);
        gridOverlineFontStringImageBorderAlt = c.getResources().getString(R.string.gridlayout_overline_with_image_font_alt);
        gridOverlineFontStringImageTopAlt = c.getResources().getString(R.string.gridlayout_overline_image_top_font_alt);
        gridOverlineFontStringNoImageAlt = c.getResources().getString(R.string.gridlayout_overline_no_image_font_alt);

        // Headline Alt ImageFull and ImageBorder share gridlayout_headline_with_image_font_alt.
        gridHeadlineFontStringImageFullAlt = c.getResources().getString(R.string.gridlayout_headline_with_image_font_alt);
        gridHeadlineFontStringImageBorderAlt =c.getResources().getString(R.string.gridlayout_headline_with_image_font_alt);
        gridHeadlineFontStringImageTopAlt = c.getResources().getString(R.string.gridlayout_headline_image_top_font_alt);
        gridHeadlineFontStringNoImageAlt = c.getResources().getString(R.string.gridlayout_headline_no_image_font_alt);

        // Teaser Alt ImageFull and ImageBorder share gridlayout_teaser_with_image_font_alt.
        gridTeaserFontStringImageFullAlt = c.getResources().getString(R.string.gridlayout_teaser_with_image_font_alt);
        gridTeaserFontStringImageBorderAlt = c.getResources().getString(R.string.gridlayout_teaser_with_image_font_alt);
        gridTeaserFontStringImageTopAlt = c.getResources().getString(R.string.gridlayout_teaser_image_top_font_alt);
        gridTeaserFontStringNoImageAlt = c.getResources().getString(R.string.gridlayout_teaser_no_image_font_alt);

        weatherOverlineFont	= c.getResources().getString(R.string.weather_overline_font);
        weatherValueFont = c.getResources().getString(R.string.weather_value_font);
        searchViewHintFont = c.getResources().getString(R.string.search_view_hint_font);
        menuItemFont = c.getResources().getString(R.string.menu_item_font);
        menuItemSelectedFont = c.getResources().getString(R.string.menu_item_selected_font);
        dateToolbar	= c.getResources().getString(R.string.toolbar_date_font);
        toolbarHeadlineFont = c.getResources().getString(R.string.toolbar_headline_font);
        overlineEPaperNote = c.getResources().getString(R.string.e_paper_note_overline_font);
        dateEPaperNote = c.getResources().getString(R.string.e_paper_note_date_font);

        feedbackOverlineFont = c.getResources().getString(R.string.feedback_overline_font);

        bigTeaserOverline = c.getResources().getString(R.string.big_teaser_overline_font);
        bigTeaserHeadline = c.getResources().getString(R.string.big_teaser_headline_font);
        // The resource id names author and date, and the getter for this field is named for both.
        bigTeaserAuthor = c.getResources().getString(R.string.big_teaser_author_date_font);
        bigTeaserArticleText = c.getResources().getString(R.string.big_teaser_article_font);

        smallTeaserOverline =  c.getResources().getString(R.string.small_teaser_overline_font);
        smallTeaserHeadline = c.getResources().getString(R.string.small_teaser_headline_font);
        smallTeaserAuthor =	c.getResources().getString(R.string.small_teaser_author_date_font);
        smallTeaserArticleText = c.getResources().getString(R.string.small_teaser_article_font);

        ressortSeparatorText = c.getResources().getString(R.string.ressort_separator_headline_font);

        detailArticleOverlineText =	c.getResources().getString(R.string.detail_article_overline_font);
        detailArticleHeadlinetext = c.getResources().getString(R.string.detail_article_headline_font);
        detailArticleAuthorText = c.getResources().getString(R.string.detail_article_author_font);
        detailArticleTeaserText =	c.getResources().getString(R.string.detail_article_teaser_font);
        detailArticleArticleText = c.getResources().getString(R.string.detail_article_article_font);
        slotButtonText = c.getResources().getString(R.string.slot_button_font);
        slotSeperatorManualText = c.getResources().getString(R.string.separator_manual_font);
        detailArticleDateText =	c.getResources().getString(R.string.detail_article_date_font);

        // Resources from this line on use ids that need not end in _font; they are still read as
        // asset paths in the same way.
        slotMediaBu =  c.getResources().getString(R.string.media_sub);

        slotMediaBuItalic = c.getResources().getString(R.string.media_sub_italic);

        slotMediaHeadline = c.getResources().getString(R.string.media_headline);

        infoBoxOverline	= c.getResources().getString(R.string.info_box_overline);
        infoBoxHeadline	= c.getResources().getString(R.string.info_box_headline);
        infoBoxTeaser = c.getResources().getString(R.string.info_box_teaser);
        infoBoxMainText  = c.getResources().getString(R.string.info_box_maintext);

        galleryImageUnderlineHeadline	= c.getResources().getString(R.string.gallery_image_underline_headline_font);
        galleryImageUnderlineMaintext	= c.getResources().getString(R.string.gallery_image_underline_maintext_font);

        kioskIssueHeadlineFont = c.getResources().getString(R.string.kiosk_issue_headline_font);
        kioskIssueOverlineFont = c.getResources().getString(R.string.kiosk_issue_overline_font);

        settingsHeadlineFont = c.getResources().getString(R.string.settings_headline_font);
        settingsTextFont = c.getResources().getString(R.string.settings_text_font);
        settingsButtonTextFont = c.getResources().getString(R.string.settings_button_text_font);
        settingsMainHeadlineFont = c.getResources().getString(R.string.settings_main_headline_font);
        settingsCheckboxFont = c.getResources().getString(R.string.settings_checkbox_font);

        premiumHeadlineFont =	c.getResources().getString(R.string.premium_headline_font);
        premiumTextFont = c.getResources().getString(R.string.premium_text_font);
        premiumButtonFont =	c.getResources().getString(R.string.premium_button_font);
        premiumAboHeadlineFont = c.getResources().getString(R.string.premium_abo_headline_font);
        premiumAboTextFont =	c.getResources().getString(R.string.premium_abo_text_font);
        premiumAboButtonFont = c.getResources().getString(R.string.premium_abo_button_font);

        ratingHeadlineFont = c.getResources().getString(R.string.rating_headline_font);
        ratingTeaserFont = c.getResources().getString(R.string.rating_teaser_font);
        ratingPositiveFont = c.getResources().getString(R.string.rating_positive_font);
        ratingNegativeFont = c.getResources().getString(R.string.rating_negative_font);
        ratingHelpFont = c.getResources().getString(R.string.rating_need_help_font);

        feedbackTeaserFont = c.getResources().getString(R.string.feedback_teaser_font);
        feedbackInputLabelFont = c.getResources().getString(R.string.feedback_input_label_font);
        feedbackDisclaimerFont = c.getResources().getString(R.string.feedback_disclaimer_font);

        kioskMyDownloadsFont = c.getResources().getString(R.string.kiosk_my_downloads_button_font);
        regioSpinnerFont = c.getResources().getString(R.string.regio_spinner_font);
        kioskDetailSpinnerOverlineFont = c.getResources().getString(R.string.kiosk_detail_spinner_overline_font);
        kioskDetailSpinnerTextFont = c.getResources().getString(R.string.kiosk_detail_spinner_text_font);
        kioskDetailButtonTextFont = c.getResources().getString(R.string.kiosk_detail_button_text_font);

        myDownloadsIssueOverlineFont = c.getResources().getString(R.string.my_download_issue_overline_font);
        myDownloadsDescriptionFont = c.getResources().getString(R.string.my_download_issue_description_font);
        myDownloadsIssueHeadlineFont = c.getResources().getString(R.string.my_download_issue_headline_font);
        myDownloadsIssueEditionFont = c.getResources().getString(R.string.my_download_issue_edition_font);
        myDownloadsIssueCheckboxFont = c.getResources().getString(R.string.my_download_issue_checkbox_font);
        myDownloadsHeadHeadlineFont = c.getResources().getString(R.string.my_download_head_headline_font);

        timelineDateFont = c.getResources().getString(R.string.timeline_date_font);
        timelineHeadlineFont = c.getResources().getString(R.string.timeline_headline_font);
        regioFont = c.getResources().getString(R.string.regio_font);

        oldVersionTextFont = c.getResources().getString(R.string.old_version_text_font);
        oldVersionButtonFont = c.getResources().getString(R.string.old_version_button_font);
        welcomeScreenHeadlineFont = c.getResources().getString(R.string.welcome_screen_headline_font);
        welcomeScreenButtonFont = c.getResources().getString(R.string.welcome_screen_button_font);
        onboardingHeadlineFont = c.getResources().getString(R.string.onboarding_headline_font);
        // The resource id is spelled onbaording_text_font, so renaming the string resource means
        // changing this reference as well.
        onboardingTextFont = c.getResources().getString(R.string.onbaording_text_font);

        registerLoginHeadlineFont = c.getResources().getString(R.string.register_login_headline_font);
        registerLoginTextFont = c.getResources().getString(R.string.register_login_text_font);
        registerLoginButtonFont = c.getResources().getString(R.string.register_login_button_font);

        navigationHeadlineFont = c.getResources().getString(R.string.navigation_headline_font);
        navigationTextFont = c.getResources().getString(R.string.navigation_text_font);

        settingsFont = c.getResources().getString(R.string.settings_font);
        settingsSegmentFont = c.getResources().getString(R.string.settings_segment_font);

        kioskArchiveHeadlineFont = c.getResources().getString(R.string.kiosk_archive_headline_font);
        kioskArchiveOverlineFont = c.getResources().getString(R.string.kiosk_archive_overline_font);

        kioskCoverflowHeadlineFont = c.getResources().getString(R.string.kiosk_coverflow_headline_font);
        kioskCoverflowOverlineFont = c.getResources().getString(R.string.kiosk_coverflow_overline_font);

        myDownloadsHeadlineFont = c.getResources().getString(R.string.my_downloads_headline_font);
        myDownloadsTextFont = c.getResources().getString(R.string.my_downloads_text_font);

        // Only the AssetManager is kept, not the Context; every getter depends on this field, and
        // destroy sets it to null.
        assets = c.getAssets();

    }

    // public methods

    public Typeface getPdfIndicatorCurrentPageFont() {
        // Every getter below follows this pattern: start from null, try to build the face from the
        // stored path, and return null if the load fails, so callers must accept a null Typeface.
        Typeface result = null;
        try {
            // Typeface.createFromAsset throws a RuntimeException when the asset is missing or
            // cannot be turned into a font; catching it here keeps a bad path from crashing the
            // screen that asked.
            result = Typeface.createFromAsset(assets, pdfPageIndicatorCurrentPageFont);
        } catch (RuntimeException e) {
        }

        // Null here means the load failed; the exception itself is discarded, so nothing records
        // which path was at fault.
        return result;
    }

    public Typeface getPdfIndicatorAllPagesFont() {
        // Loads pdfPageIndicatorAllPagesFont; returns null when that asset cannot be loaded.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, pdfPageIndicatorAllPagesFont);
        } catch (RuntimeException e) {
        }
        return result;
    }

    public Typeface getBottomBarFont() {
        // Loads bottomBarFont from bottom_bar_item_font.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, bottomBarFont);
        } catch (RuntimeException e) {
        }
        return result;
    }

    public Typeface getGridOverlineImageFullFont() {
        // Uses the path shared with the ImageBorder variant, so this and
        // getGridOverlineImageBorderFont return faces from the same asset.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, gridOverlineFontStringImageFull);
        } catch (RuntimeException e) {
        }
        return result;
    }

    public Typeface getGridOverlineImageFullAltFont() {
        // Alt ImageFull overline; shares its path with getGridOverlineImageBorderAltFont.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, gridOverlineFontStringImageFullAlt);
        } catch (RuntimeException e) {
        }
        return result;
    }

    public Typeface getGridOverlineImageBorderFont() {
        // Loads the same asset as getGridOverlineImageFullFont, since both fields were read from
        // one resource.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, gridOverlineFontStringImageBorder);
        } catch (RuntimeException e) {
        }
        return result;
    }

    public Typeface getGridOverlineImageBorderAltFont() {
        // Same asset as getGridOverlineImageFullAltFont.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, gridOverlineFontStringImageBorderAlt);
        } catch (RuntimeException e) {
        }
        return result;
    }

    public Typeface getGridOverlineImageTopFont() {
        // ImageTop overline, read from its own resource gridlayout_overline_image_top_font.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, gridOverlineFontStringImageTop);
        } catch (RuntimeException e) {
        }
        return result;
    }

    public Typeface getGridOverlineImageTopFontAlt() {
        // Alt ImageTop overline; unlike most getters here, the Alt suffix comes after Font in the
        // method name.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, gridOverlineFontStringImageTopAlt);
        } catch (RuntimeException e) {
        }
        return result;
    }

    public Typeface getGridOverlineNoImageFont() {
        // Overline path for the NoImage grid variant.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, gridOverlineFontStringNoImage);
        } catch (RuntimeException e) {
        }
        return result;
    }

    public Typeface getGridOverlineNoImageAltFont() {
        // Alt overline path for the NoImage grid variant.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, gridOverlineFontStringNoImageAlt);
        } catch (RuntimeException e) {
        }
        return result;
    }

    public Typeface getGridHeadlineImageFullFont() {
        // ImageFull headline; same asset as getGridHeadlineImageBorderFont.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, gridHeadlineFontStringImageFull);
        } catch (RuntimeException e) {
        }
        return result;
    }

    public Typeface getGridHeadlineImageFullAltFont() {
        // Alt ImageFull headline; same asset as getGridHeadlineImageBorderAltFont.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, gridHeadlineFontStringImageFullAlt);
        } catch (RuntimeException e) {
        }
        return result;
    }

    public Typeface getGridHeadlineImageBorderFont() {
        // Same asset as getGridHeadlineImageFullFont, both read from
        // gridlayout_headline_with_image_font.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, gridHeadlineFontStringImageBorder);
        } catch (RuntimeException e) {
        }
        return result;
    }

    public Typeface getGridHeadlineImageBorderAltFont() {
        // Same asset as getGridHeadlineImageFullAltFont.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, gridHeadlineFontStringImageBorderAlt);
        } catch (RuntimeException e) {
        }
        return result;
    }

    public Typeface getGridHeadlineImageTopFont() {
        // ImageTop headline from its own resource.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, gridHeadlineFontStringImageTop);
        } catch (RuntimeException e) {
        }
        return result;
    }

    public Typeface getGridHeadlineImageTopFontAlt() {
        // Alt ImageTop headline, named with the trailing Alt like the overline one.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, gridHeadlineFontStringImageTopAlt);
        } catch (RuntimeException e) {
        }
        return result;
    }

    public Typeface getGridHeadlineNoImageFont() {
        // NoImage headline path.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, gridHeadlineFontStringNoImage);
        } catch (RuntimeException e) {
        }
        return result;
    }

    public Typeface getGridHeadlineNoImageAltFont() {
        // Alt NoImage headline path.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, gridHeadlineFontStringNoImageAlt);
        } catch (RuntimeException e) {
        }
        return result;
    }

    public Typeface getGridTeaserImageFullFont() {
        // ImageFull teaser; same asset as getGridTeaserImageBorderFont.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, gridTeaserFontStringImageFull);
        } catch (RuntimeException e) {
        }
        return result;
    }

    public Typeface getGridTeaserImageFullAltFont() {
        // Alt ImageFull teaser; same asset as getGridTeaserImageBorderAltFont.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, gridTeaserFontStringImageFullAlt);
        } catch (RuntimeException e) {
        }
        return result;
    }

    public Typeface getGridTeaserImageBorderFont() {
        // Same asset as getGridTeaserImageFullFont.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, gridTeaserFontStringImageBorder);
        } catch (RuntimeException e) {
        }
        return result;
    }

    public Typeface getGridTeaserImageBorderAltFont() {
        // Same asset as getGridTeaserImageFullAltFont.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, gridTeaserFontStringImageBorderAlt);
        } catch (RuntimeException e) {
        }
        return result;
    }

    public Typeface getGridTeaserImageTopFont() {
        // ImageTop teaser from gridlayout_teaser_image_top_font.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, gridTeaserFontStringImageTop);
        } catch (RuntimeException e) {
        }
        return result;
    }

    public Typeface getGridTeaserImageTopFontAlt() {
        // Alt ImageTop teaser, again with the trailing Alt name.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, gridTeaserFontStringImageTopAlt);
        } catch (RuntimeException e) {
        }
        return result;
    }

    public Typeface getGridTeaserNoImageFont() {
        // NoImage teaser path.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, gridTeaserFontStringNoImage);
        } catch (RuntimeException e) {
        }
        return result;
    }

    public Typeface getGridTeaserNoImageAltFont() {
        // Alt NoImage teaser path.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, gridTeaserFontStringNoImageAlt);
        } catch (RuntimeException e) {
        }
        return result;
    }

    public Typeface getMyDownloadsHeadlineFont() {
        // Reads myDownloadsHeadlineFont from my_downloads_headline_font, not
        // getMyDownloadsHeadHeadlineFont's my_download_head_headline_font.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, myDownloadsHeadlineFont);
        } catch (RuntimeException e) {
        }
        return result;
    }

    public Typeface getMyDownloadsTextFont() {
        // Loads myDownloadsTextFont; null on a failed load.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, myDownloadsTextFont);
        } catch (RuntimeException e) {
        }
        return result;
    }

    public Typeface getKioskCoverflowHeadlineFont() {
        // Kiosk coverflow headline face.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, kioskCoverflowHeadlineFont);
        } catch (RuntimeException e) {
        }
        return result;
    }

    public Typeface getKioskCoverflowOverlineFont() {
        // Kiosk coverflow overline face.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, kioskCoverflowOverlineFont);
        } catch (RuntimeException e) {
        }
        return result;
    }

    public Typeface getKioskArchiveHeadlineFont() {
        // Kiosk archive headline face.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, kioskArchiveHeadlineFont);
        } catch (RuntimeException e) {
        }
        return result;
    }

    public Typeface getKioskArchiveOverlineFont() {
        // Kiosk archive overline face.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, kioskArchiveOverlineFont);
        } catch (RuntimeException e) {
        }
        return result;
    }

    public Typeface getSettingsSegmentFont() {
        // Loads settingsSegmentFont; null on failure like the rest.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, settingsSegmentFont);
        } catch (RuntimeException e) {
        }
        return result;
    }

    public Typeface getSettingsFont() {
        // Loads settingsFont, which comes from a different resource than the settings headline and
        // text getters near the end of the class.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, settingsFont);
        } catch (RuntimeException e) {
        }
        return result;
    }

    public Typeface getNavigationHeadlineFont() {
        // Navigation headline face.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, navigationHeadlineFont);
        } catch (RuntimeException e) {
        }
        return result;
    }

    public Typeface getNavigationTextFont() {
        // Navigation text face.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, navigationTextFont);
        } catch (RuntimeException e) {
        }
        return result;
    }

    public Typeface getWelcomescreenHeadlineFont() {
        // Loads welcomeScreenHeadlineFont; the method name writes Welcomescreen with a lower-case
        // s.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, welcomeScreenHeadlineFont);
        } catch (RuntimeException e) {
        }
        return result;
    }

    public Typeface getWelcomescreenButtonFont() {
        // Loads welcomeScreenButtonFont.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, welcomeScreenButtonFont);
        } catch (RuntimeException e) {
        }
        return result;
    }

    public Typeface getOnboardingHeadlineFont() {
        // Onboarding headline face.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, onboardingHeadlineFont);
        } catch (RuntimeException e) {
        }
        return result;
    }

    public Typeface getOnboardingTextFont() {
        // Loads the path read from onbaording_text_font.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, onboardingTextFont);
        } catch (RuntimeException e) {
        }
        return result;
    }

    public Typeface getRegisterHeadlineFont() {
        // Loads registerLoginHeadlineFont; the method name drops the Login part of the field name.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, registerLoginHeadlineFont);
        } catch (RuntimeException e) {
        }
        return result;
    }

    public Typeface getRegisterTextFont() {
        // Loads registerLoginTextFont.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, registerLoginTextFont);
        } catch (RuntimeException e) {
        }
        return result;
    }

    public Typeface getRegisterButtonFont() {
        // Loads registerLoginButtonFont.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, registerLoginButtonFont);
        } catch (RuntimeException e) {
        }
        return result;
    }

    public Typeface getOldVersionTextFont() {
        // Text face for the old version screen.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, oldVersionTextFont);
        } catch (RuntimeException e) {
        }
        return result;
    }

    public Typeface getMyDownloadsDescriptionFont() {
        // Loads myDownloadsDescriptionFont, read from my_download_issue_description_font.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, myDownloadsDescriptionFont);
        } catch (RuntimeException e) {
        }
        return result;
    }

    public Typeface getOldVersionButtonFont() {
        // Button face for the old version screen.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, oldVersionButtonFont);
        } catch (RuntimeException e) {
        }
        return result;
    }

    public Typeface getRegioFont() {
        // Loads regioFont; getRegioSpinnerFont uses a separate path.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, regioFont);
        } catch (RuntimeException e) {
        }
        return result;
    }

    public Typeface getTimelineDateFont() {
        // Timeline date face.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, timelineDateFont);
        } catch (RuntimeException e) {
        }
        return result;
    }

    public Typeface getTimelineHeadlineFont() {
        // Timeline headline face.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, timelineHeadlineFont);
        } catch (RuntimeException e) {
        }
        return result;
    }

    public Typeface getMyDownloadsHeadHeadlineFont() {
        // Loads the path from my_download_head_headline_font.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, myDownloadsHeadHeadlineFont);
        } catch (RuntimeException e) {
        }
        return result;
    }

    public Typeface getMyDownloadsIssueOverlineFont() {
        // Issue overline face in the downloads list.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, myDownloadsIssueOverlineFont);
        } catch (RuntimeException e) {
        }
        return result;
    }

    public Typeface getMyDownloadsIssueHeadlineFont() {
        // Issue headline face in the downloads list.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, myDownloadsIssueHeadlineFont);
        } catch (RuntimeException e) {
        }
        return result;
    }

    public Typeface getMyDownloadsIssueEditionFont() {
        // Issue edition face in the downloads list.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, myDownloadsIssueEditionFont);
        } catch (RuntimeException e) {
        }
        return result;
    }

    public Typeface getMyDownloadsIssueCheckboxFont() {
        // Issue checkbox face in the downloads list.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, myDownloadsIssueCheckboxFont);
        } catch (RuntimeException e) {
        }
        return result;
    }

    public Typeface getKioskDetailSpinnerOverlineFont() {
        // Kiosk detail spinner overline face.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, kioskDetailSpinnerOverlineFont);
        } catch (RuntimeException e) {
        }
        return result;
    }

    public Typeface getKioskDetailSpinnerTextFont() {
        // Kiosk detail spinner text face.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, kioskDetailSpinnerTextFont);
        } catch (RuntimeException e) {
        }
        return result;
    }

    public Typeface getKioskDetailButtonTextFont() {
        // Kiosk detail button face.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, kioskDetailButtonTextFont);
        } catch (RuntimeException e) {
        }
        return result;
    }

    public Typeface getRegioSpinnerFont() {
        // Loads regioSpinnerFont.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, regioSpinnerFont);
        } catch (RuntimeException e) {
        }
        return result;
    }

    public Typeface getKioskMyDownloadsFont() {
        // Loads kioskMyDownloadsFont, read from kiosk_my_downloads_button_font.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, kioskMyDownloadsFont);
        } catch (RuntimeException e) {
        }
        return result;
    }

    public Typeface getFeedbackTeaserFont() {
        // Feedback teaser face.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, feedbackTeaserFont);
        } catch (RuntimeException e) {
        }
        return result;
    }

    public Typeface getFeedbackInputLabelFont() {
        // Feedback input label face.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, feedbackInputLabelFont);
        } catch (RuntimeException e) {
        }
        return result;
    }

    public Typeface getFeedbackDisclaimerFont() {
        // Feedback disclaimer face.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, feedbackDisclaimerFont);
        } catch (RuntimeException e) {
        }
        return result;
    }

    public Typeface getRatingPositiveFont() {
        // Face for the positive rating choice.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, ratingPositiveFont);
        } catch (RuntimeException e) {
        }
        return result;
    }

    public Typeface getRatingNegativeFont() {
        // Face for the negative rating choice.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, ratingNegativeFont);
        } catch (RuntimeException e) {
        }
        return result;
    }

    public Typeface getRatingHelpFont() {
        // Loads ratingHelpFont, read from rating_need_help_font.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, ratingHelpFont);
        } catch (RuntimeException e) {
        }
        return result;
    }

    public Typeface getRatingTeaserFont() {
        // Rating teaser face.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, ratingTeaserFont);
        } catch (RuntimeException e) {
        }
        return result;
    }

    public Typeface getRatingHeadlineFont() {
        // Rating headline face.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, ratingHeadlineFont);
        } catch (RuntimeException e) {
        }
        return result;
    }

    public Typeface getPremiumAboButtonFont() {
        // Premium abo button face.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, premiumAboButtonFont);
        } catch (RuntimeException e) {
        }
        return result;
    }

    public Typeface getPremiumAboTextFont() {
        // Premium abo text face.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, premiumAboTextFont);
        } catch (RuntimeException e) {
        }
        return result;
    }

    public Typeface getPremiumAboHeadlineFont() {
        // Premium abo headline face.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, premiumAboHeadlineFont);
        } catch (RuntimeException e) {
        }
        return result;
    }

    public Typeface getPremiumButtonFont() {
        // Premium button face.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, premiumButtonFont);
        } catch (RuntimeException e) {
        }
        return result;
    }

    public Typeface getPremiumTextFont() {
        // Premium text face.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, premiumTextFont);
        } catch (RuntimeException e) {
        }
        return result;
    }

    public Typeface getPremiumHeadlineFont() {
        // Premium headline face.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, premiumHeadlineFont);
        } catch (RuntimeException e) {
        }
        return result;
    }

    public Typeface getKioskIssueHeadlineFont() {
        // Kiosk issue headline face.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, kioskIssueHeadlineFont);
        } catch (RuntimeException e) {
        }
        return result;
    }

    public Typeface getKioskIssueOverlineFont() {
        // Kiosk issue overline face.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, kioskIssueOverlineFont);
        } catch (RuntimeException e) {
        }
        return result;
    }

    public Typeface getGalleryImageHeadlineFont() {
        // Loads galleryImageUnderlineHeadline; null if the asset fails to load.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, galleryImageUnderlineHeadline);
        } catch (RuntimeException e) {
        }
        return result;

    }

    public Typeface getGalleryImageMaintextFont() {
        // Loads galleryImageUnderlineMaintext.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, galleryImageUnderlineMaintext);
        } catch (RuntimeException e) {
        }
        return result;
    }

    public Typeface getInfoBoxHeadlineFont() {
        // Info box headline face from info_box_headline.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, infoBoxHeadline);
        } catch (RuntimeException e) {
        }
        return result;
    }

    public Typeface getInfoBoxOverlineFont() {
        // Info box overline face.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, infoBoxOverline);
        } catch (RuntimeException e) {
        }
        return result;
    }

    public Typeface getInfoBoxTeaserFont() {
        // Info box teaser face.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, infoBoxTeaser);
        } catch (RuntimeException e) {
        }
        return result;
    }

    public Typeface getInfoBoxMainTextFont() {
        // Info box main text face, from info_box_maintext.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, infoBoxMainText);
        } catch (RuntimeException e) {

        }
        return result;
    }

    public Typeface getMediaHeadlineFont() {
        // Loads slotMediaHeadline, read from media_headline.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, slotMediaHeadline);
        } catch (RuntimeException e) {
        }
        return result;

    }

    public Typeface getMediaBuItalicFont() {
        // Loads slotMediaBuItalic; any italic look comes only from the asset itself, since no
        // style is applied here.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, slotMediaBuItalic);
        } catch (RuntimeException e) {

        }

        return result;
    }

    public Typeface getMediaBuFont() {
        // Loads slotMediaBu, read from media_sub.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, slotMediaBu);
        } catch (RuntimeException e) {

        }

        return result;
    }

    public Typeface getDetailArticleDateFont() {
        // Loads detailArticleDateText.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, detailArticleDateText);
        } catch (RuntimeException e) {

        }

        return result;

    }

    /**
     * Loads slotButtonText from slot_button_font; null on a failed load, as in every getter.
     */
    public Typeface getSlotButtonFont() {

        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, slotButtonText);
        } catch (RuntimeException e) {

        }
        return result;
    }

    /**
     * Loads slotSeperatorManualText; the field keeps its own spelling while the method name says
     * Separator.
     */
    public Typeface getSlotSeparatorManualFont() {

        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, slotSeperatorManualText);
        } catch (RuntimeException e) {

        }

        return result;

    }

    /**
     * Loads detailArticleArticleText, the body face of the detail article.
     */
    public Typeface getDetailArticleTextFont() {

        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, detailArticleArticleText);
        } catch (RuntimeException e) {

        }

        return result;
    }

    public Typeface getDetailArticleHeadlineFont() {
        // Loads detailArticleHeadlinetext.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, detailArticleHeadlinetext);
        } catch (RuntimeException e) {

        }
        return result;
    }

    public Typeface getDetailArticleOverlineFont() {
        // Detail article overline face.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, detailArticleOverlineText);
        } catch (RuntimeException e) {

        }
        return result;

    }

    public Typeface getDetailArticleAuthorFont() {
        // Detail article author face.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, detailArticleAuthorText);
        } catch (RuntimeException e) {

        }

        return result;
    }

    public Typeface getDetailArticleTeaserFont() {
        // Detail article teaser face.
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, detailArticleTeaserText);
        } catch (RuntimeException e) {

        }
        return result;

    }

    /**
     * Loads ressortSeparatorText, read from ressort_separator_headline_font.
     */
    public Typeface getRessortSeparatorHeadlineFont() {

        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, ressortSeparatorText);
        } catch (RuntimeException e) {

        }

        return result;

    }

    /**
     * Small teaser overline face.
     */
    public Typeface getSmallTeaserOverlineFont() {

        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, smallTeaserOverline);
        } catch (RuntimeException e) {

        }

        return result;

    }

    /**
     * Small teaser headline face.
     */
    public Typeface getSmallTeaserHeadlineFont() {

        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, smallTeaserHeadline);
        } catch (RuntimeException e) {

        }

        return result;
    }

    /**
     * Loads smallTeaserAuthor, whose resource covers author and date, under a method named only
     * for the date.
     */
    public Typeface getSmallTeaserDateFont() {

        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, smallTeaserAuthor);
        } catch (RuntimeException e) {

        }

        return result;

    }

    /**
     * Loads smallTeaserArticleText, the article text path, though the method is named for the
     * teaser.
     */
    public Typeface getSmallTeaserTeaserFont() {

        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, smallTeaserArticleText);
        } catch (RuntimeException e) {

        }
        return result;
    }

    /**
     * Big teaser overline face.
     */
    public Typeface getBigTeaserOverlineFont() {

        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, bigTeaserOverline);
        } catch (RuntimeException e) {

        }

        return result;
    }

    /**
     * Big teaser headline face.
     */
    public Typeface getBigTeaserHeadlineFont() {

        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, bigTeaserHeadline);
        } catch (RuntimeException e) {

        }

        return result;
    }

    /**
     * Loads bigTeaserAuthor from big_teaser_author_date_font.
     */
    public Typeface getBigTeaserAuthorDateFont() {

        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, bigTeaserAuthor);
        } catch (RuntimeException e) {

        }
        return result;

    }

    /**
     * Loads bigTeaserArticleText.
     */
    public Typeface getBigTeaserArticleFont() {

        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, bigTeaserArticleText);
        } catch (RuntimeException e) {

        }

        return result;

    }

    /**
     * Weather overline face.
     */
    public Typeface getWeatherOverlineFont() {

        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, weatherOverlineFont);
        } catch (RuntimeException e) {

        }

        return result;
    }

    /**
     * Toolbar headline face.
     */
    public Typeface getToolbarHeadlineFont() {

        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, toolbarHeadlineFont);
        } catch (RuntimeException e) {

        }

        return result;

    }

    /**
     * Weather value face.
     */
    public Typeface getWeatherValueFont() {

        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, weatherValueFont);
        } catch (RuntimeException e) {

        }

        return result;
    }

    /**
     * Loads searchViewHintFont.
     */
    public Typeface getSearchHintFont() {

        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, searchViewHintFont);

        } catch (RuntimeException e) {
        }

        return result;
    }

    /**
     * Loads menuItemFont; getMenuItemSelectedFont gives the face for the selected state.
     */
    public Typeface getMenuItemFont() {

        Typeface result = null;

        try {

            result = Typeface.createFromAsset(assets, menuItemFont);

        } catch (RuntimeException e) {
        }

        return result;

    }

    /**
     * Loads menuItemSelectedFont.
     */
    public Typeface getMenuItemSelectedFont() {

        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, menuItemSelectedFont);
        } catch (RuntimeException e) {
        }

        return result;
    }

    /**
     * Loads dateToolbar, read from toolbar_date_font.
     */
    public Typeface getToolbarDateFont() {

        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, dateToolbar);

        } catch (RuntimeException e) {
        }
        return result;
    }

    /**
     * Tears down the shared instance: afterwards the no-argument getInstance throws and
     * getInstance(Context) builds a fresh object that rereads every resource; a reference still
     * held to this object keeps its paths but passes a null AssetManager to every later load.
     */
    public void destroy() {
        // Cleared first so that this object no longer holds the AssetManager even if a caller
        // keeps a reference to it.
        assets = null;
        // Clearing the shared field is what lets initialize create a new instance; without it
        // initialize would keep returning early.
        instance = null;
    }

    /**
     * Loads dateEPaperNote, read from e_paper_note_date_font.
     */
    public Typeface getEPaperNotificationDateFont() {

        Typeface result = null;

        try {
            result = Typeface.createFromAsset(assets, dateEPaperNote);

        } catch (RuntimeException e) {
        }

        return result;

    }

    /**
     * Loads overlineEPaperNote.
     */
    public Typeface getEPaperOverlineFont() {

        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, overlineEPaperNote);

        } catch (RuntimeException e) {
        }
        return result;
    }

    /**
     * Loads feedbackOverlineFont.
     */
    public Typeface getFeedbackOverlineFont() {
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, feedbackOverlineFont);

        } catch (RuntimeException e) {
        }
        return result;
    }

    /**
     * Loads settingsHeadlineFont, distinct from getSettingsMainHeadlineFont.
     */
    public Typeface getSettingsHeadlineFont() {
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, settingsHeadlineFont);

        } catch (RuntimeException e) {
        }
        return result;
    }

    /**
     * Settings text face.
     */
    public Typeface getSettingsTextFont() {
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, settingsTextFont);

        } catch (RuntimeException e) {
        }
        return result;
    }

    /**
     * Settings button text face.
     */
    public Typeface getSettingsButtonTextFont() {
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, settingsButtonTextFont);

        } catch (RuntimeException e) {
        }
        return result;
    }

    /**
     * Loads settingsMainHeadlineFont.
     */
    public Typeface getSettingsMainHeadlineFont() {
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, settingsMainHeadlineFont);

        } catch (RuntimeException e) {
        }
        return result;
    }

    /**
     * Settings checkbox face; like every getter, it returns null when Typeface.createFromAsset
     * throws.
     */
    public Typeface getSettingsCheckboxFont() {
        Typeface result = null;
        try {
            result = Typeface.createFromAsset(assets, settingsCheckboxFont);

        } catch (RuntimeException e) {
        }
        return result;
    }

}
