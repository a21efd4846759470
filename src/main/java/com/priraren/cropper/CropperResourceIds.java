/*
 * Holds named int constants, one per name, with no methods. The values are all distinct. They rise
 * in the same order as the field names sorted by character code, which puts the three capitalised
 * names first with the lowest values. Three fields are assigned in a static initializer rather
 * than at their declarations, so unlike the rest they are not compile-time constants.
 */
package com.priraren.cropper;

public final class CropperResourceIds {
    /**
     * These are blank finals, so Java requires each to be assigned exactly once before the static
     * block at the end of the class finishes. Because their values are not constant expressions,
     * they cannot be used as case labels in a switch statement. Other classes also read them at
     * run time instead of having the number copied in at compile time.
     */
    public static final int CropOverlayView;
    public static final int CropProgressBar;
    public static final int ImageView_image;
    /**
     * The custom action entries follow the string order of their names, not the number in the
     * name, so the suffix is not an offset from a base value: _1 is 2131296271, _10 is 2131296272,
     * and _2 is 2131296282, after all the _1x names.
     */
    public static final int accessibility_action_clickable_span = 2131296269;
    public static final int accessibility_custom_action_0 = 2131296270;
    public static final int accessibility_custom_action_1 = 2131296271;
    public static final int accessibility_custom_action_10 = 2131296272;
    public static final int accessibility_custom_action_11 = 2131296273;
    public static final int accessibility_custom_action_12 = 2131296274;
    public static final int accessibility_custom_action_13 = 2131296275;
    public static final int accessibility_custom_action_14 = 2131296276;
    public static final int accessibility_custom_action_15 = 2131296277;
    public static final int accessibility_custom_action_16 = 2131296278;
    public static final int accessibility_custom_action_17 = 2131296279;
    public static final int accessibility_custom_action_18 = 2131296280;
    public static final int accessibility_custom_action_19 = 2131296281;
    public static final int accessibility_custom_action_2 = 2131296282;
    public static final int accessibility_custom_action_20 = 2131296283;
    public static final int accessibility_custom_action_21 = 2131296284;
    public static final int accessibility_custom_action_22 = 2131296285;
    public static final int accessibility_custom_action_23 = 2131296286;
    public static final int accessibility_custom_action_24 = 2131296287;
    public static final int accessibility_custom_action_25 = 2131296288;
    public static final int accessibility_custom_action_26 = 2131296289;
    public static final int accessibility_custom_action_27 = 2131296290;
    public static final int accessibility_custom_action_28 = 2131296291;
    public static final int accessibility_custom_action_29 = 2131296292;
    public static final int accessibility_custom_action_3 = 2131296293;
    public static final int accessibility_custom_action_30 = 2131296294;
    public static final int accessibility_custom_action_31 = 2131296295;
    public static final int accessibility_custom_action_4 = 2131296296;
    public static final int accessibility_custom_action_5 = 2131296297;
    public static final int accessibility_custom_action_6 = 2131296298;
    public static final int accessibility_custom_action_7 = 2131296299;
    public static final int accessibility_custom_action_8 = 2131296300;
    public static final int accessibility_custom_action_9 = 2131296301;
    /**
     * Values are not contiguous. action_bar is 2131296303, skipping 2131296302 after
     * accessibility_custom_action_9, and larger gaps appear further down. A neighbouring value
     * plus one therefore cannot be assumed to belong to another entry here.
     */
    public static final int action_bar = 2131296303;
    public static final int action_bar_activity_content = 2131296304;
    public static final int action_bar_container = 2131296305;
    public static final int action_bar_root = 2131296306;
    public static final int action_bar_spinner = 2131296307;
    public static final int action_bar_subtitle = 2131296308;
    public static final int action_bar_title = 2131296309;
    public static final int action_container = 2131296310;
    public static final int action_context_bar = 2131296311;
    public static final int action_divider = 2131296313;
    public static final int action_image = 2131296314;
    public static final int action_menu_divider = 2131296315;
    public static final int action_menu_presenter = 2131296316;
    public static final int action_mode_bar = 2131296317;
    public static final int action_mode_bar_stub = 2131296318;
    public static final int action_mode_close_button = 2131296319;
    public static final int action_text = 2131296324;
    public static final int actions = 2131296329;
    public static final int activity_chooser_view_content = 2131296330;
    public static final int add = 2131296337;
    public static final int alertTitle = 2131296339;
    public static final int async = 2131296343;
    public static final int blocking = 2131296348;
    public static final int buttonPanel = 2131296357;
    public static final int center = 2131296360;
    public static final int centerCrop = 2131296361;
    public static final int centerInside = 2131296362;
    public static final int checkbox = 2131296369;
    public static final int checked = 2131296370;
    public static final int chronometer = 2131296376;
    public static final int content = 2131296383;
    public static final int contentPanel = 2131296384;
    /**
     * cropImageView sorts before the crop_image_menu_ names because 'I' has a lower character code
     * than '_', which is why it holds 2131296389 while they start at 2131296391.
     */
    public static final int cropImageView = 2131296389;
    public static final int crop_image_menu_crop = 2131296391;
    public static final int crop_image_menu_flip = 2131296392;
    public static final int crop_image_menu_flip_horizontally = 2131296393;
    public static final int crop_image_menu_flip_vertically = 2131296394;
    public static final int crop_image_menu_rotate_left = 2131296395;
    public static final int crop_image_menu_rotate_right = 2131296396;
    public static final int custom = 2131296399;
    public static final int customPanel = 2131296400;
    public static final int decor_content_parent = 2131296404;
    public static final int default_activity_button = 2131296405;
    public static final int dialog_button = 2131296412;
    public static final int edit_query = 2131296418;
    public static final int expand_activities_button = 2131296450;
    public static final int expanded_menu = 2131296451;
    public static final int fitCenter = 2131296462;
    public static final int forever = 2131296468;
    public static final int fragment_container_view_tag = 2131296469;
    public static final int group_divider = 2131296477;
    public static final int home = 2131296535;
    public static final int icon = 2131296537;
    public static final int icon_group = 2131296539;
    public static final int image = 2131296542;
    public static final int info = 2131296546;
    public static final int italic = 2131296550;
    public static final int line1 = 2131296558;
    public static final int line3 = 2131296559;
    public static final int listMode = 2131296560;
    public static final int list_item = 2131296561;
    public static final int message = 2131296567;
    public static final int multiply = 2131296601;
    public static final int none = 2131296609;
    public static final int normal = 2131296610;
    public static final int notification_background = 2131296612;
    public static final int notification_main_column = 2131296613;
    public static final int notification_main_column_container = 2131296614;
    public static final int off = 2131296615;
    public static final int on = 2131296616;
    public static final int onTouch = 2131296617;
    public static final int oval = 2131296621;
    public static final int parentPanel = 2131296627;
    public static final int progress_circular = 2131296641;
    public static final int progress_horizontal = 2131296642;
    public static final int radio = 2131296645;
    public static final int rectangle = 2131296650;
    public static final int right_icon = 2131296656;
    public static final int right_side = 2131296657;
    public static final int screen = 2131296666;
    public static final int scrollIndicatorDown = 2131296670;
    public static final int scrollIndicatorUp = 2131296671;
    public static final int scrollView = 2131296672;
    public static final int search_badge = 2131296676;
    public static final int search_bar = 2131296677;
    public static final int search_button = 2131296678;
    public static final int search_close_btn = 2131296679;
    public static final int search_edit_frame = 2131296680;
    public static final int search_go_btn = 2131296681;
    public static final int search_mag_icon = 2131296682;
    public static final int search_plate = 2131296683;
    public static final int search_src_text = 2131296684;
    public static final int search_voice_btn = 2131296685;
    public static final int select_dialog_listview = 2131296689;
    public static final int shortcut = 2131296695;
    public static final int spacer = 2131296706;
    public static final int split_action_bar = 2131296709;
    public static final int src_atop = 2131296712;
    public static final int src_in = 2131296713;
    public static final int src_over = 2131296714;
    public static final int submenuarrow = 2131296722;
    public static final int submit_area = 2131296723;
    public static final int tabMode = 2131296728;
    /**
     * The eight tag_ entries occupy the unbroken run 2131296729 to 2131296736, in name order.
     */
    public static final int tag_accessibility_actions = 2131296729;
    public static final int tag_accessibility_clickable_spans = 2131296730;
    public static final int tag_accessibility_heading = 2131296731;
    public static final int tag_accessibility_pane_title = 2131296732;
    public static final int tag_screen_reader_focusable = 2131296733;
    public static final int tag_transition_group = 2131296734;
    public static final int tag_unhandled_key_event_manager = 2131296735;
    public static final int tag_unhandled_key_listeners = 2131296736;
    /**
     * Digits sort before uppercase letters, so text2 (2131296742) precedes textSpacerNoButtons
     * (2131296745).
     */
    public static final int text = 2131296741;
    public static final int text2 = 2131296742;
    public static final int textSpacerNoButtons = 2131296745;
    public static final int textSpacerNoTitle = 2131296746;
    public static final int time = 2131296759;
    public static final int title = 2131296768;
    public static final int titleDividerNoCustom = 2131296769;
    public static final int title_template = 2131296775;
    public static final int topPanel = 2131296778;
    public static final int unchecked = 2131296791;
    public static final int uniform = 2131296792;
    public static final int up = 2131296794;
    public static final int visible_removing_fragment_view_tag = 2131296804;
    public static final int wrap_content = 2131296811;

    static {
        // Runs once, when the class is initialized, which a read of any of these three fields from
        // other code triggers. Each blank final gets its only assignment here. All three values
        // are below the lowest constant declared above, 2131296269, matching their capitalised
        // names sorting first.
        CropOverlayView = 2131296260;
        CropProgressBar = 2131296261;
        ImageView_image = 2131296263;
    }
}
