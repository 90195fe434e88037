/*
 * Holds a flat table of named int identifiers that other code reads as static fields, for example
 * ViewIds.sendButton. Most fields are given a literal in their declaration, which makes them
 * compile-time constants: the compiler copies the number into each class that reads them. The
 * other 36 are declared without a value and filled in by the static block at the end, so their
 * values are read from this class at run time. Nothing here is mutable and there are no methods,
 * so the only ordering rule is that the static block has run before those 36 fields are read, and
 * the JVM ensures that on first access.
 */
package app.chat;

/**
 * Final, so no subclass can add fields or hide these ids, and every member is static, so reading
 * an id never needs an instance. The values rise in the same order as the names are declared, and
 * that declared order is alphabetical by name, so a maintainer adding an id can find its place by
 * name. Neighbouring values are not always consecutive, though. For example, 2131427380 is skipped
 * between accessibility_custom_action_9 and action0.
 */
public final class ViewIds {
    /**
     * Because the initializer is a literal, BOTTOM_END is a compile-time constant. A class that
     * reads it has 2131427329 copied in when it is compiled, so editing the number here does not
     * reach that class until it is also recompiled. Fields of this kind may also be used as case
     * labels in a switch statement.
     */
    public static final int BOTTOM_END = 2131427329;

    public static final int BOTTOM_START = 2131427330;

    public static final int TOP_END = 2131427338;

    public static final int TOP_START = 2131427339;

    public static final int accessibility_action_clickable_span = 2131427347;

    /**
     * The 32 accessibility_custom_action fields, _0 through _31, take the unbroken run 2131427348
     * through 2131427379. They are numbered in text order of their names, not by the number in the
     * suffix.
     */
    public static final int accessibility_custom_action_0 = 2131427348;

    public static final int accessibility_custom_action_1 = 2131427349;

    /**
     * Because of that text order, _10 follows _1 directly: _0 is 2131427348, _1 is 2131427349 and
     * _10 is 2131427350, while _2 only arrives at 2131427360. Code that computes an id as _0 plus
     * an index, say _0 + 2, gets 2131427350, which is the value of _10, not _2. A lookup by index
     * has to go through the named fields.
     */
    public static final int accessibility_custom_action_10 = 2131427350;

    public static final int accessibility_custom_action_11 = 2131427351;

    public static final int accessibility_custom_action_12 = 2131427352;

    public static final int accessibility_custom_action_13 = 2131427353;

    public static final int accessibility_custom_action_14 = 2131427354;

    public static final int accessibility_custom_action_15 = 2131427355;

    public static final int accessibility_custom_action_16 = 2131427356;

    public static final int accessibility_custom_action_17 = 2131427357;

    public static final int accessibility_custom_action_18 = 2131427358;

    public static final int accessibility_custom_action_19 = 2131427359;

    public static final int accessibility_custom_action_2 = 2131427360;

    public static final int accessibility_custom_action_20 = 2131427361;

    public static final int accessibility_custom_action_21 = 2131427362;

    public static final int accessibility_custom_action_22 = 2131427363;

    public static final int accessibility_custom_action_23 = 2131427364;

    public static final int accessibility_custom_action_24 = 2131427365;

    public static final int accessibility_custom_action_25 = 2131427366;

    public static final int accessibility_custom_action_26 = 2131427367;

    public static final int accessibility_custom_action_27 = 2131427368;

    public static final int accessibility_custom_action_28 = 2131427369;

    public static final int accessibility_custom_action_29 = 2131427370;

    public static final int accessibility_custom_action_3 = 2131427371;

    public static final int accessibility_custom_action_30 = 2131427372;

    public static final int accessibility_custom_action_31 = 2131427373;

    public static final int accessibility_custom_action_4 = 2131427374;

    public static final int accessibility_custom_action_5 = 2131427375;

    public static final int accessibility_custom_action_6 = 2131427376;

    public static final int accessibility_custom_action_7 = 2131427377;

    public static final int accessibility_custom_action_8 = 2131427378;

    public static final int accessibility_custom_action_9 = 2131427379;

    public static final int action0 = 2131427381;

    public static final int action_bar = 2131427384;

    public static final int action_bar_activity_content = 2131427385;

    public static final int action_bar_container = 2131427386;

    public static final int action_bar_root = 2131427387;

    public static final int action_bar_spinner = 2131427388;

    public static final int action_bar_subtitle = 2131427389;

    public static final int action_bar_title = 2131427390;

    public static final int action_container = 2131427391;

    public static final int action_context_bar = 2131427392;

    public static final int action_divider = 2131427393;

    public static final int action_image = 2131427394;

    public static final int action_menu_divider = 2131427395;

    public static final int action_menu_presenter = 2131427396;

    public static final int action_mode_bar = 2131427397;

    public static final int action_mode_bar_stub = 2131427398;

    public static final int action_mode_close_button = 2131427399;

    public static final int action_text = 2131427401;

    public static final int actions = 2131427402;

    public static final int activity_chooser_view_content = 2131427440;

    public static final int add = 2131427458;

    public static final int alertTitle = 2131427485;

    public static final int all = 2131427486;

    /**
     * Blank final: declared without a value and set to 2131427519 in the static block. Because it
     * is not a constant expression, it cannot be a switch case label, and readers fetch it from
     * this class at run time instead of holding a copied number. The first such read also triggers
     * initialization of the class.
     */
    public static final int applyButton;

    public static final int async = 2131427528;

    public static final int auto = 2131427539;

    /**
     * avatar and avatarImage, assigned 2131427544 and 2131427545 in the static block, are separate
     * ids one apart. A view looked up with one does not match a view tagged with the other.
     */
    public static final int avatar;

    public static final int avatarImage;

    public static final int blocking = 2131427595;

    public static final int bottom = 2131427608;

    public static final int bubbleContainer;

    public static final int buttonPanel = 2131427672;

    public static final int buttonRoot;

    public static final int cancel_action = 2131427696;

    public static final int cancel_button = 2131427697;

    public static final int center = 2131427748;

    /**
     * chatFragment is a compile-time constant, while chatFragmentContainerRoot, one value higher
     * at 2131427779, is a blank final. The two kinds sit side by side, so whether a name can serve
     * as a switch label, or is copied into callers, depends only on its own declaration.
     */
    public static final int chatFragment = 2131427778;

    public static final int chatFragmentContainerRoot;

    public static final int checkbox = 2131427792;

    public static final int checked = 2131427793;

    public static final int chip = 2131427799;

    public static final int chip1 = 2131427800;

    public static final int chip2 = 2131427801;

    public static final int chip3 = 2131427802;

    public static final int chip_group = 2131427803;

    public static final int chronometer = 2131427807;

    public static final int clear_text = 2131427818;

    public static final int closeButton;

    public static final int coil_bitmap = 2131427834;

    public static final int coil_request_manager = 2131427835;

    public static final int confirm_button = 2131427878;

    /**
     * connectionStateView and connectionStateViewRoot get the adjacent values 2131427881 and
     * 2131427882 from the static block. Their declared order and their value order agree, as they
     * do for every blank final here.
     */
    public static final int connectionStateView;

    public static final int connectionStateViewRoot;

    public static final int container = 2131427891;

    public static final int content = 2131427895;

    public static final int contentPanel = 2131427899;

    public static final int coordinator = 2131427925;

    public static final int custom = 2131427978;

    public static final int customEmptyViewContainer;

    public static final int customPanel = 2131427981;

    public static final int cut = 2131427985;

    public static final int date_picker_actions = 2131427995;

    public static final int decor_content_parent = 2131427998;

    public static final int defaultStrategy = 2131427999;

    public static final int default_activity_button = 2131428000;

    public static final int descriptionLabel;

    public static final int design_bottom_sheet = 2131428006;

    public static final int design_menu_item_action_area = 2131428007;

    public static final int design_menu_item_action_area_stub = 2131428008;

    public static final int design_menu_item_text = 2131428009;

    public static final int design_navigation_view = 2131428010;

    public static final int dfn_progress_fragment = 2131428015;

    public static final int dialog_button = 2131428017;

    public static final int divider;

    public static final int dropdown_menu = 2131428052;

    public static final int edit_query = 2131428055;

    public static final int emptyView;

    public static final int end = 2131428065;

    public static final int end_padder = 2131428071;

    public static final int expand_activities_button = 2131428086;

    public static final int expanded_menu = 2131428089;

    public static final int fade = 2131428123;

    public static final int fill = 2131428140;

    public static final int filled = 2131428144;

    public static final int fixed = 2131428158;

    public static final int floating = 2131428175;

    public static final int forever = 2131428183;

    public static final int fragment_container_view_tag = 2131428189;

    public static final int ghost_view = 2131428218;

    public static final int ghost_view_holder = 2131428219;

    public static final int give_us_a_review_landmine_button = 2131428221;

    public static final int give_us_a_review_landmine_main_layout = 2131428222;

    public static final int give_us_a_review_landmine_text_1 = 2131428223;

    public static final int give_us_a_review_landmine_text_2 = 2131428224;

    public static final int gone = 2131428255;

    public static final int group_divider = 2131428278;

    public static final int home = 2131428314;

    public static final int icon = 2131428318;

    public static final int icon_group = 2131428322;

    public static final int image;

    public static final int info = 2131428361;

    public static final int inputBackground = 2131428378;

    public static final int inputDivider = 2131428382;

    public static final int inputExtractAccessories = 2131428383;

    public static final int inputExtractAction = 2131428384;

    public static final int installation_progress = 2131428386;

    public static final int invisible = 2131428393;

    public static final int italic = 2131428409;

    public static final int item_touch_helper_previous_elevation = 2131428421;

    public static final int labelText;

    public static final int labeled = 2131428429;

    public static final int largeLabel = 2131428445;

    public static final int left = 2131428475;

    public static final int line1 = 2131428533;

    public static final int line3 = 2131428534;

    public static final int listLoadingProgress;

    public static final int listMode = 2131428544;

    public static final int list_item = 2131428546;

    public static final int loading;

    /**
     * loadingProgress, set to 2131428567 in the static block, and loadingProgressbar, the constant
     * 2131428568, are distinct ids. Swapping these two near-identical names silently selects the
     * other value, and the compiler reports nothing.
     */
    public static final int loadingProgress;

    public static final int loadingProgressbar = 2131428568;

    public static final int loadingView;

    public static final int masked = 2131428600;

    public static final int media_actions = 2131428604;

    public static final int message;

    /**
     * messageBgHelper is a constant, 2131428618, that falls between the blank finals message
     * (2131428617) and messageInput (2131428620). The full numeric sequence can therefore only be
     * seen by reading the declarations and the static block together.
     */
    public static final int messageBgHelper = 2131428618;

    public static final int messageInput;

    public static final int messageInputView;

    public static final int messageMetaData;

    public static final int messagePopup;

    public static final int mini = 2131428642;

    public static final int month_grid = 2131428659;

    public static final int month_navigation_bar = 2131428660;

    public static final int month_navigation_fragment_toggle = 2131428661;

    public static final int month_navigation_next = 2131428662;

    public static final int month_navigation_previous = 2131428663;

    public static final int month_title = 2131428664;

    public static final int mtrl_calendar_day_selector_frame = 2131428719;

    public static final int mtrl_calendar_days_of_week = 2131428720;

    public static final int mtrl_calendar_frame = 2131428721;

    public static final int mtrl_calendar_main_pane = 2131428722;

    public static final int mtrl_calendar_months = 2131428723;

    public static final int mtrl_calendar_selection_frame = 2131428724;

    public static final int mtrl_calendar_text_input_frame = 2131428725;

    public static final int mtrl_calendar_year_selector_frame = 2131428726;

    public static final int mtrl_card_checked_layer_id = 2131428727;

    public static final int mtrl_child_content_container = 2131428728;

    public static final int mtrl_internal_children_alpha_tag = 2131428729;

    public static final int mtrl_motion_snapshot_view = 2131428730;

    public static final int mtrl_picker_fullscreen = 2131428731;

    public static final int mtrl_picker_header = 2131428732;

    public static final int mtrl_picker_header_selection_text = 2131428733;

    public static final int mtrl_picker_header_title_and_selection = 2131428734;

    public static final int mtrl_picker_header_toggle = 2131428735;

    public static final int mtrl_picker_text_input_date = 2131428736;

    public static final int mtrl_picker_text_input_range_end = 2131428737;

    public static final int mtrl_picker_text_input_range_start = 2131428738;

    public static final int mtrl_picker_title_text = 2131428739;

    public static final int multiply = 2131428740;

    public static final int nav_chat_xml = 2131428759;

    public static final int nav_controller_view_tag = 2131428760;

    public static final int nav_host_fragment_container = 2131428761;

    public static final int navigation_header_container = 2131428764;

    public static final int nonExistent = 2131428797;

    public static final int none = 2131428798;

    public static final int normal = 2131428799;

    public static final int notification_background = 2131428805;

    public static final int notification_main_column = 2131428806;

    public static final int notification_main_column_container = 2131428807;

    public static final int off = 2131428813;

    public static final int on = 2131428823;

    /**
     * optionItem is a blank final holding 2131428834, while optionItemRoot directly below is the
     * constant 2131428835. Only optionItemRoot may be used where a constant expression is
     * required.
     */
    public static final int optionItem;

    public static final int optionItemRoot = 2131428835;

    public static final int outline = 2131428846;

    public static final int packed = 2131428855;

    public static final int parallax = 2131428860;

    public static final int parent = 2131428861;

    public static final int parentPanel = 2131428862;

    public static final int parent_matrix = 2131428864;

    public static final int password_toggle = 2131428875;

    public static final int percent = 2131428877;

    public static final int permissionDescription;

    public static final int photoView;

    public static final int pickImageButton;

    public static final int pin = 2131428890;

    public static final int progress_action = 2131428981;

    public static final int progress_circular = 2131428983;

    public static final int progress_horizontal = 2131428984;

    public static final int progress_icon = 2131428985;

    public static final int progress_title = 2131428986;

    public static final int radio = 2131428995;

    public static final int recyclerView;

    public static final int right = 2131429056;

    public static final int right_icon = 2131429062;

    public static final int right_side = 2131429063;

    public static final int rootContainer = 2131429074;

    public static final int rounded = 2131429079;

    /**
     * Like every field here, row_index_key is public and static, so any class can read it. Being
     * final, it can never be reassigned from outside.
     */
    public static final int row_index_key = 2131429084;

    public static final int saveButton;

    public static final int save_non_transition_alpha = 2131429090;

    public static final int save_overlay_view = 2131429091;

    public static final int scale = 2131429093;

    public static final int screen = 2131429106;

    public static final int scrollDownIcon;

    public static final int scrollIndicatorDown = 2131429110;

    public static final int scrollIndicatorUp = 2131429111;

    public static final int scrollView = 2131429113;

    public static final int scrollable = 2131429116;

    public static final int search_badge = 2131429123;

    public static final int search_bar = 2131429124;

    public static final int search_button = 2131429125;

    public static final int search_close_btn = 2131429126;

    public static final int search_edit_frame = 2131429127;

    public static final int search_go_btn = 2131429128;

    public static final int search_mag_icon = 2131429129;

    public static final int search_plate = 2131429130;

    public static final int search_src_text = 2131429131;

    public static final int search_voice_btn = 2131429132;

    public static final int select_dialog_listview = 2131429151;

    public static final int selected = 2131429152;

    /**
     * sendButton is assigned 2131429167 in the static block. A switch over clicked ids that needs
     * this value must compare it with if/else, because a case label cannot name a blank final.
     */
    public static final int sendButton;

    public static final int shortcut = 2131429207;

    public static final int slide = 2131429241;

    public static final int smallLabel = 2131429251;

    public static final int snackbar_action = 2131429256;

    public static final int snackbar_text = 2131429257;

    public static final int spacer = 2131429264;

    public static final int special_effects_controller_view_tag = 2131429276;

    public static final int split_action_bar = 2131429278;

    public static final int spread = 2131429279;

    public static final int spread_inside = 2131429280;

    public static final int src_atop = 2131429283;

    public static final int src_in = 2131429284;

    public static final int src_over = 2131429285;

    public static final int start = 2131429305;

    public static final int stateMessage;

    public static final int status_bar_latest_event_content = 2131429340;

    public static final int stretch = 2131429353;

    public static final int submenuarrow = 2131429374;

    public static final int submit_area = 2131429375;

    public static final int tabMode = 2131429394;

    public static final int tag_accessibility_actions = 2131429406;

    public static final int tag_accessibility_clickable_spans = 2131429407;

    public static final int tag_accessibility_heading = 2131429408;

    public static final int tag_accessibility_pane_title = 2131429409;

    public static final int tag_screen_reader_focusable = 2131429413;

    public static final int tag_transition_group = 2131429415;

    public static final int tag_unhandled_key_event_manager = 2131429416;

    public static final int tag_unhandled_key_listeners = 2131429417;

    public static final int test_checkbox_android_button_tint = 2131429469;

    public static final int test_checkbox_app_button_tint = 2131429470;

    public static final int test_radiobutton_android_button_tint = 2131429471;

    public static final int test_radiobutton_app_button_tint = 2131429472;

    /**
     * text is a blank final, 2131429473, and text2 is the constant 2131429478. The shared prefix
     * does not mean the values are consecutive; four other values lie between them.
     */
    public static final int text;

    public static final int text2 = 2131429478;

    public static final int textSpacerNoButtons = 2131429490;

    public static final int textSpacerNoTitle = 2131429491;

    public static final int text_input_end_icon = 2131429501;

    public static final int text_input_start_icon = 2131429502;

    public static final int textinput_counter = 2131429507;

    public static final int textinput_error = 2131429508;

    public static final int textinput_helper_text = 2131429509;

    public static final int textinput_placeholder = 2131429510;

    public static final int textinput_prefix_text = 2131429511;

    public static final int textinput_suffix_text = 2131429512;

    public static final int time = 2131429535;

    public static final int title = 2131429550;

    public static final int titleDividerNoCustom = 2131429559;

    public static final int titleLabel;

    public static final int title_template = 2131429571;

    public static final int toastRoot;

    public static final int top = 2131429584;

    public static final int topPanel = 2131429591;

    public static final int touch_outside = 2131429596;

    public static final int transition_current_scene = 2131429597;

    public static final int transition_layout_save = 2131429598;

    public static final int transition_position = 2131429599;

    public static final int transition_scene_layoutid_cache = 2131429600;

    public static final int transition_transform = 2131429601;

    public static final int unchecked = 2131429619;

    public static final int uniform = 2131429620;

    public static final int unlabeled = 2131429622;

    public static final int up = 2131429623;

    public static final int view_offset_helper = 2131429711;

    public static final int view_tree_lifecycle_owner = 2131429713;

    public static final int view_tree_saved_state_registry_owner = 2131429714;

    public static final int view_tree_view_model_store_owner = 2131429715;

    public static final int visible = 2131429718;

    public static final int visible_removing_fragment_view_tag = 2131429719;

    public static final int withinBounds = 2131429750;

    public static final int wrap = 2131429758;

    public static final int wrap_content = 2131429759;

    /**
     * zero_corner_chip has the largest value in the class, 2131429792. That leaves 16053855 below
     * Integer.MAX_VALUE, 2147483647. An int sum of two ids, or an offset larger than that gap,
     * overflows and wraps to a negative number.
     */
    public static final int zero_corner_chip = 2131429792;

    // These ids are assigned at class initialization rather than as compile-time constants.
    static {
        // Java requires each of the 36 blank finals to be assigned exactly once in this block. The
        // class fails to compile if one is left out or assigned twice. No line reads another
        // field, so the order of these lines does not change any result. They follow the
        // declaration order, and their values ascend from 2131427519 to 2131429574.
        applyButton = 2131427519;
        avatar = 2131427544;
        avatarImage = 2131427545;
        bubbleContainer = 2131427643;
        buttonRoot = 2131427673;
        chatFragmentContainerRoot = 2131427779;
        closeButton = 2131427827;
        connectionStateView = 2131427881;
        connectionStateViewRoot = 2131427882;
        customEmptyViewContainer = 2131427980;
        descriptionLabel = 2131428005;
        divider = 2131428029;
        emptyView = 2131428064;
        image = 2131428332;
        labelText = 2131428428;
        listLoadingProgress = 2131428543;
        loading = 2131428557;
        loadingProgress = 2131428567;
        loadingView = 2131428574;
        // message gets 2131428617, just below the constant messageBgHelper at 2131428618. A value
        // added here has to avoid every number in the class, the constant declarations above
        // included, not only those in this block.
        message = 2131428617;
        messageInput = 2131428620;
        messageInputView = 2131428623;
        messageMetaData = 2131428624;
        messagePopup = 2131428625;
        optionItem = 2131428834;
        permissionDescription = 2131428884;
        photoView = 2131428886;
        pickImageButton = 2131428887;
        recyclerView = 2131429013;
        saveButton = 2131429089;
        scrollDownIcon = 2131429109;
        sendButton = 2131429167;
        stateMessage = 2131429330;
        // text gets 2131429473 here. Code that reads ViewIds.text observes this assignment,
        // because the field is not a constant that the compiler could copy into that code.
        text = 2131429473;
        titleLabel = 2131429564;
        // toastRoot, 2131429574, is the largest value set in this block. No code in the class
        // writes any field after this block, so all 36 keep these values for as long as the class
        // stays loaded.
        toastRoot = 2131429574;
    }
}
