/*
 * Holds named int constants in a final class that has only static fields and one static
 * initializer. Most fields get their value inline, so they are compile-time constants that javac
 * copies into any class that reads them. Eleven fields are declared blank and assigned in the
 * static block instead. A read of one of those goes through the field at run time and first runs
 * this class's initialization. All values are distinct, so any one identifies a single name.
 */
package app.res.material.resource;

/**
 * Has no explicit constructor, so Java adds a public no-argument one. Nothing here relies on
 * instances; every member is a static field.
 */
public final class layout {
    /**
     * Values rise in declaration order, mostly by one per field: 2131623936 here, 2131623937 on
     * the next line, and so on up to 2131623963 for abc_tooltip.
     */
    public static final int abc_action_bar_title_item = 2131623936;
    public static final int abc_action_bar_up_container = 2131623937;
    public static final int abc_action_menu_item_layout = 2131623938;
    public static final int abc_action_menu_layout = 2131623939;
    public static final int abc_action_mode_bar = 2131623940;
    public static final int abc_action_mode_close_item_material = 2131623941;
    public static final int abc_activity_chooser_view = 2131623942;
    public static final int abc_activity_chooser_view_list_item = 2131623943;
    public static final int abc_alert_dialog_button_bar_material = 2131623944;
    public static final int abc_alert_dialog_material = 2131623945;
    public static final int abc_alert_dialog_title_material = 2131623946;
    public static final int abc_cascading_menu_item_layout = 2131623947;
    public static final int abc_dialog_title_material = 2131623948;
    public static final int abc_expanded_menu_layout = 2131623949;
    public static final int abc_list_menu_item_checkbox = 2131623950;
    public static final int abc_list_menu_item_icon = 2131623951;
    public static final int abc_list_menu_item_layout = 2131623952;
    public static final int abc_list_menu_item_radio = 2131623953;
    public static final int abc_popup_menu_header_item_layout = 2131623954;
    public static final int abc_popup_menu_item_layout = 2131623955;
    public static final int abc_screen_content_include = 2131623956;
    public static final int abc_screen_simple = 2131623957;
    public static final int abc_screen_simple_overlay_action_mode = 2131623958;
    public static final int abc_screen_toolbar = 2131623959;
    public static final int abc_search_dropdown_item_icons_2line = 2131623960;
    public static final int abc_search_view = 2131623961;
    public static final int abc_select_dialog_material = 2131623962;
    public static final int abc_tooltip = 2131623963;
    /**
     * The sequence jumps here from 2131623963 to 2131624037. Code that computes one of these
     * values from its neighbour by adding an offset would get the wrong result across such a gap.
     */
    public static final int custom_dialog = 2131624037;
    public static final int design_bottom_navigation_item = 2131624039;
    public static final int design_bottom_sheet_dialog = 2131624040;
    public static final int design_layout_snackbar = 2131624041;
    public static final int design_layout_snackbar_include = 2131624042;
    public static final int design_layout_tab_icon = 2131624043;
    public static final int design_layout_tab_text = 2131624044;
    public static final int design_menu_item_action_area = 2131624045;
    public static final int design_navigation_item = 2131624046;
    public static final int design_navigation_item_header = 2131624047;
    public static final int design_navigation_item_separator = 2131624048;
    public static final int design_navigation_item_subheader = 2131624049;
    public static final int design_navigation_menu = 2131624050;
    /**
     * This field and the next two are blank finals. Java requires exactly one assignment to each
     * before the static block ends, which the block below supplies. Adding an initializer here as
     * well would not compile.
     */
    public static final int design_navigation_menu_item;
    public static final int design_text_input_end_icon;
    public static final int design_text_input_start_icon;
    public static final int mtrl_alert_dialog = 2131624172;
    public static final int mtrl_alert_dialog_actions = 2131624173;
    public static final int mtrl_alert_dialog_title = 2131624174;
    public static final int mtrl_alert_select_dialog_item = 2131624175;
    public static final int mtrl_alert_select_dialog_multichoice = 2131624176;
    public static final int mtrl_alert_select_dialog_singlechoice = 2131624177;
    /**
     * Blank finals are interleaved with inline ones. Their values fill holes in the inline run:
     * 2131624178 and 2131624179 sit just before mtrl_calendar_days_of_week at 2131624180.
     */
    public static final int mtrl_calendar_day;
    public static final int mtrl_calendar_day_of_week;
    public static final int mtrl_calendar_days_of_week = 2131624180;
    public static final int mtrl_calendar_horizontal;
    public static final int mtrl_calendar_month = 2131624182;
    public static final int mtrl_calendar_month_labeled;
    public static final int mtrl_calendar_month_navigation = 2131624184;
    public static final int mtrl_calendar_months = 2131624185;
    /**
     * mtrl_calendar_vertical and mtrl_calendar_year take 2131624186 and 2131624187. Those close
     * the run between mtrl_calendar_months at 2131624185 and mtrl_layout_snackbar at 2131624188.
     */
    public static final int mtrl_calendar_vertical;
    public static final int mtrl_calendar_year;
    public static final int mtrl_layout_snackbar = 2131624188;
    public static final int mtrl_layout_snackbar_include = 2131624189;
    public static final int mtrl_picker_actions = 2131624190;
    /**
     * This field and the next get 2131624191 and 2131624192 from the static block. They sit
     * between mtrl_picker_actions at 2131624190 and mtrl_picker_header_dialog at 2131624193.
     */
    public static final int mtrl_picker_dialog;
    public static final int mtrl_picker_fullscreen;
    public static final int mtrl_picker_header_dialog = 2131624193;
    public static final int mtrl_picker_header_fullscreen = 2131624194;
    public static final int mtrl_picker_header_selection_text = 2131624195;
    public static final int mtrl_picker_header_title_text = 2131624196;
    public static final int mtrl_picker_header_toggle = 2131624197;
    public static final int mtrl_picker_text_input_date = 2131624198;
    public static final int mtrl_picker_text_input_date_range = 2131624199;
    public static final int notification_action = 2131624200;
    public static final int notification_action_tombstone = 2131624201;
    /**
     * The values skip from 2131624201 to 2131624208, so six values between them belong to no field
     * here. The later runs also have gaps, for example 2131624214 to 2131624240.
     */
    public static final int notification_template_custom_big = 2131624208;
    public static final int notification_template_icon_group = 2131624209;
    public static final int notification_template_part_chronometer = 2131624213;
    public static final int notification_template_part_time = 2131624214;
    public static final int select_dialog_item_material = 2131624240;
    public static final int select_dialog_multichoice_material = 2131624241;
    public static final int select_dialog_singlechoice_material = 2131624242;
    public static final int support_simple_spinner_dropdown_item = 2131624246;
    /**
     * The fields from here to the end keep the rising order; the last is 2131624279.
     */
    public static final int test_action_chip = 2131624248;
    public static final int test_chip_zero_corner_radius = 2131624249;
    public static final int test_design_checkbox = 2131624250;
    public static final int test_design_radiobutton = 2131624251;
    public static final int test_reflow_chipgroup = 2131624252;
    public static final int test_toolbar = 2131624253;
    public static final int test_toolbar_custom_background = 2131624254;
    public static final int test_toolbar_elevation = 2131624255;
    public static final int test_toolbar_surface = 2131624256;
    public static final int text_view_with_line_height_from_appearance = 2131624275;
    public static final int text_view_with_line_height_from_layout = 2131624276;
    public static final int text_view_with_line_height_from_style = 2131624277;
    public static final int text_view_with_theme_line_height = 2131624278;
    public static final int text_view_without_line_height = 2131624279;

    static {
        // Runs once, when the class is initialized, and assigns each blank final declared above
        // exactly once. Because these are not compile-time constants, they cannot serve as switch
        // case labels. The inline fields can.
        design_navigation_menu_item = 2131624051;
        design_text_input_end_icon = 2131624052;
        design_text_input_start_icon = 2131624053;
        // These six values continue the mtrl_calendar run. The inline fields hold 2131624180,
        // 2131624182, 2131624184 and 2131624185, and these take the free values 2131624178,
        // 2131624179, 2131624181, 2131624183, 2131624186 and 2131624187.
        mtrl_calendar_day = 2131624178;
        mtrl_calendar_day_of_week = 2131624179;
        mtrl_calendar_horizontal = 2131624181;
        mtrl_calendar_month_labeled = 2131624183;
        mtrl_calendar_vertical = 2131624186;
        mtrl_calendar_year = 2131624187;
        // These are the last assignments. After this the class holds all eleven deferred values,
        // and none of them equals any inline value.
        mtrl_picker_dialog = 2131624191;
        mtrl_picker_fullscreen = 2131624192;
    }
}
