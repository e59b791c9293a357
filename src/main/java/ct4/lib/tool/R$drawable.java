/*
 * Holds the integer resource ids of a set of drawables, with one public static field per drawable,
 * inside a final class that cannot be instantiated. Each value follows the Android packed resource
 * id layout 0xPPTTEEEE. Every field here has package byte 0x7f and type byte 0x08, so only the low
 * 16-bit entry index tells them apart. A caller reads a field by name and can pass the number to
 * the Android resource APIs, such as Resources.getDrawable or ContextCompat.getDrawable, to load
 * the drawable. The class keeps no state other than these numbers, and no call order applies.
 */
package ct4.lib.tool;

/**
 * Acts only as a namespace: it is final, its constructor is private and it has no methods, so it
 * is used only through its static fields. The fields are not declared final, so they are not
 * compile-time constants. Each read is a real field access at run time, the fields cannot be used
 * as case labels in a switch, and any code that can see them can assign a new value, which every
 * later reader then sees.
 */
public final class R$drawable {
    /**
     * The first id, 0x7f080052 minus four, is 0x7f08004e, which splits into package 0x7f, type
     * 0x08 and entry 0x004e, or 78 in decimal. The highest entry, on the last field, is 0x048b, or
     * 1163. That span of 1085 entry steps holds 170 fields, so most entry values in that range
     * belong to no field here.
     */
    public static int abc_ab_share_pack_mtrl_alpha = 0x7f08004e; // drawable:abc_ab_share_pack_mtrl_alpha
    public static int abc_action_bar_item_background_material = 0x7f08004f; // drawable:abc_action_bar_item_background_material
    public static int abc_btn_borderless_material = 0x7f080050; // drawable:abc_btn_borderless_material
    public static int abc_btn_check_material = 0x7f080051; // drawable:abc_btn_check_material
    public static int abc_btn_check_material_anim = 0x7f080052; // drawable:abc_btn_check_material_anim
    /**
     * These two fields have adjacent ids, 0x7f080053 and 0x7f080054, because their names sort next
     * to each other. The class records no other link between the two drawables, so nothing ties
     * their ids together if either one changes.
     */
    public static int abc_btn_check_to_on_mtrl_000 = 0x7f080053; // drawable:abc_btn_check_to_on_mtrl_000
    public static int abc_btn_check_to_on_mtrl_015 = 0x7f080054; // drawable:abc_btn_check_to_on_mtrl_015
    public static int abc_btn_colored_material = 0x7f080055; // drawable:abc_btn_colored_material
    public static int abc_btn_default_mtrl_shape = 0x7f080056; // drawable:abc_btn_default_mtrl_shape
    public static int abc_btn_radio_material = 0x7f080057; // drawable:abc_btn_radio_material
    public static int abc_btn_radio_material_anim = 0x7f080058; // drawable:abc_btn_radio_material_anim
    public static int abc_btn_radio_to_on_mtrl_000 = 0x7f080059; // drawable:abc_btn_radio_to_on_mtrl_000
    public static int abc_btn_radio_to_on_mtrl_015 = 0x7f08005a; // drawable:abc_btn_radio_to_on_mtrl_015
    public static int abc_btn_switch_to_on_mtrl_00001 = 0x7f08005b; // drawable:abc_btn_switch_to_on_mtrl_00001
    public static int abc_btn_switch_to_on_mtrl_00012 = 0x7f08005c; // drawable:abc_btn_switch_to_on_mtrl_00012
    public static int abc_cab_background_internal_bg = 0x7f08005d; // drawable:abc_cab_background_internal_bg
    public static int abc_cab_background_top_material = 0x7f08005e; // drawable:abc_cab_background_top_material
    public static int abc_cab_background_top_mtrl_alpha = 0x7f08005f; // drawable:abc_cab_background_top_mtrl_alpha
    public static int abc_control_background_material = 0x7f080060; // drawable:abc_control_background_material
    public static int abc_dialog_material_background = 0x7f080061; // drawable:abc_dialog_material_background
    public static int abc_edit_text_material = 0x7f080062; // drawable:abc_edit_text_material
    public static int abc_ic_ab_back_material = 0x7f080063; // drawable:abc_ic_ab_back_material
    /**
     * In the listing, ids rise in step with the alphabetical order of the names. Here
     * abc_ic_ab_back_material at 0x7f080063 is followed by abc_ic_arrow_drop_right_black_24dp at
     * 0x7f080064, because "ab" sorts before "ar".
     */
    public static int abc_ic_arrow_drop_right_black_24dp = 0x7f080064; // drawable:abc_ic_arrow_drop_right_black_24dp
    public static int abc_ic_clear_material = 0x7f080065; // drawable:abc_ic_clear_material
    public static int abc_ic_commit_search_api_mtrl_alpha = 0x7f080066; // drawable:abc_ic_commit_search_api_mtrl_alpha
    public static int abc_ic_go_search_api_material = 0x7f080067; // drawable:abc_ic_go_search_api_material
    public static int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080068; // drawable:abc_ic_menu_copy_mtrl_am_alpha
    public static int abc_ic_menu_cut_mtrl_alpha = 0x7f080069; // drawable:abc_ic_menu_cut_mtrl_alpha
    public static int abc_ic_menu_overflow_material = 0x7f08006a; // drawable:abc_ic_menu_overflow_material
    public static int abc_ic_menu_paste_mtrl_am_alpha = 0x7f08006b; // drawable:abc_ic_menu_paste_mtrl_am_alpha
    public static int abc_ic_menu_selectall_mtrl_alpha = 0x7f08006c; // drawable:abc_ic_menu_selectall_mtrl_alpha
    public static int abc_ic_menu_share_mtrl_alpha = 0x7f08006d; // drawable:abc_ic_menu_share_mtrl_alpha
    public static int abc_ic_search_api_material = 0x7f08006e; // drawable:abc_ic_search_api_material
    public static int abc_ic_voice_search_api_material = 0x7f08006f; // drawable:abc_ic_voice_search_api_material
    public static int abc_item_background_holo_dark = 0x7f080070; // drawable:abc_item_background_holo_dark
    public static int abc_item_background_holo_light = 0x7f080071; // drawable:abc_item_background_holo_light
    public static int abc_list_divider_material = 0x7f080072; // drawable:abc_list_divider_material
    public static int abc_list_divider_mtrl_alpha = 0x7f080073; // drawable:abc_list_divider_mtrl_alpha
    public static int abc_list_focused_holo = 0x7f080074; // drawable:abc_list_focused_holo
    public static int abc_list_longpressed_holo = 0x7f080075; // drawable:abc_list_longpressed_holo
    public static int abc_list_pressed_holo_dark = 0x7f080076; // drawable:abc_list_pressed_holo_dark
    public static int abc_list_pressed_holo_light = 0x7f080077; // drawable:abc_list_pressed_holo_light
    /**
     * The length of a name has no bearing on its id. The dark and light forms of this long name
     * differ only in their last word and get 0x7f080078 and 0x7f080079, in the same sorted order
     * as "dark" and "light".
     */
    public static int abc_list_selector_background_transition_holo_dark = 0x7f080078; // drawable:abc_list_selector_background_transition_holo_dark
    public static int abc_list_selector_background_transition_holo_light = 0x7f080079; // drawable:abc_list_selector_background_transition_holo_light
    public static int abc_list_selector_disabled_holo_dark = 0x7f08007a; // drawable:abc_list_selector_disabled_holo_dark
    public static int abc_list_selector_disabled_holo_light = 0x7f08007b; // drawable:abc_list_selector_disabled_holo_light
    public static int abc_list_selector_holo_dark = 0x7f08007c; // drawable:abc_list_selector_holo_dark
    public static int abc_list_selector_holo_light = 0x7f08007d; // drawable:abc_list_selector_holo_light
    public static int abc_menu_hardkey_panel_mtrl_mult = 0x7f08007e; // drawable:abc_menu_hardkey_panel_mtrl_mult
    public static int abc_popup_background_mtrl_mult = 0x7f08007f; // drawable:abc_popup_background_mtrl_mult
    public static int abc_ratingbar_indicator_material = 0x7f080080; // drawable:abc_ratingbar_indicator_material
    public static int abc_ratingbar_material = 0x7f080081; // drawable:abc_ratingbar_material
    public static int abc_ratingbar_small_material = 0x7f080082; // drawable:abc_ratingbar_small_material
    public static int abc_scrubber_control_off_mtrl_alpha = 0x7f080083; // drawable:abc_scrubber_control_off_mtrl_alpha
    public static int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080084; // drawable:abc_scrubber_control_to_pressed_mtrl_000
    public static int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080085; // drawable:abc_scrubber_control_to_pressed_mtrl_005
    public static int abc_scrubber_primary_mtrl_alpha = 0x7f080086; // drawable:abc_scrubber_primary_mtrl_alpha
    public static int abc_scrubber_track_mtrl_alpha = 0x7f080087; // drawable:abc_scrubber_track_mtrl_alpha
    public static int abc_seekbar_thumb_material = 0x7f080088; // drawable:abc_seekbar_thumb_material
    public static int abc_seekbar_tick_mark_material = 0x7f080089; // drawable:abc_seekbar_tick_mark_material
    public static int abc_seekbar_track_material = 0x7f08008a; // drawable:abc_seekbar_track_material
    public static int abc_spinner_mtrl_am_alpha = 0x7f08008b; // drawable:abc_spinner_mtrl_am_alpha
    public static int abc_spinner_textfield_background_material = 0x7f08008c; // drawable:abc_spinner_textfield_background_material
    public static int abc_star_black_48dp = 0x7f08008d; // drawable:abc_star_black_48dp
    public static int abc_star_half_black_48dp = 0x7f08008e; // drawable:abc_star_half_black_48dp
    public static int abc_switch_thumb_material = 0x7f08008f; // drawable:abc_switch_thumb_material
    public static int abc_switch_track_mtrl_alpha = 0x7f080090; // drawable:abc_switch_track_mtrl_alpha
    public static int abc_tab_indicator_material = 0x7f080091; // drawable:abc_tab_indicator_material
    public static int abc_tab_indicator_mtrl_alpha = 0x7f080092; // drawable:abc_tab_indicator_mtrl_alpha
    public static int abc_text_cursor_material = 0x7f080093; // drawable:abc_text_cursor_material
    public static int abc_text_select_handle_left_mtrl = 0x7f080094; // drawable:abc_text_select_handle_left_mtrl
    public static int abc_text_select_handle_middle_mtrl = 0x7f080095; // drawable:abc_text_select_handle_middle_mtrl
    public static int abc_text_select_handle_right_mtrl = 0x7f080096; // drawable:abc_text_select_handle_right_mtrl
    public static int abc_textfield_activated_mtrl_alpha = 0x7f080097; // drawable:abc_textfield_activated_mtrl_alpha
    public static int abc_textfield_default_mtrl_alpha = 0x7f080098; // drawable:abc_textfield_default_mtrl_alpha
    public static int abc_textfield_search_activated_mtrl_alpha = 0x7f080099; // drawable:abc_textfield_search_activated_mtrl_alpha
    public static int abc_textfield_search_default_mtrl_alpha = 0x7f08009a; // drawable:abc_textfield_search_default_mtrl_alpha
    public static int abc_textfield_search_material = 0x7f08009b; // drawable:abc_textfield_search_material
    /**
     * From the first field down to this one the ids run without a break, 0x7f08004e through
     * 0x7f08009c, which is 78 steps and therefore 79 consecutive values, one per field.
     */
    public static int abc_vector_test = 0x7f08009c; // drawable:abc_vector_test
    /**
     * The first break in the sequence: the id jumps from 0x7f08009c to 0x7f08009e and skips
     * 0x7f08009d. Adding one to a neighbour's id is therefore not a sound way to reach the next
     * field, so read each field by name.
     */
    public static int avd_hide_password = 0x7f08009e; // drawable:avd_hide_password
    public static int avd_show_password = 0x7f08009f; // drawable:avd_show_password
    /**
     * bg_test_color sorts before bga_sbl_shadow because the underscore, code 0x5F, comes before
     * the letter a, code 0x61. The ids agree with that order: 0x7f0800ac and then 0x7f0800ae, with
     * 0x7f0800ad between them unused here.
     */
    public static int bg_test_color = 0x7f0800ac; // drawable:bg_test_color
    public static int bga_sbl_shadow = 0x7f0800ae; // drawable:bga_sbl_shadow
    /**
     * Eight fields, from this one through btn_radio_on_to_off_mtrl_animation, take the contiguous
     * ids 0x7f0800b6 through 0x7f0800bd. 0xbd minus 0xb6 is 7, and that plus one gives eight.
     */
    public static int btn_checkbox_checked_mtrl = 0x7f0800b6; // drawable:btn_checkbox_checked_mtrl
    public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0800b7; // drawable:btn_checkbox_checked_to_unchecked_mtrl_animation
    public static int btn_checkbox_unchecked_mtrl = 0x7f0800b8; // drawable:btn_checkbox_unchecked_mtrl
    public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0800b9; // drawable:btn_checkbox_unchecked_to_checked_mtrl_animation
    public static int btn_radio_off_mtrl = 0x7f0800ba; // drawable:btn_radio_off_mtrl
    public static int btn_radio_off_to_on_mtrl_animation = 0x7f0800bb; // drawable:btn_radio_off_to_on_mtrl_animation
    public static int btn_radio_on_mtrl = 0x7f0800bc; // drawable:btn_radio_on_mtrl
    public static int btn_radio_on_to_off_mtrl_animation = 0x7f0800bd; // drawable:btn_radio_on_to_off_mtrl_animation
    /**
     * Another large jump: entry 0x01dc is 476 in decimal, while the previous field's entry 0x00bd
     * is 189. The difference of 287 leaves 286 entry values with no field between them.
     */
    public static int design_fab_background = 0x7f0801dc; // drawable:design_fab_background
    public static int design_ic_visibility = 0x7f0801dd; // drawable:design_ic_visibility
    public static int design_ic_visibility_off = 0x7f0801de; // drawable:design_ic_visibility_off
    public static int design_password_eye = 0x7f0801df; // drawable:design_password_eye
    public static int design_snackbar_background = 0x7f0801e0; // drawable:design_snackbar_background
    /**
     * Six consecutive ids, 0x7f080207 through 0x7f08020c, cover the ic_call_ names. Within that
     * run, each name ending in _low sits exactly one above its base name, because the suffix sorts
     * right after the bare name.
     */
    public static int ic_call_answer = 0x7f080207; // drawable:ic_call_answer
    public static int ic_call_answer_low = 0x7f080208; // drawable:ic_call_answer_low
    public static int ic_call_answer_video = 0x7f080209; // drawable:ic_call_answer_video
    public static int ic_call_answer_video_low = 0x7f08020a; // drawable:ic_call_answer_video_low
    public static int ic_call_decline = 0x7f08020b; // drawable:ic_call_decline
    public static int ic_call_decline_low = 0x7f08020c; // drawable:ic_call_decline_low
    /**
     * ic_clock_black_24dp at 0x7f080223 and ic_keyboard_black_24dp at 0x7f08023c appear next to
     * each other in the listing, yet they are 25 entries apart (0x23c minus 0x223 is 0x19).
     */
    public static int ic_clock_black_24dp = 0x7f080223; // drawable:ic_clock_black_24dp
    public static int ic_keyboard_black_24dp = 0x7f08023c; // drawable:ic_keyboard_black_24dp
    public static int ic_mtrl_checked_circle = 0x7f080272; // drawable:ic_mtrl_checked_circle
    public static int ic_mtrl_chip_checked_black = 0x7f080273; // drawable:ic_mtrl_chip_checked_black
    public static int ic_mtrl_chip_checked_circle = 0x7f080274; // drawable:ic_mtrl_chip_checked_circle
    public static int ic_mtrl_chip_close_circle = 0x7f080275; // drawable:ic_mtrl_chip_close_circle
    /**
     * Ten material_ fields take the unbroken run 0x7f080328 through 0x7f080331, since 0x331 minus
     * 0x328 is 9. material_cursor_drawable comes first because "c" sorts before "i" in
     * material_ic_.
     */
    public static int material_cursor_drawable = 0x7f080328; // drawable:material_cursor_drawable
    public static int material_ic_calendar_black_24dp = 0x7f080329; // drawable:material_ic_calendar_black_24dp
    public static int material_ic_clear_black_24dp = 0x7f08032a; // drawable:material_ic_clear_black_24dp
    public static int material_ic_edit_black_24dp = 0x7f08032b; // drawable:material_ic_edit_black_24dp
    public static int material_ic_keyboard_arrow_left_black_24dp = 0x7f08032c; // drawable:material_ic_keyboard_arrow_left_black_24dp
    public static int material_ic_keyboard_arrow_next_black_24dp = 0x7f08032d; // drawable:material_ic_keyboard_arrow_next_black_24dp
    public static int material_ic_keyboard_arrow_previous_black_24dp = 0x7f08032e; // drawable:material_ic_keyboard_arrow_previous_black_24dp
    public static int material_ic_keyboard_arrow_right_black_24dp = 0x7f08032f; // drawable:material_ic_keyboard_arrow_right_black_24dp
    public static int material_ic_menu_arrow_down_black_24dp = 0x7f080330; // drawable:material_ic_menu_arrow_down_black_24dp
    public static int material_ic_menu_arrow_up_black_24dp = 0x7f080331; // drawable:material_ic_menu_arrow_up_black_24dp
    /**
     * The mtrl_ names come after every material_ name because "mt" sorts after "ma". That ordering
     * is why this group starts at 0x7f080374, above the last material_ id, 0x7f080331.
     */
    public static int mtrl_dialog_background = 0x7f080374; // drawable:mtrl_dialog_background
    public static int mtrl_dropdown_arrow = 0x7f080375; // drawable:mtrl_dropdown_arrow
    public static int mtrl_ic_arrow_drop_down = 0x7f080376; // drawable:mtrl_ic_arrow_drop_down
    public static int mtrl_ic_arrow_drop_up = 0x7f080377; // drawable:mtrl_ic_arrow_drop_up
    public static int mtrl_ic_cancel = 0x7f080378; // drawable:mtrl_ic_cancel
    /**
     * The id skips from 0x7f080378 to 0x7f08037c, and the next field follows at 0x7f08037e. Ids
     * are not always consecutive even within one name prefix, so no code should compute one mtrl_
     * id from another.
     */
    public static int mtrl_ic_error = 0x7f08037c; // drawable:mtrl_ic_error
    public static int mtrl_navigation_bar_item_background = 0x7f08037e; // drawable:mtrl_navigation_bar_item_background
    public static int mtrl_popupmenu_background = 0x7f08037f; // drawable:mtrl_popupmenu_background
    public static int mtrl_tabs_default_indicator = 0x7f08038d; // drawable:mtrl_tabs_default_indicator
    public static int navigation_empty_icon = 0x7f08038f; // drawable:navigation_empty_icon
    /**
     * Eleven notification_ fields hold the contiguous ids 0x7f080407 through 0x7f080411, since
     * 0x411 minus 0x407 is 10. Within the run, a name with a longer suffix follows its shorter
     * base, as notification_bg_low_normal at 0x40a follows notification_bg_low at 0x409.
     */
    public static int notification_action_background = 0x7f080407; // drawable:notification_action_background
    public static int notification_bg = 0x7f080408; // drawable:notification_bg
    public static int notification_bg_low = 0x7f080409; // drawable:notification_bg_low
    public static int notification_bg_low_normal = 0x7f08040a; // drawable:notification_bg_low_normal
    public static int notification_bg_low_pressed = 0x7f08040b; // drawable:notification_bg_low_pressed
    public static int notification_bg_normal = 0x7f08040c; // drawable:notification_bg_normal
    public static int notification_bg_normal_pressed = 0x7f08040d; // drawable:notification_bg_normal_pressed
    public static int notification_icon_background = 0x7f08040e; // drawable:notification_icon_background
    public static int notification_template_icon_bg = 0x7f08040f; // drawable:notification_template_icon_bg
    public static int notification_template_icon_low_bg = 0x7f080410; // drawable:notification_template_icon_low_bg
    public static int notification_tile_bg = 0x7f080411; // drawable:notification_tile_bg
    /**
     * This field follows the notification_ names because "notifi" sorts before "notify" ("i" comes
     * before "y"), and its id, 0x7f080412, is one above the last notification_ entry.
     */
    public static int notify_panel_notification_icon_bg = 0x7f080412; // drawable:notify_panel_notification_icon_bg
    /**
     * This id, 0x7f080431, stands alone. It sits 31 entries above the previous field (0x431 minus
     * 0x412 is 0x1f) and 34 below the next one (0x453 minus 0x431 is 0x22).
     */
    public static int selector_evretra_btn_bg = 0x7f080431; // drawable:selector_evretra_btn_bg
    /**
     * Seven stl_ui_ fields take the unbroken ids 0x7f080453 through 0x7f080459. The comment_, ic_,
     * shape_ and toast_ forms follow in plain alphabetical order of the text after the shared
     * prefix.
     */
    public static int stl_ui_comment_solid_white_radius_8 = 0x7f080453; // drawable:stl_ui_comment_solid_white_radius_8
    public static int stl_ui_ic_area_letter_selected_bg = 0x7f080454; // drawable:stl_ui_ic_area_letter_selected_bg
    public static int stl_ui_shape_area_letter_bg = 0x7f080455; // drawable:stl_ui_shape_area_letter_bg
    public static int stl_ui_toast_ic_custom_toast_failed = 0x7f080456; // drawable:stl_ui_toast_ic_custom_toast_failed
    public static int stl_ui_toast_ic_custom_toast_success = 0x7f080457; // drawable:stl_ui_toast_ic_custom_toast_success
    public static int stl_ui_toast_ic_custom_toast_warning = 0x7f080458; // drawable:stl_ui_toast_ic_custom_toast_warning
    public static int stl_ui_toast_shape_custom_toast_bg = 0x7f080459; // drawable:stl_ui_toast_shape_custom_toast_bg
    /**
     * test_level_drawable at 0x7f08045c comes after the stl_ui_ group and before the tooltip_
     * pair. That matches "s" before "te" before "to", with entries 0x45a and 0x45b left unused
     * between them.
     */
    public static int test_level_drawable = 0x7f08045c; // drawable:test_level_drawable
    public static int tooltip_frame_dark = 0x7f080461; // drawable:tooltip_frame_dark
    public static int tooltip_frame_light = 0x7f080462; // drawable:tooltip_frame_light
    /**
     * The ucrop_ group is the last and largest unbroken run: nineteen fields from 0x7f080479 to
     * 0x7f08048b, since 0x48b minus 0x479 is 0x12, or 18, plus one. Names containing ic_ sort
     * before rotate, scale and the others, so their ids come first.
     */
    public static int ucrop_crop = 0x7f080479; // drawable:ucrop_crop
    public static int ucrop_ic_angle = 0x7f08047a; // drawable:ucrop_ic_angle
    public static int ucrop_ic_crop = 0x7f08047b; // drawable:ucrop_ic_crop
    public static int ucrop_ic_crop_unselected = 0x7f08047c; // drawable:ucrop_ic_crop_unselected
    public static int ucrop_ic_cross = 0x7f08047d; // drawable:ucrop_ic_cross
    public static int ucrop_ic_done = 0x7f08047e; // drawable:ucrop_ic_done
    public static int ucrop_ic_next = 0x7f08047f; // drawable:ucrop_ic_next
    public static int ucrop_ic_reset = 0x7f080480; // drawable:ucrop_ic_reset
    public static int ucrop_ic_rotate = 0x7f080481; // drawable:ucrop_ic_rotate
    public static int ucrop_ic_rotate_unselected = 0x7f080482; // drawable:ucrop_ic_rotate_unselected
    public static int ucrop_ic_scale = 0x7f080483; // drawable:ucrop_ic_scale
    public static int ucrop_ic_scale_unselected = 0x7f080484; // drawable:ucrop_ic_scale_unselected
    public static int ucrop_rotate = 0x7f080485; // drawable:ucrop_rotate
    public static int ucrop_scale = 0x7f080486; // drawable:ucrop_scale
    public static int ucrop_shadow_upside = 0x7f080487; // drawable:ucrop_shadow_upside
    public static int ucrop_vector_ic_crop = 0x7f080488; // drawable:ucrop_vector_ic_crop
    /**
     * ucrop_vector_loader at 0x7f080489 and ucrop_vector_loader_animated at 0x7f08048a are
     * adjacent. As elsewhere, a name that extends another with a suffix sorts immediately after
     * it.
     */
    public static int ucrop_vector_loader = 0x7f080489; // drawable:ucrop_vector_loader
    public static int ucrop_vector_loader_animated = 0x7f08048a; // drawable:ucrop_vector_loader_animated
    /**
     * This is the last field and holds the highest id. Any field added to the class needs its own
     * distinct value, because two fields sharing one id would both resolve to the same drawable.
     */
    public static int ucrop_wrapper_controls_shape = 0x7f08048b; // drawable:ucrop_wrapper_controls_shape

    /**
     * Declaring any constructor removes the implicit public one that Java would otherwise
     * generate. Making it private means new R$drawable() fails to compile outside the class, and
     * since the body is empty, even an instance made through reflection would carry no state.
     */
    private R$drawable() {}
}
