/*
 * Holds integer identifiers for string resources as public static fields on a class that cannot be
 * instantiated, so code can refer to a string by field name instead of by a raw number. Callers
 * read a field directly, for example R$string.app_name, and pass the number to whatever lookup
 * takes a resource identifier. The 104 fields hold no state beyond these numbers, and reading them
 * needs no particular order of calls.
 */
package com.galvenia.lib_stlstatistics;

/**
 * Fields appear in alphabetical order by name, and their values rise strictly in that same order,
 * so no two fields share a value. None of the fields is final, so Java does not copy these values
 * into callers at compile time. Each use reads the field here at run time, and any code may
 * reassign one, which changes what every later read sees.
 */
public final class R$string {
    /**
     * Entries that share a name prefix sit together and mostly take consecutive values:
     * abc_action_bar_home_description is 0x7f130014 and the next field is 0x7f130015.
     */
    public static int abc_action_bar_home_description = 0x7f130014;
    public static int abc_action_bar_up_description = 0x7f130015;
    public static int abc_action_menu_overflow_description = 0x7f130016;
    public static int abc_action_mode_done = 0x7f130017;
    public static int abc_activity_chooser_view_see_all = 0x7f130018;
    public static int abc_activitychooserview_choose_application = 0x7f130019;
    public static int abc_capital_off = 0x7f13001a;
    public static int abc_capital_on = 0x7f13001b;
    public static int abc_menu_alt_shortcut_label = 0x7f13001c;
    public static int abc_menu_ctrl_shortcut_label = 0x7f13001d;
    public static int abc_menu_delete_shortcut_label = 0x7f13001e;
    public static int abc_menu_enter_shortcut_label = 0x7f13001f;
    public static int abc_menu_function_shortcut_label = 0x7f130020;
    public static int abc_menu_meta_shortcut_label = 0x7f130021;
    public static int abc_menu_shift_shortcut_label = 0x7f130022;
    public static int abc_menu_space_shortcut_label = 0x7f130023;
    public static int abc_menu_sym_shortcut_label = 0x7f130024;
    public static int abc_prepend_shortcut_label = 0x7f130025;
    public static int abc_search_hint = 0x7f130026;
    public static int abc_searchview_description_clear = 0x7f130027;
    public static int abc_searchview_description_query = 0x7f130028;
    public static int abc_searchview_description_search = 0x7f130029;
    public static int abc_searchview_description_submit = 0x7f13002a;
    public static int abc_searchview_description_voice = 0x7f13002b;
    public static int abc_shareactionprovider_share_with = 0x7f13002c;
    public static int abc_shareactionprovider_share_with_application = 0x7f13002d;
    public static int abc_toolbar_collapse_description = 0x7f13002e;
    /**
     * Values are not contiguous across the whole class. abc_toolbar_collapse_description is
     * 0x7f13002e but app_name is 0x7f130040, so the 17 values from 0x7f13002f to 0x7f13003f have
     * no field here.
     */
    public static int app_name = 0x7f130040;
    public static int appbar_scrolling_view_behavior = 0x7f130041;
    public static int bottom_sheet_behavior = 0x7f130048;
    public static int bottomsheet_action_expand_halfway = 0x7f13004b;
    public static int character_counter_content_description = 0x7f130078;
    public static int character_counter_overflowed_content_description = 0x7f130079;
    public static int character_counter_pattern = 0x7f13007a;
    public static int clear_text_end_icon_content_description = 0x7f1300a1;
    public static int error_icon_content_description = 0x7f130232;
    public static int exposed_dropdown_menu_content_description = 0x7f130246;
    public static int fab_transformation_scrim_behavior = 0x7f130247;
    public static int fab_transformation_sheet_behavior = 0x7f130248;
    public static int hide_bottom_view_on_scroll_behavior = 0x7f1304b5;
    public static int icon_content_description = 0x7f1304c0;
    public static int item_view_role_description = 0x7f1304c9;
    /**
     * The material_ group is nearly consecutive, but 0x7f130903 and 0x7f13090f have no field. So
     * material_clock_toggle_content_description at 0x7f130902 is followed by
     * material_hour_selection at 0x7f130904.
     */
    public static int material_clock_display_divider = 0x7f130901;
    public static int material_clock_toggle_content_description = 0x7f130902;
    public static int material_hour_selection = 0x7f130904;
    public static int material_hour_suffix = 0x7f130905;
    public static int material_minute_selection = 0x7f130906;
    public static int material_minute_suffix = 0x7f130907;
    public static int material_motion_easing_accelerated = 0x7f130908;
    public static int material_motion_easing_decelerated = 0x7f130909;
    public static int material_motion_easing_emphasized = 0x7f13090a;
    public static int material_motion_easing_linear = 0x7f13090b;
    public static int material_motion_easing_standard = 0x7f13090c;
    public static int material_slider_range_end = 0x7f13090d;
    public static int material_slider_range_start = 0x7f13090e;
    public static int material_timepicker_am = 0x7f130910;
    public static int material_timepicker_clock_mode_description = 0x7f130911;
    public static int material_timepicker_hour = 0x7f130912;
    public static int material_timepicker_minute = 0x7f130913;
    public static int material_timepicker_pm = 0x7f130914;
    public static int material_timepicker_select_time = 0x7f130915;
    public static int material_timepicker_text_input_mode_description = 0x7f130916;
    /**
     * The mtrl_ entries jump from 0x7f130916 to 0x7f130bca, and nothing here derives one value
     * from its neighbour. Code should always name the field rather than compute an identifier by
     * offset.
     */
    public static int mtrl_badge_numberless_content_description = 0x7f130bca;
    public static int mtrl_chip_close_icon_content_description = 0x7f130bd6;
    public static int mtrl_exceed_max_badge_number_content_description = 0x7f130bd7;
    public static int mtrl_exceed_max_badge_number_suffix = 0x7f130bd8;
    /**
     * Several values are skipped within the picker entries; for example, 0x7f130bdb falls between
     * mtrl_picker_a11y_prev_month and mtrl_picker_announce_current_selection. Each field carries
     * its own literal, so adding or removing one does not renumber the others.
     */
    public static int mtrl_picker_a11y_next_month = 0x7f130bd9;
    public static int mtrl_picker_a11y_prev_month = 0x7f130bda;
    public static int mtrl_picker_announce_current_selection = 0x7f130bdc;
    public static int mtrl_picker_cancel = 0x7f130bde;
    public static int mtrl_picker_confirm = 0x7f130bdf;
    public static int mtrl_picker_date_header_selected = 0x7f130be0;
    public static int mtrl_picker_date_header_title = 0x7f130be1;
    public static int mtrl_picker_date_header_unselected = 0x7f130be2;
    public static int mtrl_picker_day_of_week_column_header = 0x7f130be3;
    public static int mtrl_picker_invalid_format = 0x7f130be5;
    public static int mtrl_picker_invalid_format_example = 0x7f130be6;
    public static int mtrl_picker_invalid_format_use = 0x7f130be7;
    public static int mtrl_picker_invalid_range = 0x7f130be8;
    public static int mtrl_picker_navigate_to_year_description = 0x7f130bea;
    public static int mtrl_picker_out_of_range = 0x7f130beb;
    public static int mtrl_picker_range_header_only_end_selected = 0x7f130bec;
    public static int mtrl_picker_range_header_only_start_selected = 0x7f130bed;
    public static int mtrl_picker_range_header_selected = 0x7f130bee;
    public static int mtrl_picker_range_header_title = 0x7f130bef;
    public static int mtrl_picker_range_header_unselected = 0x7f130bf0;
    public static int mtrl_picker_save = 0x7f130bf1;
    public static int mtrl_picker_text_input_date_hint = 0x7f130bf3;
    public static int mtrl_picker_text_input_date_range_end_hint = 0x7f130bf4;
    public static int mtrl_picker_text_input_date_range_start_hint = 0x7f130bf5;
    public static int mtrl_picker_text_input_day_abbr = 0x7f130bf6;
    public static int mtrl_picker_text_input_month_abbr = 0x7f130bf7;
    public static int mtrl_picker_text_input_year_abbr = 0x7f130bf8;
    public static int mtrl_picker_toggle_to_calendar_input_mode = 0x7f130bfa;
    public static int mtrl_picker_toggle_to_day_selection = 0x7f130bfb;
    public static int mtrl_picker_toggle_to_text_input_mode = 0x7f130bfc;
    public static int mtrl_picker_toggle_to_year_selection = 0x7f130bfd;
    /**
     * The password and path entries run from 0x7f130d29 through 0x7f130d2d without a gap.
     */
    public static int password_toggle_content_description = 0x7f130d29;
    public static int path_password_eye = 0x7f130d2a;
    public static int path_password_eye_mask_strike_through = 0x7f130d2b;
    public static int path_password_eye_mask_visible = 0x7f130d2c;
    public static int path_password_strike_through = 0x7f130d2d;
    public static int search_menu_title = 0x7f130d70;
    /**
     * This is the last and largest value in the class, 0x7f130ded.
     */
    public static int status_bar_notification_info_overflow = 0x7f130ded;

    /**
     * The constructor is private, so no instance can be created outside this class and the fields
     * are reached only statically.
     */
    private R$string() {
    }
}
