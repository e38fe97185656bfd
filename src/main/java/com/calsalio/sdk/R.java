package com.calsalio.sdk;

public final class R {

    public static final class attr {

        private attr() {
        }

        public static final int indicator_count = 2132214518;
        public static final int indicator_margins = 2132214523;
        public static final int indicator_normal_color = 2132214525;
        public static final int indicator_normal_height = 2132214526;
        public static final int indicator_normal_width = 2132214527;
        public static final int indicator_select_color = 2132214529;
        public static final int indicator_select_height = 2132214530;
        public static final int indicator_select_width = 2132214531;
    }

    public static final class color {

        private color() {
        }

        public static final int article_line_color = 2132344866;
        public static final int black = 2132344873;
        public static final int blueBtn = 2132344891;
        public static final int ceshi = 2132344910;
        public static final int colorAccent = 2132344913;
        public static final int colorBord = 2132344914;
        public static final int colorPrimary = 2132344916;
        public static final int colorPrimaryDark = 2132344917;
        public static final int colorWhite = 2132344921;
        public static final int color_07c160 = 2132344934;
        public static final int color_111113 = 2132344936;
        public static final int color_222224 = 2132344944;
        public static final int color_333 = 2132344949;
        public static final int color_666 = 2132344965;
        public static final int color_999 = 2132344985;
        public static final int color_ababab = 2132345064;
        public static final int color_f4f4f4 = 2132345085;
        public static final int color_generator = 2132345116;
        public static final int color_progress_background = 2132345117;
        public static final int color_white_trans_60 = 2132345119;
        public static final int color_window_background = 2132345120;
        public static final int commonlib_app_primary_color = 2132345122;
        public static final int commonlib_app_primary_color_dark = 2132345123;
        public static final int commonlib_app_primary_text_color = 2132345124;
        public static final int commonlib_black_toolbar_color = 2132345125;
        public static final int commonlib_default_toolbar_color = 2132345126;
        public static final int commonlib_default_toolbar_text_color = 2132345127;
        public static final int commonlib_light_red_toolbar_color = 2132345128;
        public static final int commonlib_orange_toolbar_color = 2132345129;
        public static final int commonlib_red_toolbar_color = 2132345130;
        public static final int commonlib_white_toolbar_text_color = 2132345131;
        public static final int default_color = 2132345145;
        public static final int gray = 2132345295;
        public static final int orange = 2132345450;
        public static final int redBtn = 2132345469;
        public static final int sec_verify_demo_background_transparent = 2132345476;
        public static final int sec_verify_demo_text_color_common_black = 2132345477;
        public static final int selector_nb_main = 2132345484;
        public static final int talk_black = 2132345504;
        public static final int talk_default_button = 2132345505;
        public static final int talk_line = 2132345506;
        public static final int talk_line_night = 2132345507;
        public static final int talk_main_bg = 2132345508;
        public static final int talk_narrator_bg_text = 2132345509;
        public static final int talk_narrator_day = 2132345510;
        public static final int talk_narrator_night = 2132345511;
        public static final int talk_text_gray = 2132345512;
        public static final int talk_text_red = 2132345513;
        public static final int talk_white = 2132345514;
        public static final int text_f6d9bc = 2132345523;
        public static final int text_ffd780 = 2132345524;
        public static final int tip_bg = 2132345527;
        public static final int transparent = 2132345540;
        public static final int white = 2132345621;
        public static final int white_87 = 2132345622;
        public static final int zhezhao = 2132345635;
    }

    public static final class drawable {

        private drawable() {
        }

        public static final int custom_progress_bar = 2132476323;
        public static final int loading_bg = 2132477570;
        public static final int selector_main = 2132477835;
        public static final int selector_task = 2132477845;
        public static final int shape_10_blue = 2132477863;
        public static final int shape_circle = 2132477890;
        public static final int shape_gry_dcdcdc5 = 2132477946;
        public static final int shape_jb_gry = 2132477957;
        public static final int shape_kuang11_red = 2132477958;
        public static final int shape_left = 2132477959;
        public static final int shape_orange_btn = 2132477982;
        public static final int shape_tips_bg = 2132477999;
        public static final int shape_white_8 = 2132478016;
    }

    public static final class id {

        private id() {
        }

        public static final int circularProgressBar = 2132607471;
        public static final int commonlib_TANGRAM_BANNER_FOOTER_ID = 2132607544;
        public static final int commonlib_TANGRAM_BANNER_HEADER_ID = 2132607545;
        public static final int commonlib_TANGRAM_BANNER_ID = 2132607546;
        public static final int commonlib_TANGRAM_BANNER_INDICATOR_POS = 2132607547;
        public static final int commonlib_TANGRAM_ENGINE_TAG = 2132607548;
        public static final int commonlib_TANGRAM_LINEAR_SCROLL_POS = 2132607549;
        public static final int commonlib_TANGRAM_VIEW_CONTAINER_ID = 2132607550;
        public static final int commonlib_TANGRAM_VIEW_HOLDER_TAG = 2132607551;
        public static final int commonlib_rich_text_default_image_tag_id = 2132607552;
        public static final int commonlib_sectioning_adapter_tag_key_view_view_holder = 2132607553;
        public static final int commonlib_status_bar_util_fake_status_bar_view = 2132607554;
        public static final int commonlib_status_bar_util_translucent_view = 2132607555;
        public static final int commonlib_tk_banner = 2132607556;
        public static final int frameLayout = 2132608294;
        public static final int img_bg = 2132608491;
        public static final int img_gif = 2132608503;
        public static final int img_jingbi = 2132608512;
        public static final int img_jingbi_first = 2132608513;
        public static final int img_jingbi_second = 2132608514;
        public static final int img_jingbi_third = 2132608515;
        public static final int img_selector_home = 2132608535;
        public static final int img_selector_task = 2132608536;
        public static final int ll1 = 2132609480;
        public static final int llContent = 2132609483;
        public static final int ll_home = 2132609515;
        public static final int ll_task = 2132609543;
        public static final int ll_timeInterval_second = 2132609545;
        public static final int ll_timeInterval_third = 2132609546;
        public static final int load_listlayout = 2132609581;
        public static final int load_more_load_end_view = 2132609583;
        public static final int load_more_load_fail_view = 2132609584;
        public static final int load_more_loading_view = 2132609585;
        public static final int loading_progress = 2132609589;
        public static final int loading_text = 2132609590;
        public static final int lottie_animation = 2132609614;
        public static final int lottie_animation2 = 2132609615;
        public static final int progress = 2132610043;
        public static final int progressBar = 2132610044;
        public static final int progressBar1 = 2132610045;
        public static final int progress_first = 2132610052;
        public static final int progress_second = 2132610058;
        public static final int progress_third = 2132610061;
        public static final int recyclerview = 2132610132;
        public static final int rel_content = 2132610164;
        public static final int text_btn = 2132610873;
        public static final int text_count_first = 2132610886;
        public static final int text_count_second = 2132610887;
        public static final int text_count_third = 2132610888;
        public static final int text_from = 2132610900;
        public static final int text_go = 2132610901;
        public static final int text_go_first = 2132610902;
        public static final int text_go_second = 2132610903;
        public static final int text_go_third = 2132610905;
        public static final int text_home = 2132610907;
        public static final int text_hours_secound = 2132610908;
        public static final int text_hours_third = 2132610909;
        public static final int text_minutes_secound = 2132610914;
        public static final int text_minutes_third = 2132610915;
        public static final int text_num = 2132610937;
        public static final int text_num_first = 2132610938;
        public static final int text_num_second = 2132610939;
        public static final int text_num_third = 2132610940;
        public static final int text_progress = 2132610945;
        public static final int text_seconds_secound = 2132610949;
        public static final int text_seconds_third = 2132610950;
        public static final int text_submit = 2132610953;
        public static final int text_task = 2132610960;
        public static final int text_taskCount_first = 2132610961;
        public static final int text_taskCount_second = 2132610962;
        public static final int text_taskCount_third = 2132610963;
        public static final int text_tip = 2132610968;
        public static final int text_title = 2132610969;
        public static final int text_title_first = 2132610970;
        public static final int text_title_second = 2132610973;
        public static final int text_title_third = 2132610974;
        public static final int tv_message = 2132611770;
        public static final int tv_prompt = 2132611816;
        public static final int webview = 2132612052;
    }

    public static final class integer {

        private integer() {
        }

        public static final int commonlib_grouped_type_child = 2132672518;
        public static final int commonlib_grouped_type_footer = 2132672519;
        public static final int commonlib_grouped_type_header = 2132672520;
    }

    public static final class layout {

        private layout() {
        }

        public static final int activity_jiantou_main = 2132803626;
        public static final int activity_jiantou_webview = 2132803627;
        public static final int dialog_tips_jiantou = 2132803866;
        public static final int fragment_jiantou_home = 2132804022;
        public static final int fragment_jiantou_task = 2132804023;
        public static final int jiantou_item_news = 2132804230;
        public static final int jiantou_item_task = 2132804231;
        public static final int jiantou_progress_dialog = 2132804232;
        public static final int quick_view_load_more = 2132804569;
        public static final int view_guide_simple1 = 2132804818;
        public static final int view_guide_simple2 = 2132804819;
        public static final int view_guide_simple3 = 2132804820;
    }

    public static final class mipmap {

        private mipmap() {
        }

        public static final int action1 = 2132869120;
        public static final int action2 = 2132869121;
        public static final int action3 = 2132869122;
        public static final int fingle_icon = 2132869123;
        public static final int home_iocn01 = 2132869124;
        public static final int home_iocn02 = 2132869125;
        public static final int home_iocn03 = 2132869126;
        public static final int home_iocn04 = 2132869127;
        public static final int home_iocn05 = 2132869128;
        public static final int home_iocn06 = 2132869129;
        public static final int icon3 = 2132869130;
        public static final int news_tip = 2132869133;
        public static final int task_top_bg = 2132869135;
    }

    public static final class string {

        private string() {
        }

        public static final int connecting_server = 2133065852;
    }

    public static final class style {

        private style() {
        }

        public static final int AppSwitch = 2133131281;
        public static final int AppTheme = 2133131282;
        public static final int BaseDialogStyle = 2133131510;
        public static final int CustomDialogTheme = 2133131516;
        public static final int MyDialogStyle = 2133131583;
        public static final int Theme_MyApplication = 2133131824;
        public static final int TransparentTheme = 2133131881;
    }

    public static final class styleable {

        private styleable() {
        }

        public static final int[] BannerIndicatorView = {
                2132214518, 2132214523, 2132214525, 2132214526, 2132214527,
                2132214529, 2132214530, 2132214531
        };

        public static final int BannerIndicatorView_indicator_count = 0;

        public static final int BannerIndicatorView_indicator_margins = 1;

        public static final int BannerIndicatorView_indicator_normal_color = 2;

        public static final int BannerIndicatorView_indicator_normal_height = 3;

        public static final int BannerIndicatorView_indicator_normal_width = 4;

        public static final int BannerIndicatorView_indicator_select_color = 5;

        public static final int BannerIndicatorView_indicator_select_height = 6;

        public static final int BannerIndicatorView_indicator_select_width = 7;
    }
}
