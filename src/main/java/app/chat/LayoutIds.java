/*
 * Holds int identifiers for layouts as public static final fields, which other code reads directly
 * because the class has no methods. Every value shares the upper half 0x7f0e, and the fields
 * appear in ascending value order, so alphabetical and numeric order agree across the whole class.
 * Most fields are compile-time constants set where they are declared. Sixteen are blank finals,
 * each filled once in the static block, which runs before any of them can be read. No field reads
 * another, so the order of the assignments in that block has no effect on any value.
 */
package app.chat;

/**
 * Final, so no subclass can add or shadow identifiers. Nothing here validates a value or rejects a
 * duplicate, so the values are distinct only because each literal below differs.
 */
public final class LayoutIds {
    /**
     * The abc_ fields take the unbroken low range 0x0000 to 0x001b, 28 values with no gaps, in the
     * same order as their names.
     */
    public static final int abc_action_bar_title_item = 0x7f0e0000;
    public static final int abc_action_bar_up_container = 0x7f0e0001;
    public static final int abc_action_menu_item_layout = 0x7f0e0002;
    public static final int abc_action_menu_layout = 0x7f0e0003;
    public static final int abc_action_mode_bar = 0x7f0e0004;
    public static final int abc_action_mode_close_item_material = 0x7f0e0005;
    public static final int abc_activity_chooser_view = 0x7f0e0006;
    public static final int abc_activity_chooser_view_list_item = 0x7f0e0007;
    public static final int abc_alert_dialog_button_bar_material = 0x7f0e0008;
    public static final int abc_alert_dialog_material = 0x7f0e0009;
    public static final int abc_alert_dialog_title_material = 0x7f0e000a;
    public static final int abc_cascading_menu_item_layout = 0x7f0e000b;
    public static final int abc_dialog_title_material = 0x7f0e000c;
    public static final int abc_expanded_menu_layout = 0x7f0e000d;
    public static final int abc_list_menu_item_checkbox = 0x7f0e000e;
    public static final int abc_list_menu_item_icon = 0x7f0e000f;
    public static final int abc_list_menu_item_layout = 0x7f0e0010;
    public static final int abc_list_menu_item_radio = 0x7f0e0011;
    public static final int abc_popup_menu_header_item_layout = 0x7f0e0012;
    public static final int abc_popup_menu_item_layout = 0x7f0e0013;
    public static final int abc_screen_content_include = 0x7f0e0014;
    public static final int abc_screen_simple = 0x7f0e0015;
    public static final int abc_screen_simple_overlay_action_mode = 0x7f0e0016;
    public static final int abc_screen_toolbar = 0x7f0e0017;
    public static final int abc_search_dropdown_item_icons_2line = 0x7f0e0018;
    public static final int abc_search_view = 0x7f0e0019;
    public static final int abc_select_dialog_material = 0x7f0e001a;
    public static final int abc_tooltip = 0x7f0e001b;
    /**
     * Numbering is not contiguous: abc_tooltip is 0x7f0e001b but this field is 0x7f0e001e, so an
     * expression such as abc_tooltip + 1 does not name the next layout, and any lookup must use
     * the field itself.
     */
    public static final int activity_chat = 0x7f0e001e;
    /**
     * First of the blank finals: it has no initializer here, so the static block must assign it
     * exactly once or the class does not compile. Its value 0x7f0e002f still falls between
     * activity_chat and chat_list_empty_view in the ascending order.
     */
    public static final int activity_image_viewer;
    public static final int chat_list_empty_view;
    public static final int connection_status_view;
    public static final int custom_button;
    /**
     * custom_dialog stays a compile-time constant although its neighbours custom_button
     * (0x7f0e0064) and custom_toast (0x7f0e0066) are set later, so it can serve as a switch case
     * label while they cannot.
     */
    public static final int custom_dialog = 0x7f0e0065;
    public static final int custom_toast;
    public static final int design_bottom_navigation_item = 0x7f0e0067;
    public static final int design_bottom_sheet_dialog = 0x7f0e0068;
    public static final int design_layout_snackbar = 0x7f0e0069;
    public static final int design_layout_snackbar_include = 0x7f0e006a;
    public static final int design_layout_tab_icon = 0x7f0e006b;
    public static final int design_layout_tab_text = 0x7f0e006c;
    public static final int design_menu_item_action_area = 0x7f0e006d;
    public static final int design_navigation_item = 0x7f0e006e;
    public static final int design_navigation_item_header = 0x7f0e006f;
    public static final int design_navigation_item_separator = 0x7f0e0070;
    public static final int design_navigation_item_subheader = 0x7f0e0071;
    public static final int design_navigation_menu = 0x7f0e0072;
    public static final int design_navigation_menu_item = 0x7f0e0073;
    public static final int design_text_input_end_icon = 0x7f0e0074;
    public static final int design_text_input_start_icon = 0x7f0e0075;
    /**
     * Another gap: design_text_input_start_icon ends at 0x7f0e0075 and this field jumps to
     * 0x7f0e0082, skipping 12 values.
     */
    public static final int dp_example = 0x7f0e0082;
    public static final int dynamic_feature_install_fragment = 0x7f0e0083;
    public static final int fragment_chat;
    public static final int fragment_gallery_permission_dialog;
    public static final int input_method_extract_view = 0x7f0e00ce;
    public static final int list_loading;
    public static final int list_popup_item;
    public static final int message_input_view;
    /**
     * The mtrl_ run is contiguous from 0x7f0e00ec to 0x7f0e0107, 28 fields, and the notification_
     * run carries on at 0x7f0e0108 without a gap.
     */
    public static final int mtrl_alert_dialog = 0x7f0e00ec;
    public static final int mtrl_alert_dialog_actions = 0x7f0e00ed;
    public static final int mtrl_alert_dialog_title = 0x7f0e00ee;
    public static final int mtrl_alert_select_dialog_item = 0x7f0e00ef;
    public static final int mtrl_alert_select_dialog_multichoice = 0x7f0e00f0;
    public static final int mtrl_alert_select_dialog_singlechoice = 0x7f0e00f1;
    public static final int mtrl_calendar_day = 0x7f0e00f2;
    public static final int mtrl_calendar_day_of_week = 0x7f0e00f3;
    public static final int mtrl_calendar_days_of_week = 0x7f0e00f4;
    public static final int mtrl_calendar_horizontal = 0x7f0e00f5;
    public static final int mtrl_calendar_month = 0x7f0e00f6;
    public static final int mtrl_calendar_month_labeled = 0x7f0e00f7;
    public static final int mtrl_calendar_month_navigation = 0x7f0e00f8;
    public static final int mtrl_calendar_months = 0x7f0e00f9;
    public static final int mtrl_calendar_vertical = 0x7f0e00fa;
    public static final int mtrl_calendar_year = 0x7f0e00fb;
    public static final int mtrl_layout_snackbar = 0x7f0e00fc;
    public static final int mtrl_layout_snackbar_include = 0x7f0e00fd;
    public static final int mtrl_picker_actions = 0x7f0e00fe;
    public static final int mtrl_picker_dialog = 0x7f0e00ff;
    public static final int mtrl_picker_fullscreen = 0x7f0e0100;
    public static final int mtrl_picker_header_dialog = 0x7f0e0101;
    public static final int mtrl_picker_header_fullscreen = 0x7f0e0102;
    public static final int mtrl_picker_header_selection_text = 0x7f0e0103;
    public static final int mtrl_picker_header_title_text = 0x7f0e0104;
    public static final int mtrl_picker_header_toggle = 0x7f0e0105;
    public static final int mtrl_picker_text_input_date = 0x7f0e0106;
    public static final int mtrl_picker_text_input_date_range = 0x7f0e0107;
    public static final int notification_action = 0x7f0e0108;
    public static final int notification_action_tombstone = 0x7f0e0109;
    public static final int notification_media_action = 0x7f0e010a;
    public static final int notification_media_cancel_action = 0x7f0e010b;
    public static final int notification_template_big_media = 0x7f0e010c;
    public static final int notification_template_big_media_custom = 0x7f0e010d;
    public static final int notification_template_big_media_narrow = 0x7f0e010e;
    public static final int notification_template_big_media_narrow_custom = 0x7f0e010f;
    public static final int notification_template_custom_big = 0x7f0e0110;
    public static final int notification_template_icon_group = 0x7f0e0111;
    public static final int notification_template_lines_media = 0x7f0e0112;
    public static final int notification_template_media = 0x7f0e0113;
    public static final int notification_template_media_custom = 0x7f0e0114;
    public static final int notification_template_part_chronometer = 0x7f0e0115;
    public static final int notification_template_part_time = 0x7f0e0116;
    /**
     * The six row_ fields are blank finals whose static-block values run consecutively from
     * 0x7f0e0127 to 0x7f0e012c. They sit between notification_template_part_time (0x7f0e0116) and
     * sdp_example (0x7f0e012e).
     */
    public static final int row_chat_partner;
    public static final int row_chat_user;
    public static final int row_file_partner;
    public static final int row_file_user;
    public static final int row_image_partner;
    public static final int row_image_user;
    public static final int sdp_example = 0x7f0e012e;
    public static final int select_dialog_item_material = 0x7f0e0130;
    public static final int select_dialog_multichoice_material = 0x7f0e0131;
    public static final int select_dialog_singlechoice_material = 0x7f0e0132;
    public static final int sp_example = 0x7f0e0133;
    public static final int ssp_example = 0x7f0e0135;
    public static final int support_simple_spinner_dropdown_item = 0x7f0e0136;
    /**
     * The test_ fields run contiguously from 0x7f0e0138 to 0x7f0e0140, nine values.
     */
    public static final int test_action_chip = 0x7f0e0138;
    public static final int test_chip_zero_corner_radius = 0x7f0e0139;
    public static final int test_design_checkbox = 0x7f0e013a;
    public static final int test_design_radiobutton = 0x7f0e013b;
    public static final int test_reflow_chipgroup = 0x7f0e013c;
    public static final int test_toolbar = 0x7f0e013d;
    public static final int test_toolbar_custom_background = 0x7f0e013e;
    public static final int test_toolbar_elevation = 0x7f0e013f;
    public static final int test_toolbar_surface = 0x7f0e0140;
    /**
     * The last five fields run consecutively from 0x7f0e0153 to 0x7f0e0157, the largest value in
     * the class.
     */
    public static final int text_view_with_line_height_from_appearance = 0x7f0e0153;
    public static final int text_view_with_line_height_from_layout = 0x7f0e0154;
    public static final int text_view_with_line_height_from_style = 0x7f0e0155;
    public static final int text_view_with_theme_line_height = 0x7f0e0156;
    public static final int text_view_without_line_height = 0x7f0e0157;

    // Assigned at class initialization, so these are not compile-time constants.
    static {
        // When another class reads a field assigned here, it does so through a runtime field
        // access that first triggers initialization of this class. The declared constants are
        // instead copied into the reading class when that class is compiled. Changing one of these
        // values therefore reaches callers without recompiling them.
        activity_image_viewer = 0x7f0e002f;
        chat_list_empty_view = 0x7f0e0057;
        connection_status_view = 0x7f0e005e;
        custom_button = 0x7f0e0064;
        custom_toast = 0x7f0e0066;
        // Each field here is assigned once. A second assignment to the same blank final, or a read
        // of one by simple name before its assignment in this block, would be rejected by the
        // compiler.
        fragment_chat = 0x7f0e008a;
        fragment_gallery_permission_dialog = 0x7f0e009a;
        list_loading = 0x7f0e00d5;
        list_popup_item = 0x7f0e00d6;
        message_input_view = 0x7f0e00d7;
        row_chat_partner = 0x7f0e0127;
        row_chat_user = 0x7f0e0128;
        row_file_partner = 0x7f0e0129;
        row_file_user = 0x7f0e012a;
        row_image_partner = 0x7f0e012b;
        row_image_user = 0x7f0e012c;
    }
}
