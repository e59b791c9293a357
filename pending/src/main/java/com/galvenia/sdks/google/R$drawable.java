/*
 * Holds the integer identifiers of drawable resources, one public static int per drawable. Code
 * passes these numbers to Android resource lookups such as getDrawable to load the matching image,
 * shape or animation. The class has no behaviour: it is a flat table of named numbers that callers
 * read directly, with no state beyond the fields and no required call order. Names run in
 * alphabetical order and their values increase down the list. The values have gaps, though, so no
 * identifier can be worked out from its neighbour.
 */
package com.galvenia.sdks.google;

/**
 * The class is final and its only constructor is private, so it can be neither subclassed nor
 * instantiated. Every use goes through the static fields. The `$` in the name is an ordinary
 * identifier character here and must be written as is when the class is referenced.
 */
public final class R$drawable
{
    /**
     * The private, empty constructor stops callers from creating instances of a class that only
     * carries static values. The class itself never calls it.
     */
    private R$drawable() {
    }
    
    /**
     * These fields are static but not final, so Java does not treat them as compile-time
     * constants. Each read fetches the field's current value at run time instead of having the
     * number copied into the caller, and none of these fields can serve as a case label in a
     * switch. Since nothing prevents assignment, any code that writes one changes the identifier
     * seen by every later reader.
     */
    public static int abc_ab_share_pack_mtrl_alpha = 2131230798;
    public static int abc_action_bar_item_background_material = 2131230799;
    public static int abc_btn_borderless_material = 2131230800;
    public static int abc_btn_check_material = 2131230801;
    public static int abc_btn_check_material_anim = 2131230802;
    /**
     * This field and the next differ only in their numeric suffix, yet each has its own identifier
     * one apart. Code must name the exact field it wants, because nothing here links the two.
     */
    public static int abc_btn_check_to_on_mtrl_000 = 2131230803;
    public static int abc_btn_check_to_on_mtrl_015 = 2131230804;
    public static int abc_btn_colored_material = 2131230805;
    public static int abc_btn_default_mtrl_shape = 2131230806;
    public static int abc_btn_radio_material = 2131230807;
    public static int abc_btn_radio_material_anim = 2131230808;
    public static int abc_btn_radio_to_on_mtrl_000 = 2131230809;
    public static int abc_btn_radio_to_on_mtrl_015 = 2131230810;
    public static int abc_btn_switch_to_on_mtrl_00001 = 2131230811;
    public static int abc_btn_switch_to_on_mtrl_00012 = 2131230812;
    public static int abc_cab_background_internal_bg = 2131230813;
    public static int abc_cab_background_top_material = 2131230814;
    public static int abc_cab_background_top_mtrl_alpha = 2131230815;
    public static int abc_control_background_material = 2131230816;
    public static int abc_dialog_material_background = 2131230817;
    public static int abc_edit_text_material = 2131230818;
    public static int abc_ic_ab_back_material = 2131230819;
    public static int abc_ic_arrow_drop_right_black_24dp = 2131230820;
    public static int abc_ic_clear_material = 2131230821;
    public static int abc_ic_commit_search_api_mtrl_alpha = 2131230822;
    public static int abc_ic_go_search_api_material = 2131230823;
    public static int abc_ic_menu_copy_mtrl_am_alpha = 2131230824;
    public static int abc_ic_menu_cut_mtrl_alpha = 2131230825;
    public static int abc_ic_menu_overflow_material = 2131230826;
    public static int abc_ic_menu_paste_mtrl_am_alpha = 2131230827;
    public static int abc_ic_menu_selectall_mtrl_alpha = 2131230828;
    public static int abc_ic_menu_share_mtrl_alpha = 2131230829;
    public static int abc_ic_search_api_material = 2131230830;
    public static int abc_ic_voice_search_api_material = 2131230831;
    public static int abc_item_background_holo_dark = 2131230832;
    public static int abc_item_background_holo_light = 2131230833;
    public static int abc_list_divider_material = 2131230834;
    public static int abc_list_divider_mtrl_alpha = 2131230835;
    public static int abc_list_focused_holo = 2131230836;
    public static int abc_list_longpressed_holo = 2131230837;
    public static int abc_list_pressed_holo_dark = 2131230838;
    public static int abc_list_pressed_holo_light = 2131230839;
    public static int abc_list_selector_background_transition_holo_dark = 2131230840;
    public static int abc_list_selector_background_transition_holo_light = 2131230841;
    public static int abc_list_selector_disabled_holo_dark = 2131230842;
    public static int abc_list_selector_disabled_holo_light = 2131230843;
    public static int abc_list_selector_holo_dark = 2131230844;
    public static int abc_list_selector_holo_light = 2131230845;
    public static int abc_menu_hardkey_panel_mtrl_mult = 2131230846;
    public static int abc_popup_background_mtrl_mult = 2131230847;
    public static int abc_ratingbar_indicator_material = 2131230848;
    public static int abc_ratingbar_material = 2131230849;
    public static int abc_ratingbar_small_material = 2131230850;
    public static int abc_scrubber_control_off_mtrl_alpha = 2131230851;
    public static int abc_scrubber_control_to_pressed_mtrl_000 = 2131230852;
    public static int abc_scrubber_control_to_pressed_mtrl_005 = 2131230853;
    public static int abc_scrubber_primary_mtrl_alpha = 2131230854;
    public static int abc_scrubber_track_mtrl_alpha = 2131230855;
    public static int abc_seekbar_thumb_material = 2131230856;
    public static int abc_seekbar_tick_mark_material = 2131230857;
    public static int abc_seekbar_track_material = 2131230858;
    public static int abc_spinner_mtrl_am_alpha = 2131230859;
    public static int abc_spinner_textfield_background_material = 2131230860;
    /**
     * The value jumps from 2131230860 on the line above to 2131230863 here, skipping two numbers.
     * A loop that steps through identifiers by adding one would reach numbers that no field in
     * this class names.
     */
    public static int abc_switch_thumb_material = 2131230863;
    public static int abc_switch_track_mtrl_alpha = 2131230864;
    public static int abc_tab_indicator_material = 2131230865;
    public static int abc_tab_indicator_mtrl_alpha = 2131230866;
    public static int abc_text_cursor_material = 2131230867;
    /**
     * Another skip, from 2131230867 above to 2131230871, so the run of abc_ values is not
     * contiguous even within one prefix.
     */
    public static int abc_textfield_activated_mtrl_alpha = 2131230871;
    public static int abc_textfield_default_mtrl_alpha = 2131230872;
    public static int abc_textfield_search_activated_mtrl_alpha = 2131230873;
    public static int abc_textfield_search_default_mtrl_alpha = 2131230874;
    public static int abc_textfield_search_material = 2131230875;
    public static int abc_vector_test = 2131230876;
    /**
     * Nothing in the class checks these numbers when it loads. If a value does not match a
     * drawable in the packaged resources, the failure only shows when it is looked up at run time,
     * for example as Resources.NotFoundException from getDrawable.
     */
    public static int avd_hide_password = 2131230878;
    public static int avd_show_password = 2131230879;
    public static int btn_checkbox_checked_mtrl = 2131230902;
    public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230903;
    public static int btn_checkbox_unchecked_mtrl = 2131230904;
    public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230905;
    public static int btn_radio_off_mtrl = 2131230906;
    public static int btn_radio_off_to_on_mtrl_animation = 2131230907;
    public static int btn_radio_on_mtrl = 2131230908;
    public static int btn_radio_on_to_off_mtrl_animation = 2131230909;
    /**
     * The common_ entries run consecutively from 2131230985 through 2131231003, nineteen values
     * for nineteen names. Each named variant has its own identifier, and choosing among them is
     * left to the calling code, since this class maps none of them to another.
     */
    public static int common_full_open_on_phone = 2131230985;
    public static int common_google_signin_btn_icon_dark = 2131230986;
    public static int common_google_signin_btn_icon_dark_focused = 2131230987;
    public static int common_google_signin_btn_icon_dark_normal = 2131230988;
    public static int common_google_signin_btn_icon_dark_normal_background = 2131230989;
    public static int common_google_signin_btn_icon_disabled = 2131230990;
    public static int common_google_signin_btn_icon_light = 2131230991;
    public static int common_google_signin_btn_icon_light_focused = 2131230992;
    public static int common_google_signin_btn_icon_light_normal = 2131230993;
    public static int common_google_signin_btn_icon_light_normal_background = 2131230994;
    public static int common_google_signin_btn_text_dark = 2131230995;
    public static int common_google_signin_btn_text_dark_focused = 2131230996;
    public static int common_google_signin_btn_text_dark_normal = 2131230997;
    public static int common_google_signin_btn_text_dark_normal_background = 2131230998;
    public static int common_google_signin_btn_text_disabled = 2131230999;
    public static int common_google_signin_btn_text_light = 2131231000;
    public static int common_google_signin_btn_text_light_focused = 2131231001;
    public static int common_google_signin_btn_text_light_normal = 2131231002;
    public static int common_google_signin_btn_text_light_normal_background = 2131231003;
    /**
     * There is a wide gap here, from 2131231003 on the line above to 2131231196, before the
     * design_ group.
     */
    public static int design_fab_background = 2131231196;
    public static int design_ic_visibility = 2131231197;
    public static int design_ic_visibility_off = 2131231198;
    public static int design_password_eye = 2131231199;
    public static int design_snackbar_background = 2131231200;
    public static int googleg_disabled_color_18 = 2131231213;
    public static int googleg_standard_color_18 = 2131231214;
    /**
     * This value and the next are 25 apart (2131231267 to 2131231292), although the two names sit
     * side by side.
     */
    public static int ic_clock_black_24dp = 2131231267;
    public static int ic_keyboard_black_24dp = 2131231292;
    public static int ic_mtrl_checked_circle = 2131231346;
    public static int ic_mtrl_chip_checked_black = 2131231347;
    public static int ic_mtrl_chip_checked_circle = 2131231348;
    public static int ic_mtrl_chip_close_circle = 2131231349;
    /**
     * The material_ group is contiguous from 2131231528 through 2131231537, ten values for ten
     * names. The mtrl_ group that follows has skips, for example from 2131231608 to 2131231612.
     */
    public static int material_cursor_drawable = 2131231528;
    public static int material_ic_calendar_black_24dp = 2131231529;
    public static int material_ic_clear_black_24dp = 2131231530;
    public static int material_ic_edit_black_24dp = 2131231531;
    public static int material_ic_keyboard_arrow_left_black_24dp = 2131231532;
    public static int material_ic_keyboard_arrow_next_black_24dp = 2131231533;
    public static int material_ic_keyboard_arrow_previous_black_24dp = 2131231534;
    public static int material_ic_keyboard_arrow_right_black_24dp = 2131231535;
    public static int material_ic_menu_arrow_down_black_24dp = 2131231536;
    public static int material_ic_menu_arrow_up_black_24dp = 2131231537;
    public static int mtrl_dialog_background = 2131231604;
    public static int mtrl_dropdown_arrow = 2131231605;
    public static int mtrl_ic_arrow_drop_down = 2131231606;
    public static int mtrl_ic_arrow_drop_up = 2131231607;
    public static int mtrl_ic_cancel = 2131231608;
    public static int mtrl_ic_error = 2131231612;
    public static int mtrl_navigation_bar_item_background = 2131231614;
    public static int mtrl_popupmenu_background = 2131231615;
    public static int mtrl_tabs_default_indicator = 2131231629;
    public static int navigation_empty_icon = 2131231631;
    /**
     * From here through the notify_ line, the values run without a break from 2131231751 to
     * 2131231762, twelve numbers for twelve names.
     */
    public static int notification_action_background = 2131231751;
    public static int notification_bg = 2131231752;
    public static int notification_bg_low = 2131231753;
    public static int notification_bg_low_normal = 2131231754;
    public static int notification_bg_low_pressed = 2131231755;
    public static int notification_bg_normal = 2131231756;
    public static int notification_bg_normal_pressed = 2131231757;
    public static int notification_icon_background = 2131231758;
    public static int notification_template_icon_bg = 2131231759;
    public static int notification_template_icon_low_bg = 2131231760;
    public static int notification_tile_bg = 2131231761;
    public static int notify_panel_notification_icon_bg = 2131231762;
    /**
     * The two tooltip_ fields hold the largest values in the class, 2131231841 and 2131231842,
     * which sit next to each other like the names.
     */
    public static int tooltip_frame_dark = 2131231841;
    public static int tooltip_frame_light = 2131231842;
}
