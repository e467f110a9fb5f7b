package com.melvadex.innisfreeapp;

public final class R {
    private R() {
    }

    public static final class anim {
        public static int ani_hold_sec = 2130771980;
        public static int exit_none = 2130771997;
        public static int fade_in = 2130771998;
        public static int fade_out = 2130771999;
        public static int slide_right_in = 2130772012;
        public static int slide_right_out = 2130772013;

        private anim() {
        }
    }

    public static final class array {
        public static int co_ab180_airbridge_custom_domains = 2130903040;
        public static int dev_omni_host_value = 2130903041;
        public static int dev_omni_url_value = 2130903042;
        public static int dev_url_title = 2130903043;
        public static int dev_url_value = 2130903044;
        public static int logout_check_url = 2130903045;

        private array() {
        }
    }

    public static final class attr {
        public static int bottomEdgeSwipeOffset = 2130968683;
        public static int drag_edge = 2130968947;
        public static int leftEdgeSwipeOffset = 2130969259;
        public static int maxWidth = 2130969359;
        public static int rightEdgeSwipeOffset = 2130969522;
        public static int show_mode = 2130969567;
        public static int topEdgeSwipeOffset = 2130969778;

        private attr() {
        }
    }

    public static final class color {
        public static int colorAccent = 2131099699;
        public static int colorDeepGray = 2131099700;
        public static int colorPrimary = 2131099701;
        public static int colorPrimaryDark = 2131099702;
        public static int color_00000000 = 2131099703;
        public static int color_024137 = 2131099704;
        public static int color_222222 = 2131099705;
        public static int color_33000000 = 2131099706;
        public static int color_666666 = 2131099707;
        public static int color_777777 = 2131099708;
        public static int color_999999 = 2131099709;
        public static int color_bd1e31 = 2131099710;
        public static int color_bf1a30 = 2131099711;
        public static int color_bottom_selected = 2131099712;
        public static int color_bottom_unselected = 2131099713;
        public static int color_cc000000 = 2131099714;
        public static int color_ccc = 2131099715;
        public static int color_dcdcdc = 2131099716;
        public static int color_dim_60 = 2131099717;
        public static int color_eeeeee = 2131099718;
        public static int color_f3f3f3 = 2131099719;
        public static int color_f5f5f5 = 2131099720;
        public static int color_ffffff = 2131099721;
        public static int selector_color_menu_bottom = 2131100323;
        public static int selector_color_survey = 2131100324;
        public static int white = 2131100336;

        private color() {
        }
    }

    public static final class drawable {
        public static int base_logo = 2131230835;
        public static int border_setting_update = 2131230836;
        public static int border_type3 = 2131230837;
        public static int border_white_222222 = 2131230838;
        public static int border_white_dcdcdc = 2131230839;
        public static int btn_checkbox_off = 2131230842;
        public static int btn_checkbox_on = 2131230843;
        public static int btn_close = 2131230846;
        public static int circle_bg = 2131230851;
        public static int common_btn_back = 2131230875;
        public static int common_btn_bk_m = 2131230876;
        public static int common_btn_bk_s = 2131230877;
        public static int common_btn_close_pop = 2131230878;
        public static int common_btn_line_m = 2131230879;
        public static int common_gnb_shadow = 2131230881;
        public static int common_icn_go = 2131230900;
        public static int common_icn_nodata = 2131230901;
        public static int common_icn_unconfirm = 2131230902;
        public static int common_loading_icn_01 = 2131230903;
        public static int common_loading_icn_02 = 2131230904;
        public static int common_loading_icn_03 = 2131230905;
        public static int common_loading_icn_04 = 2131230906;
        public static int common_loading_icn_05 = 2131230907;
        public static int common_loading_icn_06 = 2131230908;
        public static int common_loading_icn_07 = 2131230909;
        public static int common_loading_icn_08 = 2131230910;
        public static int common_loading_icn_09 = 2131230911;
        public static int common_loading_icn_10 = 2131230912;
        public static int common_loading_icn_11 = 2131230913;
        public static int common_loading_icn_12 = 2131230914;
        public static int common_progress_dialog = 2131230915;
        public static int common_radio_off = 2131230916;
        public static int common_radio_on = 2131230917;
        public static int common_refresh_icn = 2131230918;
        public static int foru_btn_guide_close = 2131230926;
        public static int ic_back_l = 2131230931;
        public static int ic_category_m = 2131230938;
        public static int ic_category_m_green = 2131230939;
        public static int ic_coupon_m = 2131230942;
        public static int ic_delivery_m = 2131230943;
        public static int ic_greentea = 2131230946;
        public static int ic_history_m = 2131230979;
        public static int ic_history_m_green = 2131230980;
        public static int ic_home_m = 2131230981;
        public static int ic_home_m_green = 2131230982;
        public static int ic_my_m = 2131231126;
        public static int ic_my_m_green = 2131231127;
        public static int ic_myshop_m = 2131231128;
        public static int ic_noti = 2131231129;
        public static int ic_point_m = 2131231130;
        public static int ic_search_m = 2131231131;
        public static int ic_search_m_green = 2131231132;
        public static int ic_top_m = 2131231133;
        public static int ic_vip = 2131231135;
        public static int ic_welcome = 2131231144;
        public static int icon_alert_bell = 2131231145;
        public static int icon_alert_smile = 2131231146;
        public static int icon_barcode = 2131231148;
        public static int icon_bottom_100 = 2131231149;
        public static int icon_btn_x = 2131231150;
        public static int icon_camera = 2131231151;
        public static int icon_location = 2131231152;
        public static int icon_storage = 2131231153;
        public static int icon_transparent = 2131231154;
        public static int kit = 2131231155;
        public static int launch_logo = 2131231156;
        public static int launch_screen = 2131231157;
        public static int layer_mypage_background = 2131231158;
        public static int logo = 2131231159;
        public static int main_btn_close = 2131231168;
        public static int mypage_bg_bottom_arrow = 2131231255;
        public static int oneclickscan_bottom_left = 2131231270;
        public static int oneclickscan_bottom_right = 2131231271;
        public static int oneclickscan_top_left = 2131231272;
        public static int oneclickscan_top_right = 2131231273;
        public static int popup_barcode_bg1 = 2131231274;
        public static int popup_barcode_bg2 = 2131231275;
        public static int popup_barcode_icon_green = 2131231276;
        public static int popup_barcode_icon_vip = 2131231277;
        public static int popup_barcode_icon_welcome = 2131231278;
        public static int search_bg_input = 2131231279;
        public static int selector_btn_checkbox = 2131231280;
        public static int selector_menu_bottom_btn1 = 2131231281;
        public static int selector_menu_bottom_btn2 = 2131231282;
        public static int selector_menu_bottom_btn3 = 2131231283;
        public static int selector_menu_bottom_btn4 = 2131231284;
        public static int selector_menu_bottom_btn5 = 2131231285;
        public static int selector_push_agree_on_indicator = 2131231286;
        public static int selector_setting_agree = 2131231287;
        public static int setting_toggle_off = 2131231288;
        public static int setting_toggle_on = 2131231289;
        public static int shape_bottom_recently_background = 2131231290;
        public static int shape_default_btn_black_bg = 2131231291;
        public static int shape_default_btn_green_bg = 2131231292;
        public static int shape_default_btn_white_bg = 2131231293;
        public static int shape_dialog_white_bg = 2131231294;
        public static int shape_expire_date_bg = 2131231295;
        public static int shape_one_btn_green_bg = 2131231296;
        public static int shape_round_top_bg = 2131231297;
        public static int shape_rounded_snackbar_ap7 = 2131231298;
        public static int shape_splash_text_background = 2131231299;
        public static int splash_top_logo = 2131231300;
        public static int tabbar_icon_gift = 2131231301;
        public static int title_permission = 2131231303;
        public static int txt_bubble = 2131231306;
        public static int widget_bar = 2131231307;
        public static int widget_box = 2131231308;
        public static int widget_btn_barcode_apply = 2131231309;
        public static int widget_icn_level = 2131231310;
        public static int widget_icon_cart = 2131231311;
        public static int widget_icon_main = 2131231312;
        public static int widget_icon_refresh = 2131231313;
        public static int widget_icon_search = 2131231314;
        public static int widget_preview = 2131231315;

        private drawable() {
        }
    }

    public static final class font {
        public static int font_default = 2131296256;
        public static int pretendard_regular = 2131296257;
        public static int pretendard_semibold = 2131296258;

        private font() {
        }
    }

    public static final class id {
        public static int autoLoginAgree = 2131361882;
        public static int auto_focus = 2131361883;
        public static int barcodeLayoout = 2131361885;
        public static int barcode_container = 2131361886;
        public static int barcode_layout = 2131361887;
        public static int barcode_top = 2131361888;
        public static int beautyPoint = 2131361891;
        public static int btnMainBack = 2131361907;
        public static int btn_barcode_close = 2131361908;
        public static int btn_barcode_scan = 2131361909;
        public static int btn_close = 2131361910;
        public static int btn_confirm = 2131361911;
        public static int btn_go_setting = 2131361912;
        public static int btn_permission_guide_confirm = 2131361913;
        public static int btn_survey_bottom_close = 2131361914;
        public static int btn_survey_top_close = 2131361915;
        public static int capture_crop_view = 2131361922;
        public static int cartBtn = 2131361924;
        public static int change_server = 2131361933;
        public static int closeBtn = 2131361942;
        public static int content = 2131361962;
        public static int content2 = 2131361963;
        public static int curVersion = 2131361971;
        public static int date = 2131361977;
        public static int decode = 2131361981;
        public static int decode_failed = 2131361982;
        public static int decode_succeeded = 2131361983;
        public static int dialog_content = 2131361994;
        public static int edit_barcode = 2131362016;
        public static int endPopupGroup = 2131362022;
        public static int endPopupImage = 2131362023;
        public static int endPopupProductPrice = 2131362024;
        public static int endPopupSalePrice = 2131362025;
        public static int endPopupText = 2131362026;
        public static int fl_scanner = 2131362045;
        public static int frame_content = 2131362052;
        public static int glide_tag = 2131362058;
        public static int gnb_back_btn = 2131362059;
        public static int gnb_container = 2131362060;
        public static int grade = 2131362062;
        public static int grade_img = 2131362063;
        public static int header = 2131362071;
        public static int imageBarcode = 2131362086;
        public static int itemLayout = 2131362095;
        public static int iv_barcode = 2131362097;
        public static int iv_icon = 2131362098;
        public static int iv_intro_logo = 2131362099;
        public static int iv_permission_guide_camera = 2131362100;
        public static int iv_permission_guide_location = 2131362101;
        public static int iv_permission_guide_storage = 2131362102;
        public static int iv_splash_image = 2131362103;
        public static int launch_product_query = 2131362108;
        public static int lay_down = 2131362109;
        public static int layoutAutoLogin = 2131362111;
        public static int layout_bottom_close = 2131362112;
        public static int layout_inapp_msg = 2131362113;
        public static int layout_refresh_alarm = 2131362114;
        public static int leftBtn = 2131362116;
        public static int listView = 2131362124;
        public static int loginLayout = 2131362126;
        public static int loginTxt1 = 2131362127;
        public static int logoBtn = 2131362128;
        public static int logoutLayout = 2131362129;
        public static int ly_dim = 2131362131;
        public static int ly_expire_date = 2131362132;
        public static int ly_inapp_bottom = 2131362133;
        public static int ly_progress = 2131362134;
        public static int maketingAgree = 2131362135;
        public static int maketingContent = 2131362136;
        public static int maketing_off_txt = 2131362137;
        public static int maketing_on_txt = 2131362138;
        public static int menuWebView = 2131362175;
        public static int menu_top = 2131362176;
        public static int my_barcode_image = 2131362265;
        public static int my_barcode_text = 2131362266;
        public static int my_coupon_container = 2131362267;
        public static int my_coupon_count = 2131362268;
        public static int my_coupon_image = 2131362269;
        public static int my_delivery_container = 2131362270;
        public static int my_delivery_count = 2131362271;
        public static int my_delivery_image = 2131362272;
        public static int my_edit_profile_btn = 2131362273;
        public static int my_grade_image = 2131362274;
        public static int my_grade_text = 2131362275;
        public static int my_info_layout = 2131362276;
        public static int my_login_btn = 2131362277;
        public static int my_logout_desc = 2131362278;
        public static int my_logout_title = 2131362279;
        public static int my_membership_detail_btn = 2131362280;
        public static int my_name_divider = 2131362281;
        public static int my_name_text = 2131362282;
        public static int my_page_btn = 2131362283;
        public static int my_point_container = 2131362284;
        public static int my_point_count = 2131362285;
        public static int my_point_image = 2131362286;
        public static int my_shop_container = 2131362287;
        public static int my_shop_image = 2131362288;
        public static int my_shop_text = 2131362289;
        public static int my_sign_up_btn = 2131362290;
        public static int name_txt = 2131362291;
        public static int newVersion = 2131362303;
        public static int nightPushAgree = 2131362304;
        public static int noBarcodeLayoout = 2131362305;
        public static int noImageBarcode = 2131362306;
        public static int nodataLayout = 2131362309;
        public static int progress = 2131362340;
        public static int pull_out = 2131362344;
        public static int pushAgree = 2131362345;
        public static int push_off_txt = 2131362346;
        public static int push_on_txt = 2131362347;
        public static int quit = 2131362348;
        public static int readIcon = 2131362351;
        public static int refreshBtn = 2131362353;
        public static int refresh_layout = 2131362354;
        public static int restart_preview = 2131362357;
        public static int return_scan_result = 2131362358;
        public static int rightBtn = 2131362362;
        public static int saveBtn = 2131362370;
        public static int searchBtn = 2131362381;
        public static int search_book_contents_failed = 2131362384;
        public static int search_book_contents_succeeded = 2131362385;
        public static int shopMain = 2131362399;
        public static int snackbar_action = 2131362409;
        public static int snackbar_img = 2131362410;
        public static int snackbar_text = 2131362411;
        public static int textBarcode = 2131362460;
        public static int title = 2131362476;
        public static int title_layout = 2131362478;
        public static int tutorial_start = 2131362492;
        public static int tutorial_webview = 2131362493;
        public static int tv_14_later = 2131362494;
        public static int tv_barcode = 2131362495;
        public static int tv_expire_date = 2131362496;
        public static int tv_permission_guide_message = 2131362497;
        public static int tv_permission_guide_title = 2131362498;
        public static int tv_push_msg = 2131362499;
        public static int tv_splash_subtitle = 2131362500;
        public static int tv_splash_title = 2131362501;
        public static int txt_bubble = 2131362502;
        public static int txt_content = 2131362503;
        public static int txt_error = 2131362504;
        public static int updateVersion = 2131362510;
        public static int v_background = 2131362512;
        public static int vertical_guideline = 2131362513;
        public static int view_permission_guide_line = 2131362516;
        public static int web_view = 2131362525;
        public static int wv_survey = 2131362535;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_alarm = 2131558428;
        public static int activity_barcode = 2131558429;
        public static int activity_etc_setting = 2131558430;
        public static int activity_main = 2131558431;
        public static int activity_permission_guide = 2131558432;
        public static int activity_pip = 2131558433;
        public static int activity_survey_webview = 2131558434;
        public static int activity_tutorial = 2131558435;
        public static int barcode_dialog = 2131558436;
        public static int barcode_edit_dialog = 2131558437;
        public static int common_progress_dialog = 2131558445;
        public static int etc_alarm_item = 2131558462;
        public static int etc_end_popup_fragment = 2131558463;
        public static int etc_popup_fragment = 2131558464;
        public static int etc_popup_one_btn = 2131558465;
        public static int layout_inapp_msg = 2131558468;
        public static int layout_my_info = 2131558469;
        public static int layout_my_login = 2131558470;
        public static int layout_my_logout = 2131558471;
        public static int layout_top_snackbar = 2131558472;
        public static int layout_top_snackbar_include = 2131558473;
        public static int push_agree_dialog = 2131558576;
        public static int sidebar_main_fragment = 2131558580;
        public static int splash_activity = 2131558581;
        public static int widget_4x3 = 2131558584;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131689472;

        private mipmap() {
        }
    }

    public static final class string {
        public static int alarm_no_data = 2131886107;
        public static int app_name = 2131886109;
        public static int barcode_scan_bottom = 2131886111;
        public static int barcode_scan_btn = 2131886112;
        public static int barcode_scan_title = 2131886113;
        public static int camera_audio_info_text_accent = 2131886127;
        public static int camera_file_not_grant_title = 2131886128;
        public static int camera_not_grant_under_10 = 2131886129;
        public static int cancel = 2131886130;
        public static int com_crashlytics_android_build_id = 2131886135;
        public static int confirm = 2131886177;
        public static int default_web_client_id = 2131886179;
        public static int dialog_quit_massage = 2131886180;
        public static int dialog_quit_negative_button = 2131886181;
        public static int dialog_quit_positive_button = 2131886182;
        public static int edit_popup_barcode_scan_content = 2131886183;
        public static int edit_popup_barcode_scan_hint = 2131886184;
        public static int edit_popup_barcode_scan_left = 2131886185;
        public static int edit_popup_barcode_scan_right = 2131886186;
        public static int facebook_app_id = 2131886192;
        public static int firebase_database_url = 2131886197;
        public static int gcm_defaultSenderId = 2131886198;
        public static int google_api_key = 2131886199;
        public static int google_app_id = 2131886200;
        public static int google_crash_reporting_api_key = 2131886201;
        public static int google_storage_bucket = 2131886202;
        public static int inspection_message = 2131886205;
        public static int kakao_ad_track_id = 2131886207;
        public static int key_inspection = 2131886208;
        public static int kit_popup_close = 2131886209;
        public static int kit_popup_title = 2131886210;
        public static int kit_popup_today_close = 2131886211;
        public static int login_aleart_message = 2131886212;
        public static int maxy_key = 2131886244;
        public static int member_kit_button = 2131886252;
        public static int member_kit_date = 2131886253;
        public static int member_kit_title_memberdayS = 2131886254;
        public static int member_name = 2131886255;
        public static int menu_bottom_btn1 = 2131886256;
        public static int menu_bottom_btn2 = 2131886257;
        public static int menu_bottom_btn3 = 2131886258;
        public static int menu_bottom_btn4 = 2131886259;
        public static int menu_bottom_btn5 = 2131886260;
        public static int menu_bottom_shopping_main = 2131886261;
        public static int my_coupon = 2131886344;
        public static int my_coupon_title = 2131886345;
        public static int my_delivery = 2131886346;
        public static int my_delivery_title = 2131886347;
        public static int my_edit_profile = 2131886348;
        public static int my_login_btn_title = 2131886349;
        public static int my_logout_desc = 2131886350;
        public static int my_logout_title = 2131886351;
        public static int my_membership_detail_btn_title = 2131886352;
        public static int my_name = 2131886353;
        public static int my_point_title = 2131886354;
        public static int my_shop_registration = 2131886355;
        public static int my_shop_title = 2131886356;
        public static int my_sign_up_btn_title = 2131886357;
        public static int mypage = 2131886358;
        public static int permission_guide_camera = 2131886364;
        public static int permission_guide_camera_description = 2131886365;
        public static int permission_guide_confirm = 2131886366;
        public static int permission_guide_location = 2131886367;
        public static int permission_guide_location_description = 2131886368;
        public static int permission_guide_message = 2131886369;
        public static int permission_guide_selective = 2131886370;
        public static int permission_guide_storage = 2131886371;
        public static int permission_guide_storage_description = 2131886372;
        public static int permission_guide_title00 = 2131886373;
        public static int permission_guide_title01 = 2131886374;
        public static int popup_barcode_header = 2131886375;
        public static int popup_barcode_scan_left = 2131886376;
        public static int popup_barcode_scan_right = 2131886377;
        public static int popup_barcode_title = 2131886378;
        public static int popup_done = 2131886379;
        public static int popup_download_complete_title = 2131886380;
        public static int popup_err_title = 2131886381;
        public static int popup_hash_content = 2131886382;
        public static int popup_header = 2131886383;
        public static int popup_in_app_content = 2131886384;
        public static int popup_mkt_on_confirm_contents = 2131886385;
        public static int popup_mkt_on_confirm_title = 2131886386;
        public static int popup_mkt_on_content = 2131886387;
        public static int popup_mkt_on_left_btn = 2131886388;
        public static int popup_mkt_on_right_btn = 2131886389;
        public static int popup_network_center = 2131886390;
        public static int popup_network_content = 2131886391;
        public static int popup_network_falied = 2131886392;
        public static int popup_network_left = 2131886393;
        public static int popup_network_retry = 2131886394;
        public static int popup_network_title = 2131886395;
        public static int popup_no = 2131886396;
        public static int popup_permission_camera = 2131886397;
        public static int popup_permission_location = 2131886398;
        public static int popup_permission_message = 2131886399;
        public static int popup_permission_push = 2131886400;
        public static int popup_permission_storage = 2131886401;
        public static int popup_permission_title = 2131886402;
        public static int popup_push_setting_msg = 2131886403;
        public static int popup_push_setting_msg2 = 2131886404;
        public static int popup_push_setting_title = 2131886405;
        public static int popup_rooting_content = 2131886406;
        public static int popup_setting_agree_cancel_content0 = 2131886407;
        public static int popup_setting_agree_cancel_content1 = 2131886408;
        public static int popup_setting_agree_cancel_content2 = 2131886409;
        public static int popup_setting_agree_cancel_content3 = 2131886410;
        public static int popup_setting_agree_changed_right = 2131886411;
        public static int popup_setting_agree_confirm_content0 = 2131886412;
        public static int popup_setting_agree_confirm_content1 = 2131886413;
        public static int popup_setting_agree_confirm_content2 = 2131886414;
        public static int popup_setting_agree_confirm_content3 = 2131886415;
        public static int popup_setting_agree_done_content = 2131886416;
        public static int popup_setting_agree_done_left = 2131886417;
        public static int popup_setting_agree_done_right = 2131886418;
        public static int popup_setting_disagree_msg = 2131886419;
        public static int popup_setting_update_content = 2131886420;
        public static int popup_setting_update_left = 2131886421;
        public static int popup_setting_update_right = 2131886422;
        public static int popup_setting_update_title = 2131886423;
        public static int popup_update_forced_content = 2131886424;
        public static int popup_update_forced_right = 2131886425;
        public static int popup_update_header = 2131886426;
        public static int popup_update_recommend_content = 2131886427;
        public static int popup_update_recommend_left = 2131886428;
        public static int popup_update_recommend_right = 2131886429;
        public static int popup_webview_load_failed_main = 2131886430;
        public static int popup_webview_load_failed_message = 2131886431;
        public static int popup_webview_load_failed_refresh = 2131886432;
        public static int popup_yes = 2131886433;
        public static int project_id = 2131886434;
        public static int push_agree_save = 2131886435;
        public static int push_agree_title = 2131886436;
        public static int script_alert_title = 2131886437;
        public static int setting_content1 = 2131886439;
        public static int setting_content1_1 = 2131886440;
        public static int setting_content1_2 = 2131886441;
        public static int setting_title = 2131886442;
        public static int setting_title1 = 2131886443;
        public static int setting_title1_1 = 2131886444;
        public static int setting_title1_1_content = 2131886445;
        public static int setting_title1_2 = 2131886446;
        public static int setting_title1_2_content = 2131886447;
        public static int setting_title1_3 = 2131886448;
        public static int setting_title1_3_content = 2131886449;
        public static int setting_title3 = 2131886450;
        public static int setting_title3_1 = 2131886451;
        public static int setting_title3_2 = 2131886452;
        public static int setting_title3_3 = 2131886453;
        public static int setting_title5 = 2131886454;
        public static int setting_title5_2 = 2131886455;
        public static int spush_agree_no = 2131886456;
        public static int spush_agree_title1 = 2131886457;
        public static int spush_agree_title1_content1 = 2131886458;
        public static int spush_agree_title1_content2 = 2131886459;
        public static int spush_agree_title2 = 2131886460;
        public static int spush_agree_title3 = 2131886461;
        public static int spush_agree_yes = 2131886462;
        public static int survey_never_look_again = 2131886464;
        public static int tutorial_start = 2131886468;
        public static int widget_logout_text = 2131886469;
        public static int widget_snslogin_text = 2131886470;

        private string() {
        }
    }

    public static final class style {
        public static int AppTheme = 2131951623;
        public static int AppThemeNotitleFullScreen = 2131951624;
        public static int AppTheme_no_background = 2131951625;
        public static int FontButton = 2131951899;
        public static int FontEditText = 2131951900;
        public static int FontTextView = 2131951901;
        public static int SplashTheme = 2131952044;
        public static int Starting = 2131952045;
        public static int Theme_Translucent = 2131952284;
        public static int Theme_Transparent_Dialog = 2131952394;
        public static int common_dialog_style = 2131952764;

        private style() {
        }
    }

    public static final class styleable {
        public static int MaxWidthLinearLayout_maxWidth = 0;
        public static int SwipeLayout_bottomEdgeSwipeOffset = 0;
        public static int SwipeLayout_drag_edge = 1;
        public static int SwipeLayout_leftEdgeSwipeOffset = 2;
        public static int SwipeLayout_rightEdgeSwipeOffset = 3;
        public static int SwipeLayout_show_mode = 4;
        public static int SwipeLayout_topEdgeSwipeOffset = 5;
        public static int[] MaxWidthLinearLayout = {2130969359};
        public static int[] SwipeLayout = {2130968683, 2130968947, 2130969259, 2130969522, 2130969567, 2130969778};

        private styleable() {
        }
    }

    public static final class xml {
        public static int global_tracker = 2132082689;
        public static int global_tracker_dev = 2132082690;
        public static int network_security_config = 2132082692;
        public static int provider_paths = 2132082693;
        public static int widget_configuration_4x3 = 2132082694;

        private xml() {
        }
    }
}
