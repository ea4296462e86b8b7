/*
 * Defines one hundred fifteen named int constants sorted by name, with values that rise strictly
 * from 2131755010 to 2131755235 as the names advance, so no two constants share a value. Each is a
 * static final primitive set from a literal, which makes it a compile-time constant: javac copies
 * the number into every class that reads it, so a changed value here reaches those classes only
 * after they are recompiled. Because they are constants, they can also serve as case labels in a
 * switch.
 */
package sdk.core;

/**
 * No constructor is declared, so Java supplies a public no-argument one; the class has no instance
 * state, and every member is read statically.
 */
public final class ResourceIds {
  /**
   * Adjacent names differ by one here: abc_action_bar_home_description is 2131755010 and
   * abc_action_bar_up_description is 2131755011, and the run continues in steps of one up to
   * 2131755036.
   */
  public static final int abc_action_bar_home_description = 2131755010;

  public static final int abc_action_bar_up_description = 2131755011;

  public static final int abc_action_menu_overflow_description = 2131755012;

  public static final int abc_action_mode_done = 2131755013;

  public static final int abc_activity_chooser_view_see_all = 2131755014;

  public static final int abc_activitychooserview_choose_application = 2131755015;

  public static final int abc_capital_off = 2131755016;

  public static final int abc_capital_on = 2131755017;

  public static final int abc_menu_alt_shortcut_label = 2131755018;

  public static final int abc_menu_ctrl_shortcut_label = 2131755019;

  public static final int abc_menu_delete_shortcut_label = 2131755020;

  public static final int abc_menu_enter_shortcut_label = 2131755021;

  public static final int abc_menu_function_shortcut_label = 2131755022;

  public static final int abc_menu_meta_shortcut_label = 2131755023;

  public static final int abc_menu_shift_shortcut_label = 2131755024;

  public static final int abc_menu_space_shortcut_label = 2131755025;

  public static final int abc_menu_sym_shortcut_label = 2131755026;

  public static final int abc_prepend_shortcut_label = 2131755027;

  public static final int abc_search_hint = 2131755028;

  public static final int abc_searchview_description_clear = 2131755029;

  public static final int abc_searchview_description_query = 2131755030;

  public static final int abc_searchview_description_search = 2131755031;

  public static final int abc_searchview_description_submit = 2131755032;

  public static final int abc_searchview_description_voice = 2131755033;

  public static final int abc_shareactionprovider_share_with = 2131755034;

  public static final int abc_shareactionprovider_share_with_application = 2131755035;

  public static final int abc_toolbar_collapse_description = 2131755036;

  /**
   * The values jump from 2131755036 to 2131755040, so they are not contiguous; one id cannot be
   * derived from another by adding an offset.
   */
  public static final int app_name = 2131755040;

  public static final int appbar_scrolling_view_behavior = 2131755041;

  public static final int bottom_sheet_behavior = 2131755042;

  public static final int bottomsheet_action_expand_halfway = 2131755043;

  /**
   * Another jump, from 2131755043 to 2131755073; across the whole class only 115 of the 226 values
   * between the lowest and highest constant are used.
   */
  public static final int character_counter_content_description = 2131755073;

  public static final int character_counter_overflowed_content_description = 2131755074;

  public static final int character_counter_pattern = 2131755075;

  public static final int chip_text = 2131755076;

  public static final int clear_text_end_icon_content_description = 2131755077;

  /**
   * The values jump again, from 2131755077 to 2131755122.
   */
  public static final int error_icon_content_description = 2131755122;

  public static final int exposed_dropdown_menu_content_description = 2131755123;

  public static final int fab_transformation_scrim_behavior = 2131755124;

  public static final int fab_transformation_sheet_behavior = 2131755125;

  /**
   * From 2131755125 the values jump to 2131755137, then step by one to 2131755138, by three to
   * 2131755141 and by two to 2131755143.
   */
  public static final int hide_bottom_view_on_scroll_behavior = 2131755137;

  public static final int icon_content_description = 2131755138;

  public static final int item_view_role_description = 2131755141;

  public static final int material_clock_display_divider = 2131755143;

  public static final int material_clock_toggle_content_description = 2131755144;

  public static final int material_hour_selection = 2131755145;

  public static final int material_hour_suffix = 2131755146;

  public static final int material_minute_selection = 2131755147;

  public static final int material_minute_suffix = 2131755148;

  public static final int material_motion_easing_accelerated = 2131755149;

  public static final int material_motion_easing_decelerated = 2131755150;

  public static final int material_motion_easing_emphasized = 2131755151;

  public static final int material_motion_easing_linear = 2131755152;

  public static final int material_motion_easing_standard = 2131755153;

  public static final int material_slider_range_end = 2131755154;

  public static final int material_slider_range_start = 2131755155;

  public static final int material_timepicker_am = 2131755156;

  public static final int material_timepicker_clock_mode_description = 2131755157;

  public static final int material_timepicker_hour = 2131755158;

  public static final int material_timepicker_minute = 2131755159;

  public static final int material_timepicker_pm = 2131755160;

  public static final int material_timepicker_select_time = 2131755161;

  public static final int material_timepicker_text_input_mode_description = 2131755162;

  /**
   * After a jump from 2131755162 to 2131755167, the mtrl_ group runs in steps of one through
   * 2131755201 and continues without gaps to 2131755206 at path_password_strike_through.
   */
  public static final int mtrl_badge_numberless_content_description = 2131755167;

  public static final int mtrl_chip_close_icon_content_description = 2131755168;

  public static final int mtrl_exceed_max_badge_number_content_description = 2131755169;

  public static final int mtrl_exceed_max_badge_number_suffix = 2131755170;

  public static final int mtrl_picker_a11y_next_month = 2131755171;

  public static final int mtrl_picker_a11y_prev_month = 2131755172;

  public static final int mtrl_picker_announce_current_selection = 2131755173;

  public static final int mtrl_picker_cancel = 2131755174;

  public static final int mtrl_picker_confirm = 2131755175;

  public static final int mtrl_picker_date_header_selected = 2131755176;

  public static final int mtrl_picker_date_header_title = 2131755177;

  public static final int mtrl_picker_date_header_unselected = 2131755178;

  public static final int mtrl_picker_day_of_week_column_header = 2131755179;

  public static final int mtrl_picker_invalid_format = 2131755180;

  public static final int mtrl_picker_invalid_format_example = 2131755181;

  public static final int mtrl_picker_invalid_format_use = 2131755182;

  public static final int mtrl_picker_invalid_range = 2131755183;

  public static final int mtrl_picker_navigate_to_year_description = 2131755184;

  public static final int mtrl_picker_out_of_range = 2131755185;

  public static final int mtrl_picker_range_header_only_end_selected = 2131755186;

  public static final int mtrl_picker_range_header_only_start_selected = 2131755187;

  public static final int mtrl_picker_range_header_selected = 2131755188;

  public static final int mtrl_picker_range_header_title = 2131755189;

  public static final int mtrl_picker_range_header_unselected = 2131755190;

  public static final int mtrl_picker_save = 2131755191;

  public static final int mtrl_picker_text_input_date_hint = 2131755192;

  public static final int mtrl_picker_text_input_date_range_end_hint = 2131755193;

  public static final int mtrl_picker_text_input_date_range_start_hint = 2131755194;

  public static final int mtrl_picker_text_input_day_abbr = 2131755195;

  public static final int mtrl_picker_text_input_month_abbr = 2131755196;

  public static final int mtrl_picker_text_input_year_abbr = 2131755197;

  public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131755198;

  public static final int mtrl_picker_toggle_to_day_selection = 2131755199;

  public static final int mtrl_picker_toggle_to_text_input_mode = 2131755200;

  public static final int mtrl_picker_toggle_to_year_selection = 2131755201;

  public static final int password_toggle_content_description = 2131755202;

  public static final int path_password_eye = 2131755203;

  public static final int path_password_eye_mask_strike_through = 2131755204;

  public static final int path_password_eye_mask_visible = 2131755205;

  public static final int path_password_strike_through = 2131755206;

  /**
   * The gaps widen again near the end: 2131755206 to 2131755213 here, then 2131755221, then
   * 2131755226 at ux_api_url.
   */
  public static final int search_menu_title = 2131755213;

  public static final int status_bar_notification_info_overflow = 2131755221;

  public static final int ux_api_url = 2131755226;

  public static final int ux_api_ver = 2131755227;

  /**
   * The uxfb_ constants sit at the top of the range, from 2131755228 to 2131755235 with no gaps,
   * and continue directly from ux_api_ver at 2131755227.
   */
  public static final int uxfb_email_is_wrong = 2131755228;

  public static final int uxfb_field_not_required = 2131755229;

  public static final int uxfb_field_required = 2131755230;

  public static final int uxfb_next = 2131755231;

  public static final int uxfb_send = 2131755232;

  public static final int uxfb_set_email = 2131755233;

  public static final int uxfb_skip = 2131755234;

  /**
   * The largest value, 2131755235, is still 15728412 below Integer.MAX_VALUE (2147483647), so
   * every constant fits in a positive int.
   */
  public static final int uxfb_write_comment = 2131755235;
}
