package elnevo.zennebex.de.apppublishing.usermanagement;

public final class R {

    public static final class array {
        public static final int config_items_array = 2097217536;

        private array() {
        }
    }

    public static final class bool {
        public static final int enable_debug_login = 2097283072;
        public static final int enable_debug_pdf_offline_view = 2097283073;
        public static final int enable_debug_push_screen = 2097283074;
        public static final int login_register_startup_enabled = 2097283075;
        public static final int onboarding_active = 2097283076;
        public static final int target_chooser = 2097283077;
        public static final int topics_enabled = 2097283078;

        private bool() {
        }
    }

    public static final class color {
        public static final int button_border_gray = 2097348608;
        public static final int button_text_color = 2097348609;
        public static final int color_onboarding_button = 2097348610;
        public static final int color_onboarding_button_active = 2097348611;
        public static final int color_onboarding_headline = 2097348612;
        public static final int color_onboarding_text = 2097348613;
        public static final int headline_text_color = 2097348614;
        public static final int text_text_color = 2097348615;

        private color() {
        }
    }

    public static final class dimen {
        public static final int headline_text_size = 2097414144;
        public static final int text_text_size = 2097414145;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int icon_arrow_left = 2097479680;
        public static final int icon_arrow_right = 2097479681;
        public static final int onboarding_button_active_usermanagement = 2097479682;
        public static final int onboarding_button_usermanagement = 2097479683;
        public static final int radio_button_register_state_checked = 2097479684;
        public static final int radio_button_register_state_unchecked = 2097479685;
        public static final int register_done_icon = 2097479686;
        public static final int register_image_phone = 2097479687;
        public static final int register_image_phone_usermanagement = 2097479688;
        public static final int register_image_tablet = 2097479689;
        public static final int register_image_tablet_usermanagement = 2097479690;
        public static final int register_login_background_image_tablet_usermanagement = 2097479691;
        public static final int register_login_background_image_usermanagement = 2097479692;

        private drawable() {
        }
    }

    public static final class id {
        public static final int absurd = 2097545216;
        public static final int annotated_link = 2097545217;
        public static final int app_bar_layout = 2097545218;
        public static final int background_image_view = 2097545219;
        public static final int background_login_register_image = 2097545220;
        public static final int button_bar_top_register_login = 2097545221;
        public static final int button_goto_login = 2097545222;
        public static final int button_goto_register = 2097545223;
        public static final int button_goto_register_or_login_layout = 2097545224;
        public static final int button_page_one = 2097545225;
        public static final int button_page_two = 2097545226;
        public static final int check_box_check_box_view_holder = 2097545227;
        public static final int container_background_image_view = 2097545228;
        public static final int content_loading_progress_bar = 2097545229;
        public static final int coordinator = 2097545230;
        public static final int dynamic_form_button = 2097545231;
        public static final int fragment_placeholder = 2097545232;
        public static final int guideline20 = 2097545233;
        public static final int guideline21 = 2097545234;
        public static final int guideline3 = 2097545235;
        public static final int guideline4 = 2097545236;
        public static final int guideline5 = 2097545237;
        public static final int guidelinePB = 2097545238;
        public static final int guidelineh = 2097545239;
        public static final int guidelineh2 = 2097545240;
        public static final int guidelineh50 = 2097545241;
        public static final int guidelineh70 = 2097545242;
        public static final int guidelineh90 = 2097545243;
        public static final int imageView = 2097545244;
        public static final int image_container = 2097545245;
        public static final int input_field_email = 2097545246;
        public static final int input_field_first_name = 2097545247;
        public static final int input_field_last_name = 2097545248;
        public static final int input_field_region_id = 2097545249;
        public static final int linear_layout_login = 2097545250;
        public static final int linear_layout_register = 2097545251;
        public static final int login_container = 2097545252;
        public static final int login_form_login_button = 2097545253;
        public static final int login_form_password_input = 2097545254;
        public static final int login_form_password_input_layout = 2097545255;
        public static final int login_form_username_email_input = 2097545256;
        public static final int login_form_username_input_layout = 2097545257;
        public static final int login_fragment_placeholder = 2097545258;
        public static final int login_headline = 2097545259;
        public static final int login_info_text = 2097545260;
        public static final int lost_password_link = 2097545261;
        public static final int progressbar_login_register = 2097545262;
        public static final int radio_button = 2097545263;
        public static final int radio_button_female = 2097545264;
        public static final int radio_button_male = 2097545265;
        public static final int radio_group_view_holder_recycler_view = 2097545266;
        public static final int region_chooser_text_view = 2097545267;
        public static final int register_button_read_in_browser = 2097545268;
        public static final int register_button_start_register = 2097545269;
        public static final int register_checkbox_dataprotection = 2097545270;
        public static final int register_checkbox_newsletter = 2097545271;
        public static final int register_container = 2097545272;
        public static final int register_container_scrollview = 2097545273;
        public static final int register_done_headline = 2097545274;
        public static final int register_done_icon = 2097545275;
        public static final int register_done_login_button = 2097545276;
        public static final int register_done_text = 2097545277;
        public static final int register_headline = 2097545278;
        public static final int register_info_text = 2097545279;
        public static final int register_layout_recycler = 2097545280;
        public static final int register_login_activity_tablet_container_constraint_layout = 2097545281;
        public static final int register_login_activity_tablet_container_layout = 2097545282;
        public static final int register_login_content_viewpager = 2097545283;
        public static final int register_radio_group = 2097545284;
        public static final int register_swipe_refresh = 2097545285;
        public static final int relativeLayout2 = 2097545286;
        public static final int relativeLayout5 = 2097545287;
        public static final int text_input_layout_edit_text_view_holder = 2097545288;
        public static final int text_input_layout_email = 2097545289;
        public static final int text_input_layout_first_name = 2097545290;
        public static final int text_input_layout_last_name = 2097545291;
        public static final int text_input_layout_region = 2097545292;
        public static final int text_view_password_input = 2097545293;
        public static final int text_view_text_view_viewholder = 2097545294;
        public static final int text_view_user_input_edit_text_view_holder = 2097545295;

        private id() {
        }
    }

    public static final class layout {
        public static final int checkbox_view_holder = 2097610752;
        public static final int cornered_button_view_holder = 2097610753;
        public static final int edit_text_view_viewholder_layout = 2097610754;
        public static final int login_fragment = 2097610755;
        public static final int login_fragment_static = 2097610756;
        public static final int password_edit_text_view_viewholder_layout = 2097610757;
        public static final int radio_button_view_holder_layout = 2097610758;
        public static final int radio_group_view_holder = 2097610759;
        public static final int region_chooser_view_holder = 2097610760;
        public static final int register_done_activity = 2097610761;
        public static final int register_fragment = 2097610762;
        public static final int register_fragment_static = 2097610763;
        public static final int register_fragment_static_tablet = 2097610764;
        public static final int register_login_activity = 2097610765;
        public static final int register_login_activity_tablet = 2097610766;
        public static final int register_login_activity_tablet_alt = 2097610767;
        public static final int salutation_view_holder = 2097610768;
        public static final int tablet_background_image_container_view = 2097610769;
        public static final int tablet_login_container_view = 2097610770;
        public static final int tablet_register_container_view = 2097610771;
        public static final int text_view_viewholder_layout = 2097610772;

        private layout() {
        }
    }

    public static final class string {
        public static final int activity_register_login_button_login_caption = 2097676288;
        public static final int activity_register_login_button_register_caption = 2097676289;
        public static final int annotated_link_placeholder_text = 2097676290;
        public static final int base_url = 2097676291;
        public static final int config_advertising_id = 2097676292;
        public static final int config_auto_pdf_download = 2097676293;
        public static final int config_data_protection = 2097676294;
        public static final int config_delete_cache = 2097676295;
        public static final int config_offline_cache = 2097676296;
        public static final int config_pack_and_go = 2097676297;
        public static final int config_pdf_drive_space = 2097676298;
        public static final int config_region_chooser = 2097676299;
        public static final int config_ressorts = 2097676300;
        public static final int config_target_chooser = 2097676301;
        public static final int config_topics = 2097676302;
        public static final int error_default_title = 2097676303;
        public static final int error_field_required = 2097676304;
        public static final int login_form_description_info_text = 2097676305;
        public static final int login_form_headline_info_text = 2097676306;
        public static final int login_form_password_hint = 2097676307;
        public static final int login_form_username_hint = 2097676308;
        public static final int lost_password_link = 2097676309;
        public static final int ok = 2097676310;
        public static final int progress_dialog_start_login_message = 2097676311;
        public static final int progress_dialog_start_register_message = 2097676312;
        public static final int region_default_base_url = 2097676313;
        public static final int register_button_register_text = 2097676314;
        public static final int register_data_protection_checkbox_text = 2097676315;
        public static final int register_data_protection_checkbox_text_plaintext = 2097676316;
        public static final int register_done_message = 2097676317;
        public static final int register_done_title = 2097676318;
        public static final int register_email_hint = 2097676319;
        public static final int register_first_name_hint = 2097676320;
        public static final int register_form_headline_text = 2097676321;
        public static final int register_form_info_text = 2097676322;
        public static final int register_last_name_hint = 2097676323;
        public static final int register_login_lost_password = 2097676324;
        public static final int register_newsletter_checkbox_text = 2097676325;
        public static final int register_region_hint = 2097676326;
        public static final int resend_email_ok = 2097676327;
        public static final int resend_email_text = 2097676328;
        public static final int resend_email_text_error = 2097676329;
        public static final int resend_email_title = 2097676330;
        public static final int resend_email_title_error = 2097676331;
        public static final int salutation_female = 2097676332;
        public static final int salutation_male = 2097676333;
        public static final int server_app_output_param_key = 2097676334;
        public static final int server_app_output_param_value = 2097676335;
        public static final int server_preferred_request_method = 2097676336;
        public static final int technical_error = 2097676337;

        private string() {
        }
    }

    private R() {
    }
}
