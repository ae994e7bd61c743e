/*
 * Maps layout names to fixed int identifiers, one public static final field per layout, so other
 * code can name a layout instead of writing a raw number. Every value here begins with 0x7f0b, so
 * none can equal a string identifier from the sibling class, whose values begin with 0x7f0f. The
 * class has no state and no methods, and callers read the fields directly.
 */
package android.support.design;

/**
 * Each field is a constant variable under Java rules, so any class that reads one copies the value
 * in when it is compiled and must be rebuilt if a value here changes.
 */
public final class R$layout {
    /**
     * Values rise in alphabetical order of name. They start at 0x7f0b0000 and go up by one for
     * each of the first 27 names, ending at 0x7f0b001a.
     */
    public static final int abc_action_bar_title_item = 0x7f0b0000;
    public static final int abc_action_bar_up_container = 0x7f0b0001;
    public static final int abc_action_bar_view_list_nav_layout = 0x7f0b0002;
    public static final int abc_action_menu_item_layout = 0x7f0b0003;
    public static final int abc_action_menu_layout = 0x7f0b0004;
    public static final int abc_action_mode_bar = 0x7f0b0005;
    public static final int abc_action_mode_close_item_material = 0x7f0b0006;
    public static final int abc_activity_chooser_view = 0x7f0b0007;
    public static final int abc_activity_chooser_view_list_item = 0x7f0b0008;
    public static final int abc_alert_dialog_button_bar_material = 0x7f0b0009;
    public static final int abc_alert_dialog_material = 0x7f0b000a;
    public static final int abc_alert_dialog_title_material = 0x7f0b000b;
    public static final int abc_dialog_title_material = 0x7f0b000c;
    public static final int abc_expanded_menu_layout = 0x7f0b000d;
    public static final int abc_list_menu_item_checkbox = 0x7f0b000e;
    public static final int abc_list_menu_item_icon = 0x7f0b000f;
    public static final int abc_list_menu_item_layout = 0x7f0b0010;
    public static final int abc_list_menu_item_radio = 0x7f0b0011;
    public static final int abc_popup_menu_header_item_layout = 0x7f0b0012;
    public static final int abc_popup_menu_item_layout = 0x7f0b0013;
    public static final int abc_screen_content_include = 0x7f0b0014;
    public static final int abc_screen_simple = 0x7f0b0015;
    public static final int abc_screen_simple_overlay_action_mode = 0x7f0b0016;
    public static final int abc_screen_toolbar = 0x7f0b0017;
    public static final int abc_search_dropdown_item_icons_2line = 0x7f0b0018;
    public static final int abc_search_view = 0x7f0b0019;
    public static final int abc_select_dialog_material = 0x7f0b001a;
    /**
     * The sequence jumps from 0x7f0b001a to 0x7f0b0020 here, so identifiers are not contiguous.
     * Code must not derive one layout's value by adding an offset to another's: 0x7f0b001a + 1
     * names no layout in this class.
     */
    public static final int design_bottom_navigation_item = 0x7f0b0020;
    public static final int design_bottom_sheet_dialog = 0x7f0b0021;
    public static final int design_layout_snackbar = 0x7f0b0022;
    public static final int design_layout_snackbar_include = 0x7f0b0023;
    public static final int design_layout_tab_icon = 0x7f0b0024;
    public static final int design_layout_tab_text = 0x7f0b0025;
    public static final int design_menu_item_action_area = 0x7f0b0026;
    public static final int design_navigation_item = 0x7f0b0027;
    public static final int design_navigation_item_header = 0x7f0b0028;
    public static final int design_navigation_item_separator = 0x7f0b0029;
    public static final int design_navigation_item_subheader = 0x7f0b002a;
    public static final int design_navigation_menu = 0x7f0b002b;
    public static final int design_navigation_menu_item = 0x7f0b002c;
    public static final int design_text_input_password_icon = 0x7f0b002d;
    /**
     * Another gap here: design_text_input_password_icon is 0x7f0b002d and the next value is
     * 0x7f0b003d, sixteen higher.
     */
    public static final int notification_action = 0x7f0b003d;
    public static final int notification_action_tombstone = 0x7f0b003e;
    public static final int notification_media_action = 0x7f0b003f;
    public static final int notification_media_cancel_action = 0x7f0b0040;
    public static final int notification_template_big_media = 0x7f0b0041;
    public static final int notification_template_big_media_custom = 0x7f0b0042;
    public static final int notification_template_big_media_narrow = 0x7f0b0043;
    public static final int notification_template_big_media_narrow_custom = 0x7f0b0044;
    public static final int notification_template_custom_big = 0x7f0b0045;
    public static final int notification_template_icon_group = 0x7f0b0046;
    public static final int notification_template_lines_media = 0x7f0b0047;
    public static final int notification_template_media = 0x7f0b0048;
    public static final int notification_template_media_custom = 0x7f0b0049;
    public static final int notification_template_part_chronometer = 0x7f0b004a;
    public static final int notification_template_part_time = 0x7f0b004b;
    /**
     * Numbering resumes at 0x7f0b004e after 0x7f0b004b, so 0x7f0b004c and 0x7f0b004d are unused in
     * this class.
     */
    public static final int select_dialog_item_material = 0x7f0b004e;
    public static final int select_dialog_multichoice_material = 0x7f0b004f;
    public static final int select_dialog_singlechoice_material = 0x7f0b0050;
    /**
     * Jumps from 0x7f0b0050 to 0x7f0b0055, so only the listed names have a value.
     */
    public static final int support_simple_spinner_dropdown_item = 0x7f0b0055;
    /**
     * This is the last and highest value, 0x7f0b0058, and sixty-one layouts are named in all.
     */
    public static final int tooltip = 0x7f0b0058;
}
