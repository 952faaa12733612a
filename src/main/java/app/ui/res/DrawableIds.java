/*
 * Declares int constants that identify drawable resources, one per name, for code that needs a
 * compile-time constant rather than a literal. Values ascend strictly from 2131230735 to
 * 2131231084, so no two names share an id. Every one is above the largest id in AnimatorIds
 * (2130837529), so ids from the two classes never collide. The sequence has gaps, so a name cannot
 * be recovered by arithmetic on an index.
 */
package app.ui.res;

/**
 * Holds only static final fields with constant initializers, so javac inlines each value into the
 * code that reads it; editing a number here has no effect on already compiled callers until they
 * are rebuilt as well.
 */
public final class DrawableIds {
    /**
     * This first id is the lower bound of the class's range. Code checking whether an int is one
     * of these ids must use 2131230735 to 2131231084 and still test membership, because some
     * values inside that range belong to no name.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230735;
    public static final int abc_action_bar_item_background_material = 2131230736;
    public static final int abc_btn_borderless_material = 2131230737;
    public static final int abc_btn_check_material = 2131230738;
    public static final int abc_btn_check_material_anim = 2131230739;
    /**
     * Numbered suffixes such as _000 and _015 are separate constants with adjacent ids, 2131230740
     * and 2131230741; the suffix is part of the name, not an offset, so _015 is not 2131230740
     * plus 15.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230740;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230741;
    public static final int abc_btn_colored_material = 2131230742;
    public static final int abc_btn_default_mtrl_shape = 2131230743;
    public static final int abc_btn_radio_material = 2131230744;
    public static final int abc_btn_radio_material_anim = 2131230745;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230746;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230747;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230748;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230749;
    public static final int abc_cab_background_internal_bg = 2131230750;
    public static final int abc_cab_background_top_material = 2131230751;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230752;
    public static final int abc_control_background_material = 2131230753;
    public static final int abc_dialog_material_background = 2131230754;
    public static final int abc_edit_text_material = 2131230755;
    public static final int abc_ic_ab_back_material = 2131230756;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230757;
    public static final int abc_ic_clear_material = 2131230758;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230759;
    public static final int abc_ic_go_search_api_material = 2131230760;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230761;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230762;
    public static final int abc_ic_menu_overflow_material = 2131230763;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230764;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230765;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230766;
    public static final int abc_ic_search_api_material = 2131230767;
    public static final int abc_ic_voice_search_api_material = 2131230768;
    public static final int abc_item_background_holo_dark = 2131230769;
    public static final int abc_item_background_holo_light = 2131230770;
    public static final int abc_list_divider_material = 2131230771;
    public static final int abc_list_divider_mtrl_alpha = 2131230772;
    public static final int abc_list_focused_holo = 2131230773;
    public static final int abc_list_longpressed_holo = 2131230774;
    public static final int abc_list_pressed_holo_dark = 2131230775;
    public static final int abc_list_pressed_holo_light = 2131230776;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230777;
    public static final int abc_list_selector_background_transition_holo_light = 2131230778;
    public static final int abc_list_selector_disabled_holo_dark = 2131230779;
    public static final int abc_list_selector_disabled_holo_light = 2131230780;
    public static final int abc_list_selector_holo_dark = 2131230781;
    public static final int abc_list_selector_holo_light = 2131230782;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230783;
    public static final int abc_popup_background_mtrl_mult = 2131230784;
    public static final int abc_ratingbar_indicator_material = 2131230785;
    public static final int abc_ratingbar_material = 2131230786;
    public static final int abc_ratingbar_small_material = 2131230787;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230788;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230789;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230790;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230791;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230792;
    public static final int abc_seekbar_thumb_material = 2131230793;
    public static final int abc_seekbar_tick_mark_material = 2131230794;
    public static final int abc_seekbar_track_material = 2131230795;
    public static final int abc_spinner_mtrl_am_alpha = 2131230796;
    public static final int abc_spinner_textfield_background_material = 2131230797;
    /**
     * Two values are skipped here: the previous id is 2131230797 and this one is 2131230800, so
     * 2131230798 and 2131230799 belong to no name in this class.
     */
    public static final int abc_switch_thumb_material = 2131230800;
    public static final int abc_switch_track_mtrl_alpha = 2131230801;
    public static final int abc_tab_indicator_material = 2131230802;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230803;
    public static final int abc_text_cursor_material = 2131230804;
    /**
     * Another gap of three: 2131230804 jumps to 2131230808, leaving 2131230805 to 2131230807
     * unassigned here.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 2131230808;
    public static final int abc_textfield_default_mtrl_alpha = 2131230809;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230810;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230811;
    public static final int abc_textfield_search_material = 2131230812;
    public static final int abc_vector_test = 2131230813;
    /**
     * After 2131230813 the next id is 2131230817, and the short run that follows ends at
     * 2131230818 before the jump to 2131230827 on the next line.
     */
    public static final int avd_hide_password = 2131230817;
    public static final int avd_show_password = 2131230818;
    /**
     * These eight ids, 2131230827 through 2131230834, form an unbroken run, so a range check
     * against this block cannot match an unrelated name.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230827;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230828;
    public static final int btn_checkbox_unchecked_mtrl = 2131230829;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230830;
    public static final int btn_radio_off_mtrl = 2131230831;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230832;
    public static final int btn_radio_on_mtrl = 2131230833;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230834;
    /**
     * Largest gap so far: 2131230834 jumps to 2131230883, skipping 48 values.
     */
    public static final int design_fab_background = 2131230883;
    public static final int design_ic_visibility = 2131230884;
    public static final int design_ic_visibility_off = 2131230885;
    public static final int design_password_eye = 2131230886;
    public static final int design_snackbar_background = 2131230887;
    /**
     * The two ic_ entries sit 32 apart (2131230912 and 2131230944), and the next jumps by 21 more,
     * so similarly named entries do not get adjacent ids.
     */
    public static final int ic_clock_black_24dp = 2131230912;
    public static final int ic_keyboard_black_24dp = 2131230944;
    public static final int ic_mtrl_checked_circle = 2131230965;
    public static final int ic_mtrl_chip_checked_black = 2131230966;
    public static final int ic_mtrl_chip_checked_circle = 2131230967;
    public static final int ic_mtrl_chip_close_circle = 2131230968;
    /**
     * The ids jump from 2131230968 to 2131231023; the material_ block that starts here runs
     * without gaps up to 2131231032.
     */
    public static final int material_cursor_drawable = 2131231023;
    public static final int material_ic_calendar_black_24dp = 2131231024;
    public static final int material_ic_clear_black_24dp = 2131231025;
    public static final int material_ic_edit_black_24dp = 2131231026;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231027;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231028;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231029;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231030;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131231031;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131231032;
    /**
     * Resumes at 2131231042 after skipping nine values, then counts up one by one to 2131231052 on
     * navigation_empty_icon.
     */
    public static final int mtrl_dialog_background = 2131231042;
    public static final int mtrl_dropdown_arrow = 2131231043;
    public static final int mtrl_ic_arrow_drop_down = 2131231044;
    public static final int mtrl_ic_arrow_drop_up = 2131231045;
    public static final int mtrl_ic_cancel = 2131231046;
    public static final int mtrl_ic_error = 2131231047;
    public static final int mtrl_navigation_bar_item_background = 2131231048;
    public static final int mtrl_popupmenu_background = 2131231049;
    public static final int mtrl_popupmenu_background_dark = 2131231050;
    public static final int mtrl_tabs_default_indicator = 2131231051;
    public static final int navigation_empty_icon = 2131231052;
    /**
     * One value, 2131231053, is skipped before this notification block, which then counts up
     * without a gap to 2131231065.
     */
    public static final int notification_action_background = 2131231054;
    public static final int notification_bg = 2131231055;
    public static final int notification_bg_low = 2131231056;
    public static final int notification_bg_low_normal = 2131231057;
    public static final int notification_bg_low_pressed = 2131231058;
    public static final int notification_bg_normal = 2131231059;
    public static final int notification_bg_normal_pressed = 2131231060;
    public static final int notification_icon_background = 2131231061;
    public static final int notification_template_icon_bg = 2131231062;
    public static final int notification_template_icon_low_bg = 2131231063;
    public static final int notification_tile_bg = 2131231064;
    public static final int notify_panel_notification_icon_bg = 2131231065;
    /**
     * After 2131231065 the ids skip to 2131231080 and then to 2131231083, so the last three
     * entries are not contiguous.
     */
    public static final int test_custom_background = 2131231080;
    /**
     * The final pair uses consecutive ids 2131231083 and 2131231084, the latter being the highest
     * value in this class.
     */
    public static final int tooltip_frame_dark = 2131231083;
    public static final int tooltip_frame_light = 2131231084;
}
