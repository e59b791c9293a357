/*
 * Maps integer resource names to int IDs under the 0x7f0a prefix. A field holds the resource ID,
 * not the integer itself, so code passes it to the Android resource API, for example
 * Resources.getInteger, to get the configured number. The fields are static and non-final and get
 * their values from their initializers when the class loads; the private constructor keeps other
 * classes from creating an instance.
 */
package ct4.module.trading;

public final class R$integer {
  /**
   * Example: abc_config_activityDefaultDur = 0x7f0a0000 is entry 0x0000 of type 0x0a; the duration
   * comes from looking this ID up, so 0x7f0a0000 itself is not a duration in milliseconds.
   */
  public static int abc_config_activityDefaultDur = 0x7f0a0000;

  public static int abc_config_activityShortDur = 0x7f0a0001;

  public static int app_bar_elevation_anim_duration = 0x7f0a0002;

  public static int bga_sbl_anim_duration = 0x7f0a0003;

  public static int bottom_sheet_slide_duration = 0x7f0a0004;

  public static int cancel_button_image_alpha = 0x7f0a0005;

  public static int config_navAnimTime = 0x7f0a0006;

  public static int config_tooltipAnimTime = 0x7f0a0007;

  /**
   * The entries skip from 0x7f0a0007 to 0x7f0a0009, so an ID here cannot be worked out from a
   * field's position in the list.
   */
  public static int design_snackbar_text_max_lines = 0x7f0a0009;

  public static int design_tab_indicator_anim_duration_ms = 0x7f0a000a;

  public static int google_play_services_version = 0x7f0a000b;

  public static int hide_password_duration = 0x7f0a000c;

  public static int m3_btn_anim_delay_ms = 0x7f0a000d;

  public static int m3_btn_anim_duration_ms = 0x7f0a000e;

  public static int m3_card_anim_delay_ms = 0x7f0a000f;

  public static int m3_card_anim_duration_ms = 0x7f0a0010;

  public static int m3_chip_anim_duration = 0x7f0a0011;

  public static int m3_sys_motion_duration_extra_long1 = 0x7f0a0012;

  public static int m3_sys_motion_duration_extra_long2 = 0x7f0a0013;

  public static int m3_sys_motion_duration_extra_long3 = 0x7f0a0014;

  public static int m3_sys_motion_duration_extra_long4 = 0x7f0a0015;

  public static int m3_sys_motion_duration_long1 = 0x7f0a0016;

  public static int m3_sys_motion_duration_long2 = 0x7f0a0017;

  public static int m3_sys_motion_duration_long3 = 0x7f0a0018;

  public static int m3_sys_motion_duration_long4 = 0x7f0a0019;

  public static int m3_sys_motion_duration_medium1 = 0x7f0a001a;

  public static int m3_sys_motion_duration_medium2 = 0x7f0a001b;

  public static int m3_sys_motion_duration_medium3 = 0x7f0a001c;

  public static int m3_sys_motion_duration_medium4 = 0x7f0a001d;

  public static int m3_sys_motion_duration_short1 = 0x7f0a001e;

  public static int m3_sys_motion_duration_short2 = 0x7f0a001f;

  public static int m3_sys_motion_duration_short3 = 0x7f0a0020;

  public static int m3_sys_motion_duration_short4 = 0x7f0a0021;

  public static int material_motion_duration_long_1 = 0x7f0a0022;

  public static int material_motion_duration_long_2 = 0x7f0a0023;

  public static int material_motion_duration_medium_1 = 0x7f0a0024;

  public static int material_motion_duration_medium_2 = 0x7f0a0025;

  public static int material_motion_duration_short_1 = 0x7f0a0026;

  public static int material_motion_duration_short_2 = 0x7f0a0027;

  public static int material_motion_path = 0x7f0a0028;

  public static int mtrl_badge_max_character_count = 0x7f0a0029;

  public static int mtrl_btn_anim_delay_ms = 0x7f0a002a;

  public static int mtrl_btn_anim_duration_ms = 0x7f0a002b;

  public static int mtrl_calendar_header_orientation = 0x7f0a002c;

  public static int mtrl_calendar_selection_text_lines = 0x7f0a002d;

  public static int mtrl_calendar_year_selector_span = 0x7f0a002e;

  public static int mtrl_card_anim_delay_ms = 0x7f0a002f;

  public static int mtrl_card_anim_duration_ms = 0x7f0a0030;

  public static int mtrl_chip_anim_duration = 0x7f0a0031;

  public static int mtrl_switch_thumb_motion_duration = 0x7f0a0032;

  public static int mtrl_switch_thumb_post_morphing_duration = 0x7f0a0033;

  public static int mtrl_switch_thumb_pre_morphing_duration = 0x7f0a0034;

  public static int mtrl_switch_thumb_pressed_duration = 0x7f0a0035;

  public static int mtrl_switch_thumb_viewport_center_coordinate = 0x7f0a0036;

  public static int mtrl_switch_thumb_viewport_size = 0x7f0a0037;

  public static int mtrl_switch_track_viewport_height = 0x7f0a0038;

  public static int mtrl_switch_track_viewport_width = 0x7f0a0039;

  public static int mtrl_tab_indicator_anim_duration_ms = 0x7f0a003a;

  /**
   * mtrl_view_gone, mtrl_view_invisible and mtrl_view_visible are IDs of integer resources, not
   * visibility flags; where a visibility constant is expected, the value looked up with the ID
   * belongs there, not the field.
   */
  public static int mtrl_view_gone = 0x7f0a003b;

  public static int mtrl_view_invisible = 0x7f0a003c;

  public static int mtrl_view_visible = 0x7f0a003d;

  public static int show_password_duration = 0x7f0a003e;

  public static int status_bar_notification_info_maxnum = 0x7f0a003f;

  public static int ucrop_progress_loading_anim_time = 0x7f0a0040;

  /**
   * Private so the class only serves as a holder of static IDs and cannot be instantiated from
   * outside.
   */
  private R$integer() {
  }
}
