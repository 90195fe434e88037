/*
 * Holds int ids for drawables, with values that rise in the same order as the field names are
 * declared. Most fields take a literal initializer, which makes them compile-time constants that
 * javac copies into every class that reads them. mr_group_collapse and mr_group_expand are blank
 * finals set in the static initializer, so they are read from this class at run time. Numbered
 * frame sets and dark/light pairs sit on consecutive values, but the runs between name prefixes
 * leave gaps, so no arithmetic across prefixes is sound.
 */
package app.resources;

/**
 * R.drawable.* ids for the library
 */
public final class DrawableIds {
    /**
     * A literal initializer makes each of these fields a constant variable, so javac copies the
     * number into every class that reads it. Changing a value here does not reach classes already
     * compiled against the old one until they are rebuilt. This run spans 2131230728 to
     * 2131230807, which is 80 values for 72 names, so eight values in the range have no field.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230728;
    public static final int abc_action_bar_item_background_material = 2131230729;
    public static final int abc_btn_borderless_material = 2131230730;
    /**
     * Values skip where no entry exists: this field is 2131230731 and the next is 2131230733, so
     * 2131230732 has no name here. Stepping through ids by adding one would land on such a hole.
     */
    public static final int abc_btn_check_material = 2131230731;
    /**
     * The two check frames sit on adjacent values, 2131230733 and 2131230734, in the order their
     * numeric suffixes sort. The radio and switch frames below follow the same pattern.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230733;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230734;
    public static final int abc_btn_colored_material = 2131230735;
    public static final int abc_btn_default_mtrl_shape = 2131230736;
    /**
     * 2131230738 is skipped between this field and the first radio frame, the same one-value hole
     * as for the check frames.
     */
    public static final int abc_btn_radio_material = 2131230737;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230739;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230740;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230741;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230742;
    public static final int abc_cab_background_internal_bg = 2131230743;
    public static final int abc_cab_background_top_material = 2131230744;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230745;
    public static final int abc_control_background_material = 2131230746;
    public static final int abc_dialog_material_background = 2131230747;
    public static final int abc_edit_text_material = 2131230748;
    public static final int abc_ic_ab_back_material = 2131230749;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230750;
    public static final int abc_ic_clear_material = 2131230751;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230752;
    public static final int abc_ic_go_search_api_material = 2131230753;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230754;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230755;
    public static final int abc_ic_menu_overflow_material = 2131230756;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230757;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230758;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230759;
    public static final int abc_ic_search_api_material = 2131230760;
    public static final int abc_ic_voice_search_api_material = 2131230761;
    /**
     * The holo list entries pair dark and light on consecutive values with dark first, because the
     * values rise with the names and _dark sorts before _light.
     */
    public static final int abc_item_background_holo_dark = 2131230762;
    public static final int abc_item_background_holo_light = 2131230763;
    public static final int abc_list_divider_material = 2131230764;
    public static final int abc_list_divider_mtrl_alpha = 2131230765;
    public static final int abc_list_focused_holo = 2131230766;
    public static final int abc_list_longpressed_holo = 2131230767;
    public static final int abc_list_pressed_holo_dark = 2131230768;
    public static final int abc_list_pressed_holo_light = 2131230769;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230770;
    public static final int abc_list_selector_background_transition_holo_light = 2131230771;
    public static final int abc_list_selector_disabled_holo_dark = 2131230772;
    public static final int abc_list_selector_disabled_holo_light = 2131230773;
    public static final int abc_list_selector_holo_dark = 2131230774;
    public static final int abc_list_selector_holo_light = 2131230775;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230776;
    /**
     * 2131230777 is unused between the hardkey panel entry and this one.
     */
    public static final int abc_popup_background_mtrl_mult = 2131230778;
    public static final int abc_ratingbar_indicator_material = 2131230779;
    public static final int abc_ratingbar_material = 2131230780;
    public static final int abc_ratingbar_small_material = 2131230781;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230782;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230783;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230784;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230785;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230786;
    public static final int abc_seekbar_thumb_material = 2131230787;
    public static final int abc_seekbar_tick_mark_material = 2131230788;
    public static final int abc_seekbar_track_material = 2131230789;
    public static final int abc_spinner_mtrl_am_alpha = 2131230790;
    public static final int abc_spinner_textfield_background_material = 2131230791;
    /**
     * Two values, 2131230792 and 2131230793, go unnamed before this field.
     */
    public static final int abc_switch_thumb_material = 2131230794;
    public static final int abc_switch_track_mtrl_alpha = 2131230795;
    public static final int abc_tab_indicator_material = 2131230796;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230797;
    public static final int abc_text_cursor_material = 2131230798;
    /**
     * Three values, 2131230799 to 2131230801, go unnamed after abc_text_cursor_material, the
     * widest hole in the abc_ run.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 2131230802;
    public static final int abc_textfield_default_mtrl_alpha = 2131230803;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230804;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230805;
    public static final int abc_textfield_search_material = 2131230806;
    public static final int abc_vector_test = 2131230807;
    /**
     * The ic_ fields start at 2131231342, 535 past the last abc_ value, so the two prefixes occupy
     * separate ranges and no field of this class falls between them.
     */
    public static final int ic_audiotrack_dark = 2131231342;
    public static final int ic_audiotrack_light = 2131231343;
    public static final int ic_dialog_close_dark = 2131231381;
    public static final int ic_dialog_close_light = 2131231382;
    /**
     * The sixteen collapse frames use consecutive values, so frame n, counting 00 as 0, is
     * 2131231422 + n. Frame 07 gives 2131231429 and frame 15 gives 2131231437.
     */
    public static final int ic_group_collapse_00 = 2131231422;
    public static final int ic_group_collapse_01 = 2131231423;
    public static final int ic_group_collapse_02 = 2131231424;
    public static final int ic_group_collapse_03 = 2131231425;
    public static final int ic_group_collapse_04 = 2131231426;
    public static final int ic_group_collapse_05 = 2131231427;
    public static final int ic_group_collapse_06 = 2131231428;
    public static final int ic_group_collapse_07 = 2131231429;
    public static final int ic_group_collapse_08 = 2131231430;
    public static final int ic_group_collapse_09 = 2131231431;
    public static final int ic_group_collapse_10 = 2131231432;
    public static final int ic_group_collapse_11 = 2131231433;
    public static final int ic_group_collapse_12 = 2131231434;
    public static final int ic_group_collapse_13 = 2131231435;
    public static final int ic_group_collapse_14 = 2131231436;
    public static final int ic_group_collapse_15 = 2131231437;
    /**
     * Expand frames pick up at 2131231438, right after collapse frame 15, so expand frame n is
     * 2131231438 + n. For example, frame 12 is 2131231450.
     */
    public static final int ic_group_expand_00 = 2131231438;
    public static final int ic_group_expand_01 = 2131231439;
    public static final int ic_group_expand_02 = 2131231440;
    public static final int ic_group_expand_03 = 2131231441;
    public static final int ic_group_expand_04 = 2131231442;
    public static final int ic_group_expand_05 = 2131231443;
    public static final int ic_group_expand_06 = 2131231444;
    public static final int ic_group_expand_07 = 2131231445;
    public static final int ic_group_expand_08 = 2131231446;
    public static final int ic_group_expand_09 = 2131231447;
    public static final int ic_group_expand_10 = 2131231448;
    public static final int ic_group_expand_11 = 2131231449;
    public static final int ic_group_expand_12 = 2131231450;
    public static final int ic_group_expand_13 = 2131231451;
    public static final int ic_group_expand_14 = 2131231452;
    public static final int ic_group_expand_15 = 2131231453;
    /**
     * Each media action has a dark and a light id on adjacent values, dark first: pause is
     * 2131231533/2131231534, play 2131231535/2131231536 and stop 2131231537/2131231538.
     */
    public static final int ic_media_pause_dark = 2131231533;
    public static final int ic_media_pause_light = 2131231534;
    public static final int ic_media_play_dark = 2131231535;
    public static final int ic_media_play_light = 2131231536;
    public static final int ic_media_stop_dark = 2131231537;
    public static final int ic_media_stop_light = 2131231538;
    /**
     * Frames 00 to 30 of the connected set interleave dark and light over 62 values, from
     * 2131231548 to 2131231609. Frame n dark is therefore 2131231548 + 2n and its light id is one
     * more, so frame 10 is 2131231568 dark and 2131231569 light.
     */
    public static final int ic_mr_button_connected_00_dark = 2131231548;
    public static final int ic_mr_button_connected_00_light = 2131231549;
    public static final int ic_mr_button_connected_01_dark = 2131231550;
    public static final int ic_mr_button_connected_01_light = 2131231551;
    public static final int ic_mr_button_connected_02_dark = 2131231552;
    public static final int ic_mr_button_connected_02_light = 2131231553;
    public static final int ic_mr_button_connected_03_dark = 2131231554;
    public static final int ic_mr_button_connected_03_light = 2131231555;
    public static final int ic_mr_button_connected_04_dark = 2131231556;
    public static final int ic_mr_button_connected_04_light = 2131231557;
    public static final int ic_mr_button_connected_05_dark = 2131231558;
    public static final int ic_mr_button_connected_05_light = 2131231559;
    public static final int ic_mr_button_connected_06_dark = 2131231560;
    public static final int ic_mr_button_connected_06_light = 2131231561;
    public static final int ic_mr_button_connected_07_dark = 2131231562;
    public static final int ic_mr_button_connected_07_light = 2131231563;
    public static final int ic_mr_button_connected_08_dark = 2131231564;
    public static final int ic_mr_button_connected_08_light = 2131231565;
    public static final int ic_mr_button_connected_09_dark = 2131231566;
    public static final int ic_mr_button_connected_09_light = 2131231567;
    public static final int ic_mr_button_connected_10_dark = 2131231568;
    public static final int ic_mr_button_connected_10_light = 2131231569;
    public static final int ic_mr_button_connected_11_dark = 2131231570;
    public static final int ic_mr_button_connected_11_light = 2131231571;
    public static final int ic_mr_button_connected_12_dark = 2131231572;
    public static final int ic_mr_button_connected_12_light = 2131231573;
    public static final int ic_mr_button_connected_13_dark = 2131231574;
    public static final int ic_mr_button_connected_13_light = 2131231575;
    public static final int ic_mr_button_connected_14_dark = 2131231576;
    public static final int ic_mr_button_connected_14_light = 2131231577;
    public static final int ic_mr_button_connected_15_dark = 2131231578;
    public static final int ic_mr_button_connected_15_light = 2131231579;
    public static final int ic_mr_button_connected_16_dark = 2131231580;
    public static final int ic_mr_button_connected_16_light = 2131231581;
    public static final int ic_mr_button_connected_17_dark = 2131231582;
    public static final int ic_mr_button_connected_17_light = 2131231583;
    public static final int ic_mr_button_connected_18_dark = 2131231584;
    public static final int ic_mr_button_connected_18_light = 2131231585;
    public static final int ic_mr_button_connected_19_dark = 2131231586;
    public static final int ic_mr_button_connected_19_light = 2131231587;
    public static final int ic_mr_button_connected_20_dark = 2131231588;
    public static final int ic_mr_button_connected_20_light = 2131231589;
    public static final int ic_mr_button_connected_21_dark = 2131231590;
    public static final int ic_mr_button_connected_21_light = 2131231591;
    public static final int ic_mr_button_connected_22_dark = 2131231592;
    public static final int ic_mr_button_connected_22_light = 2131231593;
    public static final int ic_mr_button_connected_23_dark = 2131231594;
    public static final int ic_mr_button_connected_23_light = 2131231595;
    public static final int ic_mr_button_connected_24_dark = 2131231596;
    public static final int ic_mr_button_connected_24_light = 2131231597;
    public static final int ic_mr_button_connected_25_dark = 2131231598;
    public static final int ic_mr_button_connected_25_light = 2131231599;
    public static final int ic_mr_button_connected_26_dark = 2131231600;
    public static final int ic_mr_button_connected_26_light = 2131231601;
    public static final int ic_mr_button_connected_27_dark = 2131231602;
    public static final int ic_mr_button_connected_27_light = 2131231603;
    public static final int ic_mr_button_connected_28_dark = 2131231604;
    public static final int ic_mr_button_connected_28_light = 2131231605;
    public static final int ic_mr_button_connected_29_dark = 2131231606;
    public static final int ic_mr_button_connected_29_light = 2131231607;
    public static final int ic_mr_button_connected_30_dark = 2131231608;
    public static final int ic_mr_button_connected_30_light = 2131231609;
    /**
     * The connecting set starts at 2131231610, immediately after connected frame 30 light, and
     * keeps the same stride of two. Frame n dark is 2131231610 + 2n, so frame 15 dark is
     * 2131231640 and frame 30 light is 2131231671.
     */
    public static final int ic_mr_button_connecting_00_dark = 2131231610;
    public static final int ic_mr_button_connecting_00_light = 2131231611;
    public static final int ic_mr_button_connecting_01_dark = 2131231612;
    public static final int ic_mr_button_connecting_01_light = 2131231613;
    public static final int ic_mr_button_connecting_02_dark = 2131231614;
    public static final int ic_mr_button_connecting_02_light = 2131231615;
    public static final int ic_mr_button_connecting_03_dark = 2131231616;
    public static final int ic_mr_button_connecting_03_light = 2131231617;
    public static final int ic_mr_button_connecting_04_dark = 2131231618;
    public static final int ic_mr_button_connecting_04_light = 2131231619;
    public static final int ic_mr_button_connecting_05_dark = 2131231620;
    public static final int ic_mr_button_connecting_05_light = 2131231621;
    public static final int ic_mr_button_connecting_06_dark = 2131231622;
    public static final int ic_mr_button_connecting_06_light = 2131231623;
    public static final int ic_mr_button_connecting_07_dark = 2131231624;
    public static final int ic_mr_button_connecting_07_light = 2131231625;
    public static final int ic_mr_button_connecting_08_dark = 2131231626;
    public static final int ic_mr_button_connecting_08_light = 2131231627;
    public static final int ic_mr_button_connecting_09_dark = 2131231628;
    public static final int ic_mr_button_connecting_09_light = 2131231629;
    public static final int ic_mr_button_connecting_10_dark = 2131231630;
    public static final int ic_mr_button_connecting_10_light = 2131231631;
    public static final int ic_mr_button_connecting_11_dark = 2131231632;
    public static final int ic_mr_button_connecting_11_light = 2131231633;
    public static final int ic_mr_button_connecting_12_dark = 2131231634;
    public static final int ic_mr_button_connecting_12_light = 2131231635;
    public static final int ic_mr_button_connecting_13_dark = 2131231636;
    public static final int ic_mr_button_connecting_13_light = 2131231637;
    public static final int ic_mr_button_connecting_14_dark = 2131231638;
    public static final int ic_mr_button_connecting_14_light = 2131231639;
    public static final int ic_mr_button_connecting_15_dark = 2131231640;
    public static final int ic_mr_button_connecting_15_light = 2131231641;
    public static final int ic_mr_button_connecting_16_dark = 2131231642;
    public static final int ic_mr_button_connecting_16_light = 2131231643;
    public static final int ic_mr_button_connecting_17_dark = 2131231644;
    public static final int ic_mr_button_connecting_17_light = 2131231645;
    public static final int ic_mr_button_connecting_18_dark = 2131231646;
    public static final int ic_mr_button_connecting_18_light = 2131231647;
    public static final int ic_mr_button_connecting_19_dark = 2131231648;
    public static final int ic_mr_button_connecting_19_light = 2131231649;
    public static final int ic_mr_button_connecting_20_dark = 2131231650;
    public static final int ic_mr_button_connecting_20_light = 2131231651;
    public static final int ic_mr_button_connecting_21_dark = 2131231652;
    public static final int ic_mr_button_connecting_21_light = 2131231653;
    public static final int ic_mr_button_connecting_22_dark = 2131231654;
    public static final int ic_mr_button_connecting_22_light = 2131231655;
    public static final int ic_mr_button_connecting_23_dark = 2131231656;
    public static final int ic_mr_button_connecting_23_light = 2131231657;
    public static final int ic_mr_button_connecting_24_dark = 2131231658;
    public static final int ic_mr_button_connecting_24_light = 2131231659;
    public static final int ic_mr_button_connecting_25_dark = 2131231660;
    public static final int ic_mr_button_connecting_25_light = 2131231661;
    public static final int ic_mr_button_connecting_26_dark = 2131231662;
    public static final int ic_mr_button_connecting_26_light = 2131231663;
    public static final int ic_mr_button_connecting_27_dark = 2131231664;
    public static final int ic_mr_button_connecting_27_light = 2131231665;
    public static final int ic_mr_button_connecting_28_dark = 2131231666;
    public static final int ic_mr_button_connecting_28_light = 2131231667;
    public static final int ic_mr_button_connecting_29_dark = 2131231668;
    public static final int ic_mr_button_connecting_29_light = 2131231669;
    public static final int ic_mr_button_connecting_30_dark = 2131231670;
    public static final int ic_mr_button_connecting_30_light = 2131231671;
    /**
     * The state icons continue without a gap: disabled takes 2131231672/2131231673 and
     * disconnected takes 2131231674/2131231675.
     */
    public static final int ic_mr_button_disabled_dark = 2131231672;
    public static final int ic_mr_button_disabled_light = 2131231673;
    public static final int ic_mr_button_disconnected_dark = 2131231674;
    public static final int ic_mr_button_disconnected_light = 2131231675;
    /**
     * This field has no dark or light twin and takes the single value 2131231676.
     */
    public static final int ic_mr_button_grey = 2131231676;
    /**
     * Here the name order splits a pair: speaker_dark is 2131231766 but speaker_light is
     * 2131231769, because both speaker_group ids sort between them. Only the tv pair below is
     * adjacent, so dark + 1 is not the light id for the speaker icon.
     */
    public static final int ic_vol_type_speaker_dark = 2131231766;
    public static final int ic_vol_type_speaker_group_dark = 2131231767;
    public static final int ic_vol_type_speaker_group_light = 2131231768;
    public static final int ic_vol_type_speaker_light = 2131231769;
    public static final int ic_vol_type_tv_dark = 2131231770;
    public static final int ic_vol_type_tv_light = 2131231771;
    /**
     * The mr_ run starts at 2131231963 and pairs dark and light on adjacent values through
     * mr_vol_type_audiotrack_light at 2131231982. The two group fields below fill 2131231973 and
     * 2131231974.
     */
    public static final int mr_button_connected_dark = 2131231963;
    public static final int mr_button_connected_light = 2131231964;
    public static final int mr_button_connecting_dark = 2131231965;
    public static final int mr_button_connecting_light = 2131231966;
    public static final int mr_button_dark = 2131231967;
    public static final int mr_button_light = 2131231968;
    public static final int mr_dialog_close_dark = 2131231969;
    public static final int mr_dialog_close_light = 2131231970;
    public static final int mr_dialog_material_background_dark = 2131231971;
    public static final int mr_dialog_material_background_light = 2131231972;
    /**
     * A blank final with no initializer is not a constant variable. Readers load it from this
     * class at run time instead of having the value copied in, and it cannot serve as a switch
     * case label or an annotation element value. Its only assignment is in the static initializer,
     * and the compiler rejects the class if that assignment is removed or repeated.
     */
    public static final int mr_group_collapse;
    /**
     * Like mr_group_collapse, this field is blank and final and gets its value once, in the static
     * initializer.
     */
    public static final int mr_group_expand;
    /**
     * Numbering resumes at 2131231975, one past the value the static initializer gives
     * mr_group_expand, so the block still rises in name order.
     */
    public static final int mr_media_pause_dark = 2131231975;
    public static final int mr_media_pause_light = 2131231976;
    public static final int mr_media_play_dark = 2131231977;
    public static final int mr_media_play_light = 2131231978;
    public static final int mr_media_stop_dark = 2131231979;
    public static final int mr_media_stop_light = 2131231980;
    public static final int mr_vol_type_audiotrack_dark = 2131231981;
    public static final int mr_vol_type_audiotrack_light = 2131231982;
    /**
     * The notification entries run consecutively from 2131232027 through 2131232034. They then
     * skip 2131232035 and 2131232036 before the template icons, and skip 2131232040 before
     * notify_panel_notification_icon_bg.
     */
    public static final int notification_action_background = 2131232027;
    public static final int notification_bg = 2131232028;
    public static final int notification_bg_low = 2131232029;
    public static final int notification_bg_low_normal = 2131232030;
    public static final int notification_bg_low_pressed = 2131232031;
    public static final int notification_bg_normal = 2131232032;
    public static final int notification_bg_normal_pressed = 2131232033;
    public static final int notification_icon_background = 2131232034;
    public static final int notification_template_icon_bg = 2131232037;
    public static final int notification_template_icon_low_bg = 2131232038;
    public static final int notification_tile_bg = 2131232039;
    public static final int notify_panel_notification_icon_bg = 2131232041;
    /**
     * The tooltip frames close the class as an adjacent pair, 2131232525 dark and 2131232526
     * light, the highest values here.
     */
    public static final int tooltip_frame_dark = 2131232525;
    public static final int tooltip_frame_light = 2131232526;

    static {
        // Runs once when the class is initialized. A read from another class triggers that
        // initialization first, so it gets this value rather than 0. 2131231973 sits between
        // mr_dialog_material_background_light and mr_media_pause_dark in value order.
        mr_group_collapse = 2131231973;
        // Takes the next value, 2131231974, so collapse and expand stay adjacent like the ic_group
        // frame sets.
        mr_group_expand = 2131231974;
    }
}
