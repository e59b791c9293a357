/*
 * Holds Android resource IDs for animation resources as public static int fields, one field per
 * entry, for passing to platform APIs that take an animation resource ID. Each value follows the
 * platform's 0xPPTTEEEE layout: package byte 0x7f, type byte 0x01 shared by every field in this
 * class, and a 16-bit entry index. The class keeps no other state and has no methods.
 */
package ct4.lib.ui;

/**
 * The fields are not final, so they are not constant expressions. They cannot be used as switch
 * case labels, they are not inlined into callers, and any code in the program may reassign them at
 * run time.
 */
public final class R$anim {
    /**
     * Worked decode: 0x7f010000 splits into package 0x7f, type 0x01 and entry 0x0000, making this
     * the first entry of the type.
     */
    public static int abc_fade_in = 0x7f010000;
    public static int abc_fade_out = 0x7f010001;
    public static int abc_grow_fade_in_from_bottom = 0x7f010002;
    public static int abc_popup_enter = 0x7f010003;
    public static int abc_popup_exit = 0x7f010004;
    public static int abc_shrink_fade_out_from_bottom = 0x7f010005;
    public static int abc_slide_in_bottom = 0x7f010006;
    public static int abc_slide_in_top = 0x7f010007;
    public static int abc_slide_out_bottom = 0x7f010008;
    public static int abc_slide_out_top = 0x7f010009;
    public static int abc_tooltip_enter = 0x7f01000a;
    public static int abc_tooltip_exit = 0x7f01000b;
    public static int action_drawer_dialog_in = 0x7f01000c;
    public static int action_drawer_dialog_out = 0x7f01000d;
    public static int action_sheet_dialog_in = 0x7f01000e;
    public static int action_sheet_dialog_out = 0x7f01000f;
    /**
     * Entry indices jump here from 0x000f to 0x0019, so the IDs do not form a dense range. Look up
     * each resource through its own field rather than deriving an ID by adding an offset to
     * another.
     */
    public static int anim_left_to_right = 0x7f010019;
    public static int anim_none = 0x7f01001a;
    public static int anim_refresh_loading = 0x7f01001b;
    public static int anim_right_to_left = 0x7f01001c;
    public static int bga_sbl_activity_backward_enter = 0x7f01001e;
    public static int bga_sbl_activity_backward_exit = 0x7f01001f;
    public static int bga_sbl_activity_forward_enter = 0x7f010020;
    public static int bga_sbl_activity_forward_exit = 0x7f010021;
    public static int bga_sbl_activity_swipeback_enter = 0x7f010022;
    public static int bga_sbl_activity_swipeback_exit = 0x7f010023;
    public static int btn_checkbox_to_checked_box_inner_merged_animation = 0x7f010026;
    public static int btn_checkbox_to_checked_box_outer_merged_animation = 0x7f010027;
    public static int btn_checkbox_to_checked_icon_null_animation = 0x7f010028;
    public static int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f010029;
    public static int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f01002a;
    public static int btn_checkbox_to_unchecked_icon_null_animation = 0x7f01002b;
    public static int btn_radio_to_off_mtrl_dot_group_animation = 0x7f01002c;
    public static int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f01002d;
    public static int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7f01002e;
    public static int btn_radio_to_on_mtrl_dot_group_animation = 0x7f01002f;
    public static int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f010030;
    public static int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f010031;
    public static int design_bottom_sheet_slide_in = 0x7f010033;
    public static int design_bottom_sheet_slide_out = 0x7f010034;
    public static int design_snackbar_in = 0x7f010035;
    public static int design_snackbar_out = 0x7f010036;
    public static int fragment_fast_out_extra_slow_in = 0x7f010037;
    public static int linear_indeterminate_line1_head_interpolator = 0x7f010039;
    public static int linear_indeterminate_line1_tail_interpolator = 0x7f01003a;
    public static int linear_indeterminate_line2_head_interpolator = 0x7f01003b;
    public static int linear_indeterminate_line2_tail_interpolator = 0x7f01003c;
    public static int m3_bottom_sheet_slide_in = 0x7f01003d;
    public static int m3_bottom_sheet_slide_out = 0x7f01003e;
    public static int m3_motion_fade_enter = 0x7f01003f;
    public static int m3_motion_fade_exit = 0x7f010040;
    public static int m3_side_sheet_slide_in = 0x7f010041;
    public static int m3_side_sheet_slide_out = 0x7f010042;
    public static int mtrl_bottom_sheet_slide_in = 0x7f010043;
    public static int mtrl_bottom_sheet_slide_out = 0x7f010044;
    public static int mtrl_card_lowers_interpolator = 0x7f010045;
    /**
     * The same name also appears in R$animator as 0x7f020021. The type byte differs, so using the
     * field from the wrong class hands the loader a resource of the other type.
     */
    public static int nav_default_enter_anim = 0x7f010046;
    public static int nav_default_exit_anim = 0x7f010047;
    public static int nav_default_pop_enter_anim = 0x7f010048;
    public static int nav_default_pop_exit_anim = 0x7f010049;
    public static int ucrop_loader_circle_path = 0x7f01004b;
    public static int ucrop_loader_circle_scale = 0x7f01004c;
    public static int uilib_anim_no = 0x7f01004f;

    /**
     * Private so the class cannot be instantiated; it only serves as a namespace for the static
     * IDs.
     */
    private R$anim() {
    }
}
