/*
 * Holds integer string-resource ids as constants for Android APIs that take a string id, such as
 * Preference.setTitle, Preference.setSummary and Context.getString (through ToastUtils). Android
 * looks each value up in the app's compiled resources, so a value with no matching resource makes
 * that lookup throw Resources.NotFoundException. Five fields are blank finals whose values come
 * from the static initializer rather than the declaration. Both forms are set once when the class
 * is initialized, and callers read them the same way.
 */
package com.beldetor.resources;

public final class StringResourceIds {

    public static final int abc_action_bar_home_description = 0x7f070001;
    public static final int abc_action_bar_home_description_format = 0x7f070002;
    public static final int abc_action_bar_home_subtitle_description_format = 0x7f070003;
    public static final int abc_action_bar_up_description = 0x7f070004;
    public static final int abc_action_menu_overflow_description = 0x7f070005;
    public static final int abc_action_mode_done = 0x7f070006;
    public static final int abc_activity_chooser_view_see_all = 0x7f070007;
    public static final int abc_activitychooserview_choose_application = 0x7f070008;
    public static final int abc_capital_off = 0x7f070009;
    public static final int abc_capital_on = 0x7f07000a;
    public static final int abc_search_hint = 0x7f07000b;
    public static final int abc_searchview_description_clear = 0x7f07000c;
    public static final int abc_searchview_description_query = 0x7f07000d;
    public static final int abc_searchview_description_search = 0x7f07000e;
    public static final int abc_searchview_description_submit = 0x7f07000f;
    public static final int abc_searchview_description_voice = 0x7f070010;
    public static final int abc_shareactionprovider_share_with = 0x7f070011;
    public static final int abc_shareactionprovider_share_with_application = 0x7f070012;
    public static final int abc_toolbar_collapse_description = 0x7f070013;
    public static final int assign_privileges = 0x7f070036;
    public static final int assign_rights_using_settings_privileges_menu = 0x7f070037;
    public static final int buy_ad_free_version = 0x7f07003b;
    public static final int cancel_and_close_app = 0x7f07003f;
    public static final int close_application = 0x7f070044;
    public static final int download_for_free = 0x7f07004f;
    /**
     * Blank final assigned in the static block, so it is not a compile-time constant and is not
     * inlined into callers the way the initialized fields are.
     */
    public static final int how_to_share;
    public static final int if_you_like_this_app_you_can = 0x7f070067;
    /**
     * PreferenceClickListener shows this as a toast when no app can open a store link.
     */
    public static final int market_app_not_found;
    public static final int md_back_label = 0x7f0700b7;
    public static final int md_cancel_label = 0x7f0700b8;
    public static final int md_choose_label = 0x7f0700b9;
    public static final int md_custom_label = 0x7f0700ba;
    public static final int md_done_label = 0x7f0700bb;
    public static final int md_error_label = 0x7f0700bc;
    public static final int md_presets_label = 0x7f0700bd;
    public static final int md_storage_perm_error = 0x7f0700be;
    public static final int open_market_and_rate_this_app;
    public static final int open_settings = 0x7f070079;
    public static final int rate_this_app;
    public static final int see_my_other_apps = 0x7f070081;
    public static final int show_my_other_apps;
    public static final int status_bar_notification_info_overflow = 0x7f070031;
    public static final int thank_you_for_buying_my_app = 0x7f070098;
    public static final int thank_you_for_using_my_app = 0x7f070099;
    public static final int thanks_for_using = 0x7f07009a;
    public static final int wifi_data_now_available_for_free = 0x7f0700a8;
    public static final int you_can_support_my_work = 0x7f0700a9;

    static {
        // Runs once at class initialization, before any of these five fields can be read; Java
        // requires each blank static final to be assigned exactly once here.
        how_to_share = 0x7f070066;
        market_app_not_found = 0x7f07006d;
        open_market_and_rate_this_app = 0x7f070078;
        rate_this_app = 0x7f07007d;
        show_my_other_apps = 0x7f070085;
    }

}
