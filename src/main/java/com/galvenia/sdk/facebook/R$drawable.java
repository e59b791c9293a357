/*
 * Holds one public static integer per drawable name, in the form Android resource lookups take.
 * Callers read a field by name and hand its number to the platform, which resolves it. There are
 * no methods to call and no order of calls, and the values are the only state the class has. Names
 * run in alphabetical order, and their values rise with them and are all distinct.
 */
package com.galvenia.sdk.facebook;

/**
 * Because the class is final and has only a private constructor, it can be neither subclassed nor
 * instantiated, so its fields are only ever reached statically, as in R$drawable.abc_vector_test.
 */
public final class R$drawable
{
    /**
     * These fields are not final, so they are not compile-time constants. Each use reads the field
     * at run time, and any code can overwrite a value, which changes what every later reader gets.
     * A field also cannot be a case label in a switch, since case labels must be constant
     * expressions, so compare against it with if/else instead.
     */
    public static int abc_ab_share_pack_mtrl_alpha = 0x7f08004e;
    public static int abc_action_bar_item_background_material = 0x7f08004f;
    public static int abc_btn_borderless_material = 0x7f080050;
    public static int abc_btn_check_material = 0x7f080051;
    public static int abc_btn_check_material_anim = 0x7f080052;
    public static int abc_btn_check_to_on_mtrl_000 = 0x7f080053;
    public static int abc_btn_check_to_on_mtrl_015 = 0x7f080054;
    public static int abc_btn_colored_material = 0x7f080055;
    public static int abc_btn_default_mtrl_shape = 0x7f080056;
    public static int abc_btn_radio_material = 0x7f080057;
    public static int abc_btn_radio_material_anim = 0x7f080058;
    public static int abc_btn_radio_to_on_mtrl_000 = 0x7f080059;
    public static int abc_btn_radio_to_on_mtrl_015 = 0x7f08005a;
    public static int abc_btn_switch_to_on_mtrl_00001 = 0x7f08005b;
    public static int abc_btn_switch_to_on_mtrl_00012 = 0x7f08005c;
    public static int abc_cab_background_internal_bg = 0x7f08005d;
    public static int abc_cab_background_top_material = 0x7f08005e;
    public static int abc_cab_background_top_mtrl_alpha = 0x7f08005f;
    public static int abc_control_background_material = 0x7f080060;
    public static int abc_dialog_material_background = 0x7f080061;
    public static int abc_edit_text_material = 0x7f080062;
    public static int abc_ic_ab_back_material = 0x7f080063;
    public static int abc_ic_arrow_drop_right_black_24dp = 0x7f080064;
    public static int abc_ic_clear_material = 0x7f080065;
    public static int abc_ic_commit_search_api_mtrl_alpha = 0x7f080066;
    public static int abc_ic_go_search_api_material = 0x7f080067;
    public static int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080068;
    public static int abc_ic_menu_cut_mtrl_alpha = 0x7f080069;
    public static int abc_ic_menu_overflow_material = 0x7f08006a;
    public static int abc_ic_menu_paste_mtrl_am_alpha = 0x7f08006b;
    public static int abc_ic_menu_selectall_mtrl_alpha = 0x7f08006c;
    public static int abc_ic_menu_share_mtrl_alpha = 0x7f08006d;
    public static int abc_ic_search_api_material = 0x7f08006e;
    public static int abc_ic_voice_search_api_material = 0x7f08006f;
    public static int abc_item_background_holo_dark = 0x7f080070;
    public static int abc_item_background_holo_light = 0x7f080071;
    public static int abc_list_divider_material = 0x7f080072;
    public static int abc_list_divider_mtrl_alpha = 0x7f080073;
    public static int abc_list_focused_holo = 0x7f080074;
    public static int abc_list_longpressed_holo = 0x7f080075;
    public static int abc_list_pressed_holo_dark = 0x7f080076;
    public static int abc_list_pressed_holo_light = 0x7f080077;
    public static int abc_list_selector_background_transition_holo_dark = 0x7f080078;
    public static int abc_list_selector_background_transition_holo_light = 0x7f080079;
    public static int abc_list_selector_disabled_holo_dark = 0x7f08007a;
    public static int abc_list_selector_disabled_holo_light = 0x7f08007b;
    public static int abc_list_selector_holo_dark = 0x7f08007c;
    public static int abc_list_selector_holo_light = 0x7f08007d;
    public static int abc_menu_hardkey_panel_mtrl_mult = 0x7f08007e;
    public static int abc_popup_background_mtrl_mult = 0x7f08007f;
    public static int abc_ratingbar_indicator_material = 0x7f080080;
    public static int abc_ratingbar_material = 0x7f080081;
    public static int abc_ratingbar_small_material = 0x7f080082;
    public static int abc_scrubber_control_off_mtrl_alpha = 0x7f080083;
    public static int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080084;
    public static int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080085;
    public static int abc_scrubber_primary_mtrl_alpha = 0x7f080086;
    public static int abc_scrubber_track_mtrl_alpha = 0x7f080087;
    public static int abc_seekbar_thumb_material = 0x7f080088;
    public static int abc_seekbar_tick_mark_material = 0x7f080089;
    public static int abc_seekbar_track_material = 0x7f08008a;
    public static int abc_spinner_mtrl_am_alpha = 0x7f08008b;
    public static int abc_spinner_textfield_background_material = 0x7f08008c;
    public static int abc_switch_thumb_material = 0x7f08008f;
    public static int abc_switch_track_mtrl_alpha = 0x7f080090;
    public static int abc_tab_indicator_material = 0x7f080091;
    public static int abc_tab_indicator_mtrl_alpha = 0x7f080092;
    public static int abc_text_cursor_material = 0x7f080093;
    public static int abc_textfield_activated_mtrl_alpha = 0x7f080097;
    public static int abc_textfield_default_mtrl_alpha = 0x7f080098;
    public static int abc_textfield_search_activated_mtrl_alpha = 0x7f080099;
    public static int abc_textfield_search_default_mtrl_alpha = 0x7f08009a;
    public static int abc_textfield_search_material = 0x7f08009b;
    public static int abc_vector_test = 0x7f08009c;
    public static int avd_hide_password = 0x7f08009e;
    public static int avd_show_password = 0x7f08009f;
    public static int btn_checkbox_checked_mtrl = 0x7f0800b6;
    public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0800b7;
    public static int btn_checkbox_unchecked_mtrl = 0x7f0800b8;
    public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0800b9;
    public static int btn_radio_off_mtrl = 0x7f0800ba;
    public static int btn_radio_off_to_on_mtrl_animation = 0x7f0800bb;
    public static int btn_radio_on_mtrl = 0x7f0800bc;
    public static int btn_radio_on_to_off_mtrl_animation = 0x7f0800bd;
    public static int com_facebook_auth_dialog_background = 0x7f0800df;
    public static int com_facebook_auth_dialog_cancel_background = 0x7f0800e0;
    public static int com_facebook_auth_dialog_header_background = 0x7f0800e1;
    public static int com_facebook_button_background = 0x7f0800e2;
    public static int com_facebook_button_icon = 0x7f0800e3;
    public static int com_facebook_button_like_background = 0x7f0800e4;
    public static int com_facebook_button_like_icon_selected = 0x7f0800e5;
    public static int com_facebook_button_send_background = 0x7f0800e6;
    public static int com_facebook_button_send_icon_blue = 0x7f0800e7;
    public static int com_facebook_button_send_icon_white = 0x7f0800e8;
    public static int com_facebook_close = 0x7f0800e9;
    public static int com_facebook_favicon_blue = 0x7f0800ea;
    public static int com_facebook_profile_picture_blank_portrait = 0x7f0800eb;
    public static int com_facebook_profile_picture_blank_square = 0x7f0800ec;
    public static int com_facebook_send_button_icon = 0x7f0800ed;
    public static int com_facebook_tooltip_black_background = 0x7f0800ee;
    public static int com_facebook_tooltip_black_bottomnub = 0x7f0800ef;
    public static int com_facebook_tooltip_black_topnub = 0x7f0800f0;
    public static int com_facebook_tooltip_black_xout = 0x7f0800f1;
    public static int com_facebook_tooltip_blue_background = 0x7f0800f2;
    public static int com_facebook_tooltip_blue_bottomnub = 0x7f0800f3;
    public static int com_facebook_tooltip_blue_topnub = 0x7f0800f4;
    public static int com_facebook_tooltip_blue_xout = 0x7f0800f5;
    public static int design_fab_background = 0x7f0801dc;
    public static int design_ic_visibility = 0x7f0801dd;
    public static int design_ic_visibility_off = 0x7f0801de;
    public static int design_password_eye = 0x7f0801df;
    public static int design_snackbar_background = 0x7f0801e0;
    public static int ic_clock_black_24dp = 0x7f080223;
    public static int ic_keyboard_black_24dp = 0x7f08023c;
    public static int ic_mtrl_checked_circle = 0x7f080272;
    public static int ic_mtrl_chip_checked_black = 0x7f080273;
    public static int ic_mtrl_chip_checked_circle = 0x7f080274;
    public static int ic_mtrl_chip_close_circle = 0x7f080275;
    public static int material_cursor_drawable = 0x7f080328;
    public static int material_ic_calendar_black_24dp = 0x7f080329;
    public static int material_ic_clear_black_24dp = 0x7f08032a;
    public static int material_ic_edit_black_24dp = 0x7f08032b;
    public static int material_ic_keyboard_arrow_left_black_24dp = 0x7f08032c;
    public static int material_ic_keyboard_arrow_next_black_24dp = 0x7f08032d;
    public static int material_ic_keyboard_arrow_previous_black_24dp = 0x7f08032e;
    public static int material_ic_keyboard_arrow_right_black_24dp = 0x7f08032f;
    public static int material_ic_menu_arrow_down_black_24dp = 0x7f080330;
    public static int material_ic_menu_arrow_up_black_24dp = 0x7f080331;
    public static int mtrl_dialog_background = 0x7f080374;
    public static int mtrl_dropdown_arrow = 0x7f080375;
    public static int mtrl_ic_arrow_drop_down = 0x7f080376;
    public static int mtrl_ic_arrow_drop_up = 0x7f080377;
    public static int mtrl_ic_cancel = 0x7f080378;
    public static int mtrl_ic_error = 0x7f08037c;
    public static int mtrl_navigation_bar_item_background = 0x7f08037e;
    public static int mtrl_popupmenu_background = 0x7f08037f;
    public static int mtrl_tabs_default_indicator = 0x7f08038d;
    public static int navigation_empty_icon = 0x7f08038f;
    public static int notification_action_background = 0x7f080407;
    public static int notification_bg = 0x7f080408;
    public static int notification_bg_low = 0x7f080409;
    public static int notification_bg_low_normal = 0x7f08040a;
    public static int notification_bg_low_pressed = 0x7f08040b;
    public static int notification_bg_normal = 0x7f08040c;
    public static int notification_bg_normal_pressed = 0x7f08040d;
    public static int notification_icon_background = 0x7f08040e;
    public static int notification_template_icon_bg = 0x7f08040f;
    public static int notification_template_icon_low_bg = 0x7f080410;
    public static int notification_tile_bg = 0x7f080411;
    public static int notify_panel_notification_icon_bg = 0x7f080412;
    public static int tooltip_frame_dark = 0x7f080461;
    public static int tooltip_frame_light = 0x7f080462;

    /**
     * This is the only constructor, and because it is private no code outside the class can create
     * an instance, not even code in the same package.
     */
    private R$drawable() {}
}
