/*
 * Holds int identifiers for strings as public static final fields. All share the upper half 0x7f14
 * and are listed in ascending value order, which matches the alphabetical order of the names.
 * Eighteen fields are blank finals given their values in the static block at class initialization:
 * every chat_ field except chat_no_messages_description and chat_no_messages_header, plus
 * file_not_valid. The rest are compile-time constants. There are no methods, so callers read the
 * fields directly, and no field is derived from another.
 */
package app.chat;

/**
 * Final and without methods, so the class serves only as a namespace. Nothing checks that the
 * values are distinct; they differ only because each literal does.
 */
public final class StringIds {
    /**
     * The abc_ strings run contiguously from 0x7f1401ef to 0x7f140209, 27 fields.
     */
    public static final int abc_action_bar_home_description = 0x7f1401ef;
    public static final int abc_action_bar_up_description = 0x7f1401f0;
    public static final int abc_action_menu_overflow_description = 0x7f1401f1;
    public static final int abc_action_mode_done = 0x7f1401f2;
    public static final int abc_activity_chooser_view_see_all = 0x7f1401f3;
    public static final int abc_activitychooserview_choose_application = 0x7f1401f4;
    public static final int abc_capital_off = 0x7f1401f5;
    public static final int abc_capital_on = 0x7f1401f6;
    public static final int abc_menu_alt_shortcut_label = 0x7f1401f7;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f1401f8;
    public static final int abc_menu_delete_shortcut_label = 0x7f1401f9;
    public static final int abc_menu_enter_shortcut_label = 0x7f1401fa;
    public static final int abc_menu_function_shortcut_label = 0x7f1401fb;
    public static final int abc_menu_meta_shortcut_label = 0x7f1401fc;
    public static final int abc_menu_shift_shortcut_label = 0x7f1401fd;
    public static final int abc_menu_space_shortcut_label = 0x7f1401fe;
    public static final int abc_menu_sym_shortcut_label = 0x7f1401ff;
    public static final int abc_prepend_shortcut_label = 0x7f140200;
    public static final int abc_search_hint = 0x7f140201;
    public static final int abc_searchview_description_clear = 0x7f140202;
    public static final int abc_searchview_description_query = 0x7f140203;
    public static final int abc_searchview_description_search = 0x7f140204;
    public static final int abc_searchview_description_submit = 0x7f140205;
    public static final int abc_searchview_description_voice = 0x7f140206;
    public static final int abc_shareactionprovider_share_with = 0x7f140207;
    public static final int abc_shareactionprovider_share_with_application = 0x7f140208;
    public static final int abc_toolbar_collapse_description = 0x7f140209;
    /**
     * Gaps are common: abc_toolbar_collapse_description is 0x7f140209 and this field is
     * 0x7f140214, so neighbouring fields cannot be reached by adding 1.
     */
    public static final int androidx_startup = 0x7f140214;
    public static final int app_name = 0x7f140218;
    public static final int appbar_scrolling_view_behavior = 0x7f140219;
    public static final int bottom_sheet_behavior = 0x7f14024d;
    public static final int character_counter_content_description = 0x7f140286;
    public static final int character_counter_overflowed_content_description = 0x7f140287;
    public static final int character_counter_pattern = 0x7f140288;
    /**
     * Blank final: without a matching assignment in the static block the class does not compile.
     * Because it is not a compile-time constant it cannot be a switch case label, while
     * character_counter_pattern just above can.
     */
    public static final int chat_camera_permission_rationale;
    public static final int chat_chat_file_loading_placeholder;
    public static final int chat_chat_me;
    public static final int chat_connected_message;
    public static final int chat_connection_lost_message;
    public static final int chat_delete_message;
    public static final int chat_files_permission_rationale;
    public static final int chat_gallery_permission_rationale;
    public static final int chat_image_saved;
    public static final int chat_message_input_hint;
    public static final int chat_message_meta_data;
    public static final int chat_message_resend_error_text;
    public static final int chat_new_message;
    /**
     * These two chat_ fields are compile-time constants placed among the blank finals. Their
     * values 0x7f1402ab and 0x7f1402ac fall between chat_new_message (0x7f1402aa) and
     * chat_provide_access (0x7f1402ad), so constants and late-assigned fields interleave in one
     * ascending sequence.
     */
    public static final int chat_no_messages_description = 0x7f1402ab;
    public static final int chat_no_messages_header = 0x7f1402ac;
    public static final int chat_provide_access;
    public static final int chat_resend;
    public static final int chat_select_file;
    /**
     * chat_select_picture gets 0x7f1402b1 and chat_select_file gets 0x7f1402af, so 0x7f1402b0
     * belongs to no field in this class; chip_text then jumps to 0x7f1402b6.
     */
    public static final int chat_select_picture;
    public static final int chip_text = 0x7f1402b6;
    public static final int clear_text_end_icon_content_description = 0x7f1402da;
    public static final int error_icon_content_description = 0x7f1403c1;
    public static final int exposed_dropdown_menu_content_description = 0x7f1403c8;
    public static final int fab_transformation_scrim_behavior = 0x7f1403db;
    public static final int fab_transformation_sheet_behavior = 0x7f1403dc;
    /**
     * file_not_valid is the only blank final outside the chat_ group. Its value 0x7f1403f4 lies
     * between fab_transformation_sheet_behavior (0x7f1403dc) and
     * hide_bottom_view_on_scroll_behavior (0x7f140465).
     */
    public static final int file_not_valid;
    public static final int hide_bottom_view_on_scroll_behavior = 0x7f140465;
    public static final int icon_content_description = 0x7f14046c;
    public static final int installation_cancelled = 0x7f14047d;
    public static final int installation_failed = 0x7f14047e;
    public static final int installing_module = 0x7f14047f;
    public static final int item_view_role_description = 0x7f1404d7;
    public static final int material_slider_range_end = 0x7f140595;
    public static final int material_slider_range_start = 0x7f140596;
    /**
     * The mtrl_ block from 0x7f1405c0 to 0x7f1405e2 is contiguous, 35 fields in the same order as
     * their values.
     */
    public static final int mtrl_badge_numberless_content_description = 0x7f1405c0;
    public static final int mtrl_chip_close_icon_content_description = 0x7f1405c1;
    public static final int mtrl_exceed_max_badge_number_content_description = 0x7f1405c2;
    public static final int mtrl_exceed_max_badge_number_suffix = 0x7f1405c3;
    public static final int mtrl_picker_a11y_next_month = 0x7f1405c4;
    public static final int mtrl_picker_a11y_prev_month = 0x7f1405c5;
    public static final int mtrl_picker_announce_current_selection = 0x7f1405c6;
    public static final int mtrl_picker_cancel = 0x7f1405c7;
    public static final int mtrl_picker_confirm = 0x7f1405c8;
    public static final int mtrl_picker_date_header_selected = 0x7f1405c9;
    public static final int mtrl_picker_date_header_title = 0x7f1405ca;
    public static final int mtrl_picker_date_header_unselected = 0x7f1405cb;
    public static final int mtrl_picker_day_of_week_column_header = 0x7f1405cc;
    public static final int mtrl_picker_invalid_format = 0x7f1405cd;
    public static final int mtrl_picker_invalid_format_example = 0x7f1405ce;
    public static final int mtrl_picker_invalid_format_use = 0x7f1405cf;
    public static final int mtrl_picker_invalid_range = 0x7f1405d0;
    public static final int mtrl_picker_navigate_to_year_description = 0x7f1405d1;
    public static final int mtrl_picker_out_of_range = 0x7f1405d2;
    public static final int mtrl_picker_range_header_only_end_selected = 0x7f1405d3;
    public static final int mtrl_picker_range_header_only_start_selected = 0x7f1405d4;
    public static final int mtrl_picker_range_header_selected = 0x7f1405d5;
    public static final int mtrl_picker_range_header_title = 0x7f1405d6;
    public static final int mtrl_picker_range_header_unselected = 0x7f1405d7;
    public static final int mtrl_picker_save = 0x7f1405d8;
    public static final int mtrl_picker_text_input_date_hint = 0x7f1405d9;
    public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f1405da;
    public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f1405db;
    public static final int mtrl_picker_text_input_day_abbr = 0x7f1405dc;
    public static final int mtrl_picker_text_input_month_abbr = 0x7f1405dd;
    public static final int mtrl_picker_text_input_year_abbr = 0x7f1405de;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f1405df;
    public static final int mtrl_picker_toggle_to_day_selection = 0x7f1405e0;
    public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f1405e1;
    public static final int mtrl_picker_toggle_to_year_selection = 0x7f1405e2;
    public static final int nav_app_bar_navigate_up_description = 0x7f1405e7;
    public static final int nav_app_bar_open_drawer_description = 0x7f1405e8;
    public static final int ok = 0x7f140638;
    public static final int password_toggle_content_description = 0x7f140680;
    public static final int path_password_eye = 0x7f140681;
    public static final int path_password_eye_mask_strike_through = 0x7f140682;
    public static final int path_password_eye_mask_visible = 0x7f140683;
    public static final int path_password_strike_through = 0x7f140684;
    public static final int progress = 0x7f1406fb;
    public static final int retry = 0x7f140723;
    public static final int search_menu_title = 0x7f140745;
    /**
     * Largest value in the class, 0x7f140816.
     */
    public static final int status_bar_notification_info_overflow = 0x7f140816;

    // Assigned at class initialization, so these are not compile-time constants.
    static {
        // When another class reads a field set here, it compiles to a field access that runs this
        // block first if the class is not yet initialized. The declared constants are instead
        // copied into the reading class at compile time and never trigger that initialization.
        chat_camera_permission_rationale = 0x7f14029d;
        chat_chat_file_loading_placeholder = 0x7f14029e;
        chat_chat_me = 0x7f14029f;
        chat_connected_message = 0x7f1402a0;
        chat_connection_lost_message = 0x7f1402a1;
        chat_delete_message = 0x7f1402a2;
        chat_files_permission_rationale = 0x7f1402a3;
        chat_gallery_permission_rationale = 0x7f1402a4;
        chat_image_saved = 0x7f1402a5;
        chat_message_input_hint = 0x7f1402a6;
        chat_message_meta_data = 0x7f1402a7;
        chat_message_resend_error_text = 0x7f1402a8;
        // The values in this block are not consecutive: chat_message_resend_error_text is
        // 0x7f1402a8 and chat_new_message is 0x7f1402aa, so a simple counter cannot generate them.
        chat_new_message = 0x7f1402aa;
        chat_provide_access = 0x7f1402ad;
        chat_resend = 0x7f1402ae;
        chat_select_file = 0x7f1402af;
        chat_select_picture = 0x7f1402b1;
        // Assigned last although declared between fab_transformation_sheet_behavior and
        // hide_bottom_view_on_scroll_behavior. Because no field reads another, reordering these
        // assignments would not change any value.
        file_not_valid = 0x7f1403f4;
    }
}
