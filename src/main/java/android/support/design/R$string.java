/*
 * Maps string names to fixed int identifiers, one public static final field each, for code that
 * refers to text by a symbolic name. Every value begins with 0x7f0f, so none equals a layout
 * identifier from the sibling class, whose values begin with 0x7f0b.
 */
package android.support.design;

/**
 * Holds constants only. As with the layout class, readers get these values inlined when they are
 * compiled, so changing one means recompiling every class that uses it.
 */
public final class R$string {
    /**
     * The first 31 names take consecutive values from 0x7f0f0000 to 0x7f0f001e, in alphabetical
     * order.
     */
    public static final int abc_action_bar_home_description = 0x7f0f0000;
    public static final int abc_action_bar_home_description_format = 0x7f0f0001;
    public static final int abc_action_bar_home_subtitle_description_format = 0x7f0f0002;
    public static final int abc_action_bar_up_description = 0x7f0f0003;
    public static final int abc_action_menu_overflow_description = 0x7f0f0004;
    public static final int abc_action_mode_done = 0x7f0f0005;
    public static final int abc_activity_chooser_view_see_all = 0x7f0f0006;
    public static final int abc_activitychooserview_choose_application = 0x7f0f0007;
    public static final int abc_capital_off = 0x7f0f0008;
    public static final int abc_capital_on = 0x7f0f0009;
    public static final int abc_font_family_body_1_material = 0x7f0f000a;
    public static final int abc_font_family_body_2_material = 0x7f0f000b;
    public static final int abc_font_family_button_material = 0x7f0f000c;
    public static final int abc_font_family_caption_material = 0x7f0f000d;
    public static final int abc_font_family_display_1_material = 0x7f0f000e;
    public static final int abc_font_family_display_2_material = 0x7f0f000f;
    public static final int abc_font_family_display_3_material = 0x7f0f0010;
    public static final int abc_font_family_display_4_material = 0x7f0f0011;
    public static final int abc_font_family_headline_material = 0x7f0f0012;
    public static final int abc_font_family_menu_material = 0x7f0f0013;
    public static final int abc_font_family_subhead_material = 0x7f0f0014;
    public static final int abc_font_family_title_material = 0x7f0f0015;
    public static final int abc_search_hint = 0x7f0f0016;
    public static final int abc_searchview_description_clear = 0x7f0f0017;
    public static final int abc_searchview_description_query = 0x7f0f0018;
    public static final int abc_searchview_description_search = 0x7f0f0019;
    public static final int abc_searchview_description_submit = 0x7f0f001a;
    public static final int abc_searchview_description_voice = 0x7f0f001b;
    public static final int abc_shareactionprovider_share_with = 0x7f0f001c;
    public static final int abc_shareactionprovider_share_with_application = 0x7f0f001d;
    public static final int abc_toolbar_collapse_description = 0x7f0f001e;
    /**
     * Numbering skips from 0x7f0f001e to 0x7f0f002b, then to 0x7f0f0030 and 0x7f0f003a.
     * Neighbouring names are not neighbouring numbers, so no offset arithmetic between them is
     * valid.
     */
    public static final int appbar_scrolling_view_behavior = 0x7f0f002b;
    public static final int bottom_sheet_behavior = 0x7f0f0030;
    public static final int character_counter_pattern = 0x7f0f003a;
    /**
     * There is a large jump here from 0x7f0f003a to 0x7f0f01d7. The next four names then follow
     * one by one up to 0x7f0f01db.
     */
    public static final int password_toggle_content_description = 0x7f0f01d7;
    public static final int path_password_eye = 0x7f0f01d8;
    public static final int path_password_eye_mask_strike_through = 0x7f0f01d9;
    public static final int path_password_eye_mask_visible = 0x7f0f01da;
    public static final int path_password_strike_through = 0x7f0f01db;
    public static final int search_menu_title = 0x7f0f01ef;
    /**
     * This is the final and highest value, 0x7f0f022d, and forty-one string names are defined in
     * all.
     */
    public static final int status_bar_notification_info_overflow = 0x7f0f022d;
}
