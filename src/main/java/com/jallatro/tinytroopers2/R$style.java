package com.jallatro.tinytroopers2;

/**
 * Resource ids for styles, one int constant per style; each value is the id the Android resource
 * system assigns and is passed where a style or theme id is expected, as JallatroPay_select does
 * with FullScreenDialog.
 */
public final class R$style {
    /**
     * All ids fall in one block, from 2131230720 (auto_comfirm_line_main) to 2131230784
     * (termstheme), so entries are listed by name rather than by value.
     */
    public static final int Anim_alph = 2131230732;
    public static final int Animation_Activity_Translucent_Style = 2131230736;
    public static final int ChartDialog = 2131230779;
    public static final int ComfirmTitlebarIconStyle = 2131230725;
    public static final int Comfirm_Anim_alph = 2131230721;
    public static final int CustomDialog = 2131230782;
    public static final int CustomProgressDialog = 2131230783;
    public static final int Dialog_Fullscreen = 2131230759;
    public static final int FailScreenDialog = 2131230781;
    /**
     * Theme used by both JallatroPay_select constructors.
     */
    public static final int FullScreenDialog = 2131230762;
    public static final int FullScreenDialog_new = 2131230763;
    public static final int HeightFullScreenDialog = 2131230780;
    public static final int Theme_billing_dialog = 2131230757;
    public static final int Theme_leaderboard_dialog = 2131230760;
    public static final int Theme_transparent_dialog = 2131230758;
    public static final int ThemedColorIcon = 2131230743;
    public static final int TitlebarIconStyle = 2131230744;
    public static final int TitlebarTextStyle = 2131230745;
    public static final int autoBasicActivityTheme = 2131230756;
    public static final int autoBasicLayoutStyle = 2131230737;
    public static final int autoComfirmBasicActivityTheme = 2131230726;
    public static final int autoCommBasicLayoutStyle = 2131230738;
    public static final int autoHomeBasicLayoutStyle = 2131230739;
    public static final int autoRootActivityTheme = 2131230755;
    public static final int autocomfirmLoginBasicLayoutStyle = 2131230724;
    public static final int auto_Dialog_alph_Style = 2131230733;
    public static final int auto_comfirm_Dialog_alph_Style = 2131230722;
    public static final int auto_comfirm_comm_loading_progress = 2131230723;
    public static final int auto_comfirm_line_main = 2131230720;
    public static final int auto_comm_loading_progress = 2131230734;
    public static final int auto_custom_dialog = 2131230749;
    public static final int auto_dialog_window_button = 2131230752;
    public static final int auto_dialog_window_message = 2131230750;
    public static final int auto_dialog_window_title = 2131230751;
    public static final int auto_game_list_footer = 2131230754;
    public static final int auto_game_text = 2131230747;
    public static final int auto_line_main = 2131230729;
    public static final int auto_line_sub = 2131230727;
    public static final int auto_line_tab_sub = 2131230728;
    public static final int auto_listview_comm_no_divider = 2131230740;
    public static final int auto_listview_contact_has_divider = 2131230742;
    public static final int auto_listview_discussion_has_divider = 2131230741;
    public static final int auto_notice_dot = 2131230748;
    public static final int auto_search_filter_tex = 2131230753;
    public static final int auto_topic_list_item_main_msg_img_style = 2131230730;
    public static final int auto_tow_topic_main_msg_img_style = 2131230731;
    public static final int auto_userinfo_text = 2131230746;
    public static final int base_layout = 2131230765;
    public static final int bg_line = 2131230778;
    public static final int bottom_layout = 2131230770;
    public static final int center_layout = 2131230768;
    public static final int img_ali_icon = 2131230775;
    public static final int img_arrow = 2131230774;
    public static final int img_sms_icon = 2131230776;
    public static final int img_wx_icon = 2131230777;
    public static final int l_alert_dialog_DialogAlert = 2131230761;
    public static final int mid_layout = 2131230769;
    public static final int myAnimationActivity = 2131230735;
    public static final int single_layout = 2131230771;
    public static final int termstheme = 2131230784;
    public static final int top_layout = 2131230767;
    public static final int top_title_layout = 2131230766;
    public static final int usertext = 2131230772;
    public static final int usertext_sale = 2131230773;
    public static final int wrap_layout = 2131230764;

    /**
     * Holds only static constants; no instance is needed to read them.
     */
    public R$style() {
    }
}
