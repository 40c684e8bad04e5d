package elnevo.zennebex.de.apppublishing.singlepagepdfreader;

public final class R {
    private R() {}

    public static final class anim {
        public static final int fade_in = 2063663104;

        private anim() {}
    }

    public static final class color {
        public static final int black = 2063728640;

        public static final int colorAccent = 2063728641;

        public static final int highlight_text_color_first_level = 2063728642;

        public static final int simpletooltip_arrow = 2063728643;

        public static final int simpletooltip_background = 2063728644;

        public static final int simpletooltip_text = 2063728645;

        public static final int topaz = 2063728646;

        public static final int white = 2063728647;

        private color() {}
    }

    public static final class dimen {
        public static final int simpletooltip_animation_padding = 2063794176;

        public static final int simpletooltip_arrow_height = 2063794177;

        public static final int simpletooltip_arrow_width = 2063794178;

        public static final int simpletooltip_margin = 2063794179;

        public static final int simpletooltip_overlay_offset = 2063794180;

        public static final int simpletooltip_padding = 2063794181;

        private dimen() {}
    }

    public static final class drawable {
        public static final int arrow_right_default = 2063859712;

        public static final int content_list_active = 2063859713;

        public static final int content_list_default = 2063859714;

        public static final int cornered_button = 2063859715;

        public static final int cornered_button_page_chooser = 2063859716;

        public static final int ic_popup_pointer = 2063859717;

        public static final int offline_available_default = 2063859718;

        public static final int overlay_icon_bilder = 2063859719;

        public static final int overlay_icon_videos = 2063859720;

        public static final int page_list_active = 2063859721;

        public static final int page_list_default = 2063859722;

        public static final int pointer = 2063859723;

        public static final int popup_view_background = 2063859724;

        private drawable() {}
    }

    public static final class id {
        public static final int accessibility_reeader_recycler = 2063925248;

        public static final int article_headline = 2063925249;

        public static final int bottom_bar = 2063925250;

        public static final int bottom_bar_button_image_view = 2063925251;

        public static final int bottom_bar_button_text_view = 2063925252;

        public static final int bottom_navigation_bar = 2063925253;

        public static final int button = 2063925254;

        public static final int close_image_view = 2063925255;

        public static final int indicator_container = 2063925256;

        public static final int offline_content_recycler = 2063925257;

        public static final int open_page_text_view = 2063925258;

        public static final int page_indicator_one = 2063925259;

        public static final int page_indicator_two = 2063925260;

        public static final int page_not_available_container = 2063925261;

        public static final int page_thumbnail = 2063925262;

        public static final int paged_recycler_discrete = 2063925263;

        public static final int pages_chooser_recycler_view = 2063925264;

        public static final int pages_headline = 2063925265;

        public static final int popup_item_headline_text_view = 2063925266;

        public static final int popup_item_ressort_text_view = 2063925267;

        public static final int popup_recycler = 2063925268;

        public static final int preview_swipe_refresh = 2063925269;

        public static final int progressBar2 = 2063925270;

        public static final int progress_100_indicator = 2063925271;

        public static final int ressorts_chooser_recycler_view = 2063925272;

        public static final int swipe_refresh_layout = 2063925273;

        public static final int textView2 = 2063925274;

        public static final int tutorial_description_text = 2063925275;

        public static final int tutorial_text = 2063925276;

        public static final int web_view = 2063925277;

        public static final int web_view_preview_item = 2063925278;

        private id() {}
    }

    public static final class integer {
        public static final int simpletooltip_animation_duration = 2063990784;

        public static final int simpletooltip_overlay_alpha = 2063990785;

        private integer() {}
    }

    public static final class layout {
        public static final int accessibility_article_view_holder = 2064056320;

        public static final int accessibility_enabled_reader = 2064056321;

        public static final int accessibility_offline_reader = 2064056322;

        public static final int accessibility_page_view_holder = 2064056323;

        public static final int accessibility_preview_issue_activity = 2064056324;

        public static final int bottom_bar_button_layout = 2064056325;

        public static final int bottom_bar_main_item_view_holder = 2064056326;

        public static final int bottom_bar_sub_item_view_holder = 2064056327;

        public static final int offline_article_view = 2064056328;

        public static final int offline_article_view_tablet = 2064056329;

        public static final int online_article_view = 2064056330;

        public static final int online_article_view_preview = 2064056331;

        public static final int page_chooser_activity = 2064056332;

        public static final int pages_article_view_holder = 2064056333;

        public static final int pages_headline_view_holder = 2064056334;

        public static final int popup_window_layout = 2064056335;

        public static final int preview_issue_activity = 2064056336;

        public static final int preview_item_view_holder = 2064056337;

        public static final int ressorts_chooser_activity = 2064056338;

        public static final int single_page_pdf_reader_activity = 2064056339;

        public static final int textview_with_progress_indicator = 2064056340;

        public static final int tutorial_activity = 2064056341;

        private layout() {}
    }

    public static final class string {
        public static final int article_placeholder_string = 2064121856;

        public static final int open_page = 2064121857;

        public static final int tutorial_button_text_next = 2064121858;

        public static final int tutorial_headline = 2064121859;

        public static final int tutorial_text_step_2 = 2064121860;

        private string() {}
    }

    public static final class style {
        public static final int default_activity = 2064187392;

        public static final int simpletooltip_default = 2064187393;

        private style() {}
    }
}
