/*
 * Defines 558 named int constants in a single final class with no methods, so it offers nothing
 * but values looked up by name. Each field is public static final with a literal initializer,
 * which makes it a compile-time constant: javac copies the number into every class that refers to
 * it, and the constants can be used as switch case labels. The values form one unbroken run from
 * 0x7f090000 to 0x7f09022d, handed out in declaration order. The declarations are sorted by name
 * in case-sensitive Java char-code order, so a name's spelling fixes its position and therefore
 * its number.
 */
package com.priraren.videoeditor;

/**
 * Being final, the class cannot be subclassed. It declares no constructor, so Java supplies a
 * default public one, but an instance holds no state because every member is static and is reached
 * as ViewIds.NAME.
 */
public final class ViewIds {
    /**
     * Base of the run. A constant's value is 0x7f090000 plus its zero-based position in the list:
     * BOTTOM_END at position 1 is 0x7f090001, and zoom at position 557 is 0x7f09022d. Every value
     * is a positive int, since the high byte 0x7f is below 0x80 and so the sign bit is clear.
     */
    public static final int ALT = 0x7f090000;

    public static final int BOTTOM_END = 0x7f090001;

    public static final int BOTTOM_START = 0x7f090002;

    /**
     * The sort is by Java char code and is case-sensitive, so all-caps names come first. CTRL
     * (0x7f090003) precedes CropOverlayView because 'T' (0x54) is below 'r' (0x72) at the second
     * character.
     */
    public static final int CTRL = 0x7f090003;

    /**
     * Mixed-case names that start with a capital sort among the all-caps ones, ahead of every
     * lowercase name, because 'C' (0x43) is below 'a' (0x61). CropOverlayView takes 0x7f090004 and
     * CropProgressBar takes 0x7f090005; the two split at 'O' (0x4F), which is below 'P' (0x50).
     */
    public static final int CropOverlayView = 0x7f090004;

    public static final int CropProgressBar = 0x7f090005;

    public static final int FUNCTION = 0x7f090006;

    /**
     * 'I' lies between 'F' and 'M', which places ImageView_image at 0x7f090007, after FUNCTION and
     * before META, whatever its naming style.
     */
    public static final int ImageView_image = 0x7f090007;

    public static final int META = 0x7f090008;

    public static final int SHIFT = 0x7f090009;

    public static final int SYM = 0x7f09000a;

    public static final int TOP_END = 0x7f09000b;

    /**
     * Last capitalised name. TOP_END precedes it because 'E' is below 'S', and the first lowercase
     * name follows at 0x7f09000d, since every uppercase letter (0x41 to 0x5A) is below 'a'.
     */
    public static final int TOP_START = 0x7f09000c;

    public static final int accessibility_action_clickable_span = 0x7f09000d;

    /**
     * Numeric suffixes are compared as text, so the order of values does not follow the number. _0
     * is 0x7f09000e and _1 is 0x7f09000f, then _10 through _19 take 0x7f090010 to 0x7f090019
     * before _2 appears.
     */
    public static final int accessibility_custom_action_0 = 0x7f09000e;

    public static final int accessibility_custom_action_1 = 0x7f09000f;

    public static final int accessibility_custom_action_10 = 0x7f090010;

    public static final int accessibility_custom_action_11 = 0x7f090011;

    public static final int accessibility_custom_action_12 = 0x7f090012;

    public static final int accessibility_custom_action_13 = 0x7f090013;

    public static final int accessibility_custom_action_14 = 0x7f090014;

    public static final int accessibility_custom_action_15 = 0x7f090015;

    public static final int accessibility_custom_action_16 = 0x7f090016;

    public static final int accessibility_custom_action_17 = 0x7f090017;

    public static final int accessibility_custom_action_18 = 0x7f090018;

    public static final int accessibility_custom_action_19 = 0x7f090019;

    /**
     * Worked case of text ordering: "_2" is greater than "_19" at the first differing character
     * ('2' against '1'), so this constant is 0x7f09001a rather than the 0x7f090010 that a numeric
     * order would give. Code that needs the constant for a given index has to name it; adding the
     * index to _0 gives the wrong value.
     */
    public static final int accessibility_custom_action_2 = 0x7f09001a;

    public static final int accessibility_custom_action_20 = 0x7f09001b;

    public static final int accessibility_custom_action_21 = 0x7f09001c;

    public static final int accessibility_custom_action_22 = 0x7f09001d;

    public static final int accessibility_custom_action_23 = 0x7f09001e;

    public static final int accessibility_custom_action_24 = 0x7f09001f;

    public static final int accessibility_custom_action_25 = 0x7f090020;

    public static final int accessibility_custom_action_26 = 0x7f090021;

    public static final int accessibility_custom_action_27 = 0x7f090022;

    public static final int accessibility_custom_action_28 = 0x7f090023;

    public static final int accessibility_custom_action_29 = 0x7f090024;

    public static final int accessibility_custom_action_3 = 0x7f090025;

    public static final int accessibility_custom_action_30 = 0x7f090026;

    public static final int accessibility_custom_action_31 = 0x7f090027;

    public static final int accessibility_custom_action_4 = 0x7f090028;

    public static final int accessibility_custom_action_5 = 0x7f090029;

    public static final int accessibility_custom_action_6 = 0x7f09002a;

    public static final int accessibility_custom_action_7 = 0x7f09002b;

    public static final int accessibility_custom_action_8 = 0x7f09002c;

    /**
     * Ends the suffix series. Suffixes 0 through 31 make 32 names on 32 consecutive values
     * starting at 0x7f09000e, and 0x7f09000e + 31 = 0x7f09002d.
     */
    public static final int accessibility_custom_action_9 = 0x7f09002d;

    /**
     * '0' (0x30) is below '_' (0x5F), so action0 at 0x7f09002e comes before every action_ name.
     */
    public static final int action0 = 0x7f09002e;

    public static final int action_bar = 0x7f09002f;

    public static final int action_bar_activity_content = 0x7f090030;

    public static final int action_bar_container = 0x7f090031;

    public static final int action_bar_root = 0x7f090032;

    public static final int action_bar_spinner = 0x7f090033;

    public static final int action_bar_subtitle = 0x7f090034;

    public static final int action_bar_title = 0x7f090035;

    public static final int action_container = 0x7f090036;

    public static final int action_context_bar = 0x7f090037;

    public static final int action_cropper_fragment_to_result_fragment = 0x7f090038;

    public static final int action_divider = 0x7f090039;

    public static final int action_image = 0x7f09003a;

    public static final int action_menu_divider = 0x7f09003b;

    public static final int action_menu_presenter = 0x7f09003c;

    public static final int action_mode_bar = 0x7f09003d;

    public static final int action_mode_bar_stub = 0x7f09003e;

    public static final int action_mode_close_button = 0x7f09003f;

    public static final int action_result_fragment_to_main_fragment = 0x7f090040;

    /**
     * A name that is a prefix of a longer one sorts first, so action_screen_recorder (0x7f090041)
     * precedes both action_screen_recorder_fragment_to_ names. Those two then split at "to_r"
     * against "to_s", which gives the result_ one 0x7f090042 and the preference one 0x7f090043.
     */
    public static final int action_screen_recorder = 0x7f090041;

    public static final int action_screen_recorder_fragment_to_result_fragment = 0x7f090042;

    public static final int action_screen_recorder_fragment_to_screen_recorder_preference_fragment = 0x7f090043;

    public static final int action_text = 0x7f090044;

    public static final int action_trimmer_fragment_to_result_fragment = 0x7f090045;

    public static final int action_video_picker = 0x7f090046;

    public static final int action_video_picker_fragment_to_cropper_fragment = 0x7f090047;

    public static final int action_video_picker_fragment_to_trimmer_fragment = 0x7f090048;

    /**
     * actions follows all the action_ names because 's' (0x73) is above '_' (0x5F), which gives it
     * 0x7f090049 rather than a slot next to action0.
     */
    public static final int actions = 0x7f090049;

    public static final int activity_chooser_view_content = 0x7f09004a;

    /**
     * 'L' (0x4C) is below '_', so adLayout takes 0x7f09004b ahead of the ad_ names. add follows
     * them at 0x7f090051 because 'd' (0x64) is above '_'.
     */
    public static final int adLayout = 0x7f09004b;

    public static final int ad_external_link = 0x7f09004c;

    public static final int ad_launch = 0x7f09004d;

    public static final int ad_remaining = 0x7f09004e;

    public static final int ad_skip_time = 0x7f09004f;

    public static final int ad_text = 0x7f090050;

    public static final int add = 0x7f090051;

    public static final int album = 0x7f090052;

    public static final int alertTitle = 0x7f090053;

    public static final int all = 0x7f090054;

    public static final int always = 0x7f090055;

    public static final int artist = 0x7f090056;

    public static final int async = 0x7f090057;

    public static final int auto = 0x7f090058;

    public static final int barrier = 0x7f090059;

    public static final int basic_controls = 0x7f09005a;

    public static final int beginning = 0x7f09005b;

    public static final int blocking = 0x7f09005c;

    public static final int bottom = 0x7f09005d;

    /**
     * These names are distinct from BOTTOM_END and BOTTOM_START at 0x7f090001 and 0x7f090002,
     * because Java identifiers and this sort are both case-sensitive. bottom itself is 0x7f09005d,
     * just before the bottom_bar_ names, which extend it.
     */
    public static final int bottom_bar_background = 0x7f09005e;

    public static final int bottom_bar_left = 0x7f09005f;

    public static final int browser_actions_header_text = 0x7f090060;

    public static final int browser_actions_menu_item_icon = 0x7f090061;

    public static final int browser_actions_menu_item_text = 0x7f090062;

    public static final int browser_actions_menu_items = 0x7f090063;

    public static final int browser_actions_menu_view = 0x7f090064;

    public static final int buttonPanel = 0x7f090065;

    public static final int cancel_action = 0x7f090066;

    public static final int cancel_button = 0x7f090067;

    public static final int center = 0x7f090068;

    /**
     * centerCrop and centerInside come right after center (0x7f090068) and before
     * center_horizontal, since the capitals 'C' and 'I' are below '_'.
     */
    public static final int centerCrop = 0x7f090069;

    public static final int centerInside = 0x7f09006a;

    public static final int center_horizontal = 0x7f09006b;

    public static final int center_vertical = 0x7f09006c;

    public static final int center_view = 0x7f09006d;

    public static final int center_view_background = 0x7f09006e;

    public static final int chains = 0x7f09006f;

    public static final int check = 0x7f090070;

    public static final int checkbox = 0x7f090071;

    public static final int checked = 0x7f090072;

    public static final int chip = 0x7f090073;

    /**
     * chip (0x7f090073) precedes chip1, chip2 and chip3 because it is their prefix. chip_group
     * comes last at 0x7f090077 because '_' (0x5F) is above the digits '1' to '3'.
     */
    public static final int chip1 = 0x7f090074;

    public static final int chip2 = 0x7f090075;

    public static final int chip3 = 0x7f090076;

    public static final int chip_group = 0x7f090077;

    public static final int chronometer = 0x7f090078;

    public static final int clear_text = 0x7f090079;

    public static final int clip_horizontal = 0x7f09007a;

    public static final int clip_vertical = 0x7f09007b;

    public static final int collapseActionView = 0x7f09007c;

    public static final int confirm_button = 0x7f09007d;

    /**
     * container (0x7f09007e) precedes content (0x7f09007f) because 'a' is below 'e' after the
     * shared "cont". content then precedes contentPanel as its prefix, and contentPanel precedes
     * controlLayout because 'e' is below 'r'.
     */
    public static final int container = 0x7f09007e;

    public static final int content = 0x7f09007f;

    public static final int contentPanel = 0x7f090080;

    public static final int controlLayout = 0x7f090081;

    public static final int controls_root = 0x7f090082;

    public static final int coordinator = 0x7f090083;

    public static final int cropFrame = 0x7f090084;

    public static final int cropImageView = 0x7f090085;

    public static final int cropSeekbar = 0x7f090086;

    public static final int crop_image_menu_crop = 0x7f090087;

    public static final int crop_image_menu_flip = 0x7f090088;

    public static final int crop_image_menu_flip_horizontally = 0x7f090089;

    public static final int crop_image_menu_flip_vertically = 0x7f09008a;

    public static final int crop_image_menu_rotate_left = 0x7f09008b;

    public static final int crop_image_menu_rotate_right = 0x7f09008c;

    public static final int cropperButton = 0x7f09008d;

    public static final int cropper_fragment = 0x7f09008e;

    public static final int custom = 0x7f09008f;

    public static final int customPanel = 0x7f090090;

    public static final int cut = 0x7f090091;

    public static final int date_picker_actions = 0x7f090092;

    public static final int debug_text_view = 0x7f090093;

    public static final int decor_content_parent = 0x7f090094;

    public static final int default_activity_button = 0x7f090095;

    public static final int design_bottom_sheet = 0x7f090096;

    public static final int design_menu_item_action_area = 0x7f090097;

    public static final int design_menu_item_action_area_stub = 0x7f090098;

    public static final int design_menu_item_text = 0x7f090099;

    public static final int design_navigation_view = 0x7f09009a;

    public static final int dfn_progress_fragment = 0x7f09009b;

    public static final int dialog_button = 0x7f09009c;

    public static final int dimensions = 0x7f09009d;

    public static final int direct = 0x7f09009e;

    public static final int disableHome = 0x7f09009f;

    public static final int dismiss = 0x7f0900a0;

    public static final int dropdown_menu = 0x7f0900a1;

    public static final int edit_query = 0x7f0900a2;

    public static final int embedded_transport_controls = 0x7f0900a3;

    public static final int empty_view = 0x7f0900a4;

    public static final int end = 0x7f0900a5;

    public static final int end_padder = 0x7f0900a6;

    public static final int enterAlways = 0x7f0900a7;

    public static final int enterAlwaysCollapsed = 0x7f0900a8;

    public static final int exitUntilCollapsed = 0x7f0900a9;

    /**
     * The exo_ names sit together from 0x7f0900aa here to exo_vr at 0x7f0900c1, 24 consecutive
     * values, only because the sort groups them. A new name that sorts inside that span would join
     * the run and shift every later value by one.
     */
    public static final int exo_ad_overlay = 0x7f0900aa;

    public static final int exo_artwork = 0x7f0900ab;

    public static final int exo_buffering = 0x7f0900ac;

    public static final int exo_content_frame = 0x7f0900ad;

    /**
     * exo_controller (0x7f0900ae) precedes exo_controller_placeholder because it is the prefix.
     * The same rule puts exo_progress before exo_progress_placeholder.
     */
    public static final int exo_controller = 0x7f0900ae;

    public static final int exo_controller_placeholder = 0x7f0900af;

    public static final int exo_duration = 0x7f0900b0;

    public static final int exo_error_message = 0x7f0900b1;

    public static final int exo_ffwd = 0x7f0900b2;

    public static final int exo_next = 0x7f0900b3;

    public static final int exo_overlay = 0x7f0900b4;

    public static final int exo_pause = 0x7f0900b5;

    public static final int exo_play = 0x7f0900b6;

    public static final int exo_position = 0x7f0900b7;

    public static final int exo_prev = 0x7f0900b8;

    public static final int exo_progress = 0x7f0900b9;

    public static final int exo_progress_placeholder = 0x7f0900ba;

    public static final int exo_repeat_toggle = 0x7f0900bb;

    public static final int exo_rew = 0x7f0900bc;

    public static final int exo_shuffle = 0x7f0900bd;

    public static final int exo_shutter = 0x7f0900be;

    public static final int exo_subtitles = 0x7f0900bf;

    public static final int exo_track_selection_view = 0x7f0900c0;

    public static final int exo_vr = 0x7f0900c1;

    public static final int expand_activities_button = 0x7f0900c2;

    public static final int expanded_menu = 0x7f0900c3;

    public static final int extra_controls = 0x7f0900c4;

    public static final int fab_done = 0x7f0900c5;

    public static final int fab_take_video = 0x7f0900c6;

    public static final int fade = 0x7f0900c7;

    public static final int ffwd = 0x7f0900c8;

    public static final int fill = 0x7f0900c9;

    public static final int fill_horizontal = 0x7f0900ca;

    public static final int fill_vertical = 0x7f0900cb;

    public static final int filled = 0x7f0900cc;

    public static final int fit = 0x7f0900cd;

    public static final int fitCenter = 0x7f0900ce;

    public static final int fitToContents = 0x7f0900cf;

    public static final int fixed = 0x7f0900d0;

    public static final int fixed_height = 0x7f0900d1;

    public static final int fixed_width = 0x7f0900d2;

    public static final int floating = 0x7f0900d3;

    public static final int forever = 0x7f0900d4;

    public static final int fragment_container_view_tag = 0x7f0900d5;

    public static final int full_transport_controls = 0x7f0900d6;

    public static final int fullscreen = 0x7f0900d7;

    public static final int galleryButton = 0x7f0900d8;

    public static final int ghost_view = 0x7f0900d9;

    public static final int ghost_view_holder = 0x7f0900da;

    public static final int glide_custom_view_target_tag = 0x7f0900db;

    public static final int gone = 0x7f0900dc;

    public static final int group_divider = 0x7f0900dd;

    public static final int groups = 0x7f0900de;

    public static final int handlerTop = 0x7f0900df;

    public static final int hd_button = 0x7f0900e0;

    public static final int header = 0x7f0900e1;

    /**
     * Digits compare as characters here too. height_250 (0x7f0900e2) and height_280 come before
     * height_50 and height_90 (0x7f0900e5), because '2' is below '5' and '5' is below '9',
     * whatever the numbers are.
     */
    public static final int height_250 = 0x7f0900e2;

    public static final int height_280 = 0x7f0900e3;

    public static final int height_50 = 0x7f0900e4;

    public static final int height_90 = 0x7f0900e5;

    /**
     * The 48 hiad_ names fill 0x7f0900e6 to 0x7f090115 without a break: 0x7f090115 - 0x7f0900e6 =
     * 0x2F = 47, plus one for the first.
     */
    public static final int hiad_ad_label = 0x7f0900e6;

    public static final int hiad_ad_source = 0x7f0900e7;

    public static final int hiad_banner_ad = 0x7f0900e8;

    public static final int hiad_banner_close_button = 0x7f0900e9;

    public static final int hiad_banner_image_1 = 0x7f0900ea;

    public static final int hiad_banner_image_2 = 0x7f0900eb;

    public static final int hiad_banner_layout_1 = 0x7f0900ec;

    public static final int hiad_banner_layout_2 = 0x7f0900ed;

    public static final int hiad_btn_non_wifi_play = 0x7f0900ee;

    public static final int hiad_btn_play_or_pause = 0x7f0900ef;

    public static final int hiad_btn_skip = 0x7f0900f0;

    public static final int hiad_cb_sound = 0x7f0900f1;

    public static final int hiad_choice_view = 0x7f0900f2;

    public static final int hiad_choices_icon = 0x7f0900f3;

    public static final int hiad_closed_hint = 0x7f0900f4;

    /**
     * Names are matched exactly as written. At the first difference, "horizi" against "horizo",
     * 'i' is below 'o', which puts this name at 0x7f0900f5, ahead of hiad_feedback_horizontal_List
     * at 0x7f0900f6. A caller has to spell each name this way to reach its value.
     */
    public static final int hiad_feedback_horizional_ll_wrapper = 0x7f0900f5;

    public static final int hiad_feedback_horizontal_List = 0x7f0900f6;

    public static final int hiad_feedback_rl = 0x7f0900f7;

    public static final int hiad_feedback_vertical_feedback_List = 0x7f0900f8;

    public static final int hiad_feedback_vertical_ll_wrapper = 0x7f0900f9;

    public static final int hiad_feedback_wrapper = 0x7f0900fa;

    public static final int hiad_full_logo_region = 0x7f0900fb;

    public static final int hiad_full_mode_logo = 0x7f0900fc;

    public static final int hiad_id_video_texture_view = 0x7f0900fd;

    public static final int hiad_id_video_view = 0x7f0900fe;

    public static final int hiad_iv_preview_video = 0x7f0900ff;

    /**
     * The run passes from 0x7f0900ff to 0x7f090100 here. The low byte wraps and the carry moves
     * into the next hex digit, so the value is still the previous one plus one.
     */
    public static final int hiad_logo_stub = 0x7f090100;

    public static final int hiad_media_name = 0x7f090101;

    public static final int hiad_native_video_control_panel = 0x7f090102;

    public static final int hiad_native_video_ctrl_panel = 0x7f090103;

    public static final int hiad_non_wifi_alert_msg = 0x7f090104;

    public static final int hiad_open_app_nomore_remind = 0x7f090105;

    public static final int hiad_open_app_tips = 0x7f090106;

    public static final int hiad_pb_buffering = 0x7f090107;

    public static final int hiad_permissions_dialog_child_tv = 0x7f090108;

    public static final int hiad_permissions_dialog_content_lv = 0x7f090109;

    public static final int hiad_permissions_dialog_content_title_tv = 0x7f09010a;

    public static final int hiad_permissions_dialog_parent_tv = 0x7f09010b;

    public static final int hiad_pps_view_store_click_event = 0x7f09010c;

    public static final int hiad_rl_non_wifi_alert = 0x7f09010d;

    public static final int hiad_skip_text = 0x7f09010e;

    public static final int hiad_view_adchoice = 0x7f09010f;

    public static final int hiad_view_adchoice_wrapper = 0x7f090110;

    /**
     * Ordered the same way as the feedback pair: 'i' below 'o' puts this wrapper at 0x7f090111,
     * before hiad_whythisad_horizontal_List at 0x7f090112.
     */
    public static final int hiad_whythisad_horizional_ll_wrapper = 0x7f090111;

    public static final int hiad_whythisad_horizontal_List = 0x7f090112;

    public static final int hiad_whythisad_vertical_feedback_List = 0x7f090113;

    public static final int hiad_whythisad_vertical_ll_wrapper = 0x7f090114;

    public static final int hiad_whythisad_wrapper = 0x7f090115;

    public static final int hideable = 0x7f090116;

    public static final int home = 0x7f090117;

    public static final int homeAsUp = 0x7f090118;

    public static final int icon = 0x7f090119;

    public static final int icon_frame = 0x7f09011a;

    public static final int icon_group = 0x7f09011b;

    public static final int icon_video_play = 0x7f09011c;

    public static final int ifRoom = 0x7f09011d;

    public static final int image = 0x7f09011e;

    public static final int imageCheck = 0x7f09011f;

    public static final int imageCheckCenter = 0x7f090120;

    public static final int imageSmallIcon = 0x7f090121;

    public static final int info = 0x7f090122;

    public static final int infoIv = 0x7f090123;

    public static final int installation_progress = 0x7f090124;

    public static final int invisible = 0x7f090125;

    public static final int italic = 0x7f090126;

    public static final int item_touch_helper_previous_elevation = 0x7f090127;

    public static final int iv_ad_content = 0x7f090128;

    public static final int labeled = 0x7f090129;

    public static final int largeLabel = 0x7f09012a;

    public static final int layout = 0x7f09012b;

    public static final int layout_surface_view = 0x7f09012c;

    public static final int left = 0x7f09012d;

    /**
     * line3 takes the very next value after line1, 0x7f09012f, because a value follows position in
     * the list, not the digit in the name.
     */
    public static final int line1 = 0x7f09012e;

    public static final int line3 = 0x7f09012f;

    public static final int listMode = 0x7f090130;

    public static final int list_item = 0x7f090131;

    public static final int main_fragment = 0x7f090132;

    public static final int main_text = 0x7f090133;

    public static final int masked = 0x7f090134;

    public static final int match_view = 0x7f090135;

    public static final int media_actions = 0x7f090136;

    public static final int message = 0x7f090137;

    public static final int messageLabel = 0x7f090138;

    public static final int middle = 0x7f090139;

    public static final int mini = 0x7f09013a;

    public static final int minimal_fullscreen = 0x7f09013b;

    public static final int minimal_fullscreen_view = 0x7f09013c;

    public static final int minimal_transport_controls = 0x7f09013d;

    public static final int month_grid = 0x7f09013e;

    public static final int month_navigation_bar = 0x7f09013f;

    public static final int month_navigation_fragment_toggle = 0x7f090140;

    public static final int month_navigation_next = 0x7f090141;

    public static final int month_navigation_previous = 0x7f090142;

    public static final int month_title = 0x7f090143;

    /**
     * The mtrl_ names run from 0x7f090144 to 0x7f090158, 21 values. The calendar ones come first
     * because "cal" is below "car" ('l' is 0x6C, 'r' is 0x72), which puts
     * mtrl_card_checked_layer_id at 0x7f09014c.
     */
    public static final int mtrl_calendar_day_selector_frame = 0x7f090144;

    public static final int mtrl_calendar_days_of_week = 0x7f090145;

    public static final int mtrl_calendar_frame = 0x7f090146;

    public static final int mtrl_calendar_main_pane = 0x7f090147;

    public static final int mtrl_calendar_months = 0x7f090148;

    public static final int mtrl_calendar_selection_frame = 0x7f090149;

    public static final int mtrl_calendar_text_input_frame = 0x7f09014a;

    public static final int mtrl_calendar_year_selector_frame = 0x7f09014b;

    public static final int mtrl_card_checked_layer_id = 0x7f09014c;

    public static final int mtrl_child_content_container = 0x7f09014d;

    public static final int mtrl_internal_children_alpha_tag = 0x7f09014e;

    public static final int mtrl_motion_snapshot_view = 0x7f09014f;

    public static final int mtrl_picker_fullscreen = 0x7f090150;

    public static final int mtrl_picker_header = 0x7f090151;

    public static final int mtrl_picker_header_selection_text = 0x7f090152;

    public static final int mtrl_picker_header_title_and_selection = 0x7f090153;

    public static final int mtrl_picker_header_toggle = 0x7f090154;

    public static final int mtrl_picker_text_input_date = 0x7f090155;

    public static final int mtrl_picker_text_input_range_end = 0x7f090156;

    public static final int mtrl_picker_text_input_range_start = 0x7f090157;

    public static final int mtrl_picker_title_text = 0x7f090158;

    public static final int multiply = 0x7f090159;

    public static final int my_nav_host_fragment = 0x7f09015a;

    public static final int nav_controller_view_tag = 0x7f09015b;

    public static final int nav_host_fragment_container = 0x7f09015c;

    public static final int navigation_header_container = 0x7f09015d;

    public static final int never = 0x7f09015e;

    public static final int next = 0x7f09015f;

    public static final int noScroll = 0x7f090160;

    public static final int none = 0x7f090161;

    public static final int normal = 0x7f090162;

    public static final int notificationCheckbox = 0x7f090163;

    public static final int notification_background = 0x7f090164;

    public static final int notification_main_column = 0x7f090165;

    public static final int notification_main_column_container = 0x7f090166;

    public static final int off = 0x7f090167;

    public static final int on = 0x7f090168;

    public static final int onTouch = 0x7f090169;

    public static final int one = 0x7f09016a;

    public static final int opacityView = 0x7f09016b;

    public static final int outline = 0x7f09016c;

    public static final int oval = 0x7f09016d;

    public static final int overflow_hide = 0x7f09016e;

    public static final int overflow_show = 0x7f09016f;

    public static final int packed = 0x7f090170;

    public static final int parallax = 0x7f090171;

    public static final int parent = 0x7f090172;

    public static final int parentPanel = 0x7f090173;

    public static final int parent_matrix = 0x7f090174;

    public static final int password_toggle = 0x7f090175;

    public static final int pause = 0x7f090176;

    public static final int peekHeight = 0x7f090177;

    public static final int percent = 0x7f090178;

    public static final int permissionsTitle = 0x7f090179;

    public static final int pin = 0x7f09017a;

    public static final int player_view = 0x7f09017b;

    public static final int prev = 0x7f09017c;

    /**
     * progress (0x7f09017d) precedes progressBar (0x7f09017e) because it is the prefix.
     * progressBar precedes progress_action and progress_bar because 'B' (0x42) is below '_'.
     * progressBar and progress_bar are separate constants with different values.
     */
    public static final int progress = 0x7f09017d;

    public static final int progressBar = 0x7f09017e;

    public static final int progress_action = 0x7f09017f;

    public static final int progress_bar = 0x7f090180;

    public static final int progress_circular = 0x7f090181;

    public static final int progress_horizontal = 0x7f090182;

    public static final int progress_icon = 0x7f090183;

    public static final int progress_title = 0x7f090184;

    public static final int radio = 0x7f090185;

    public static final int radioQualityGroup = 0x7f090186;

    public static final int radioSettingsGroup = 0x7f090187;

    public static final int recordAudioCheckBox = 0x7f090188;

    public static final int recorderButton = 0x7f090189;

    public static final int rectangle = 0x7f09018a;

    public static final int recycler_view = 0x7f09018b;

    public static final int relativeLayout = 0x7f09018c;

    public static final int result_fragment = 0x7f09018d;

    public static final int rew = 0x7f09018e;

    public static final int right = 0x7f09018f;

    public static final int right_icon = 0x7f090190;

    public static final int right_side = 0x7f090191;

    public static final int rl_splash_container = 0x7f090192;

    public static final int root = 0x7f090193;

    public static final int rounded = 0x7f090194;

    public static final int row_index_key = 0x7f090195;

    public static final int save = 0x7f090196;

    public static final int save_non_transition_alpha = 0x7f090197;

    public static final int save_overlay_view = 0x7f090198;

    public static final int scale = 0x7f090199;

    public static final int screen = 0x7f09019a;

    public static final int screen_recorder_fragment = 0x7f09019b;

    public static final int screen_recorder_preference_fragment = 0x7f09019c;

    public static final int scroll = 0x7f09019d;

    public static final int scrollIndicatorDown = 0x7f09019e;

    public static final int scrollIndicatorUp = 0x7f09019f;

    public static final int scrollView = 0x7f0901a0;

    public static final int scroll_view_text_view = 0x7f0901a1;

    public static final int scrollable = 0x7f0901a2;

    public static final int sd_button = 0x7f0901a3;

    public static final int search_badge = 0x7f0901a4;

    public static final int search_bar = 0x7f0901a5;

    public static final int search_button = 0x7f0901a6;

    public static final int search_close_btn = 0x7f0901a7;

    public static final int search_edit_frame = 0x7f0901a8;

    public static final int search_go_btn = 0x7f0901a9;

    public static final int search_mag_icon = 0x7f0901aa;

    public static final int search_plate = 0x7f0901ab;

    public static final int search_src_text = 0x7f0901ac;

    public static final int search_voice_btn = 0x7f0901ad;

    public static final int seekbar = 0x7f0901ae;

    public static final int seekbar_value = 0x7f0901af;

    public static final int seekerFrame = 0x7f0901b0;

    public static final int select_dialog_listview = 0x7f0901b1;

    public static final int select_tracks_button = 0x7f0901b2;

    public static final int selected = 0x7f0901b3;

    public static final int settings = 0x7f0901b4;

    public static final int settingsBtn = 0x7f0901b5;

    public static final int share_button = 0x7f0901b6;

    public static final int shortcut = 0x7f0901b7;

    public static final int showCustom = 0x7f0901b8;

    public static final int showHome = 0x7f0901b9;

    public static final int showTitle = 0x7f0901ba;

    public static final int skipCollapsed = 0x7f0901bb;

    public static final int slide = 0x7f0901bc;

    public static final int smallLabel = 0x7f0901bd;

    public static final int snackbar_action = 0x7f0901be;

    public static final int snackbar_text = 0x7f0901bf;

    public static final int snap = 0x7f0901c0;

    public static final int snapMargins = 0x7f0901c1;

    public static final int spacer = 0x7f0901c2;

    public static final int spherical_gl_surface_view = 0x7f0901c3;

    public static final int spinner = 0x7f0901c4;

    public static final int split_action_bar = 0x7f0901c5;

    public static final int spread = 0x7f0901c6;

    public static final int spread_inside = 0x7f0901c7;

    public static final int src_atop = 0x7f0901c8;

    public static final int src_in = 0x7f0901c9;

    public static final int src_over = 0x7f0901ca;

    public static final int standard = 0x7f0901cb;

    public static final int start = 0x7f0901cc;

    public static final int startBtn = 0x7f0901cd;

    public static final int status_bar_latest_event_content = 0x7f0901ce;

    public static final int stopButton = 0x7f0901cf;

    public static final int stretch = 0x7f0901d0;

    public static final int sub_text = 0x7f0901d1;

    public static final int submenuarrow = 0x7f0901d2;

    public static final int submit_area = 0x7f0901d3;

    public static final int subtitle = 0x7f0901d4;

    /**
     * surfaceView (0x7f0901d5) and surface_view (0x7f0901d6) are two separate constants that
     * differ only in spelling, ordered by 'V' (0x56) below '_'. Naming one where the other is
     * meant still compiles but yields the other number.
     */
    public static final int surfaceView = 0x7f0901d5;

    public static final int surface_view = 0x7f0901d6;

    public static final int switchWidget = 0x7f0901d7;

    public static final int tabMode = 0x7f0901d8;

    /**
     * The tag_ names take eight consecutive values, 0x7f0901d9 to 0x7f0901e0, ordered by the text
     * after the prefix: accessibility_ before screen_, screen_ before transition_, and transition_
     * before unhandled_.
     */
    public static final int tag_accessibility_actions = 0x7f0901d9;

    public static final int tag_accessibility_clickable_spans = 0x7f0901da;

    public static final int tag_accessibility_heading = 0x7f0901db;

    public static final int tag_accessibility_pane_title = 0x7f0901dc;

    public static final int tag_screen_reader_focusable = 0x7f0901dd;

    public static final int tag_transition_group = 0x7f0901de;

    public static final int tag_unhandled_key_event_manager = 0x7f0901df;

    public static final int tag_unhandled_key_listeners = 0x7f0901e0;

    public static final int test_checkbox_android_button_tint = 0x7f0901e1;

    public static final int test_checkbox_app_button_tint = 0x7f0901e2;

    public static final int test_radiobutton_android_button_tint = 0x7f0901e3;

    public static final int test_radiobutton_app_button_tint = 0x7f0901e4;

    public static final int text = 0x7f0901e5;

    public static final int text2 = 0x7f0901e6;

    /**
     * Among the text names, suffixes that start with a digit or a capital sort before those that
     * start with '_'. text (0x7f0901e5) and text2 come first, then textDuration through
     * textTimeSelection, then text_input_end_icon at 0x7f0901ed. textinput_counter comes only at
     * 0x7f0901ef, because 'i' (0x69) is above '_'.
     */
    public static final int textDuration = 0x7f0901e7;

    public static final int textEnd = 0x7f0901e8;

    public static final int textSpacerNoButtons = 0x7f0901e9;

    public static final int textSpacerNoTitle = 0x7f0901ea;

    public static final int textStart = 0x7f0901eb;

    public static final int textTimeSelection = 0x7f0901ec;

    public static final int text_input_end_icon = 0x7f0901ed;

    public static final int text_input_start_icon = 0x7f0901ee;

    public static final int textinput_counter = 0x7f0901ef;

    public static final int textinput_error = 0x7f0901f0;

    public static final int textinput_helper_text = 0x7f0901f1;

    public static final int textinput_placeholder = 0x7f0901f2;

    public static final int textinput_prefix_text = 0x7f0901f3;

    public static final int textinput_suffix_text = 0x7f0901f4;

    /**
     * Same pattern as the surface pair: textureView is 0x7f0901f5 and texture_view is 0x7f0901f6,
     * separate values split by 'V' below '_'.
     */
    public static final int textureView = 0x7f0901f5;

    public static final int texture_view = 0x7f0901f6;

    public static final int time = 0x7f0901f7;

    public static final int timeFrame = 0x7f0901f8;

    public static final int timeLineBar = 0x7f0901f9;

    public static final int timeLineFrame = 0x7f0901fa;

    public static final int timeLineLayout = 0x7f0901fb;

    public static final int timeLineView = 0x7f0901fc;

    public static final int time_current = 0x7f0901fd;

    public static final int time_end = 0x7f0901fe;

    public static final int time_interpunct = 0x7f0901ff;

    /**
     * Worked position check: title is the 513th constant, at zero-based index 512, which is 0x200,
     * and 0x7f090000 + 0x200 = 0x7f090200.
     */
    public static final int title = 0x7f090200;

    /**
     * 'D' (0x44) is below '_', so titleDividerNoCustom (0x7f090201) sits between title and the
     * title_ names, which start at title_bar (0x7f090202).
     */
    public static final int titleDividerNoCustom = 0x7f090201;

    public static final int title_bar = 0x7f090202;

    public static final int title_bar_left = 0x7f090203;

    public static final int title_bar_right = 0x7f090204;

    public static final int title_cs = 0x7f090205;

    public static final int title_qs = 0x7f090206;

    public static final int title_template = 0x7f090207;

    public static final int title_text = 0x7f090208;

    public static final int top = 0x7f090209;

    public static final int topPanel = 0x7f09020a;

    public static final int touch_outside = 0x7f09020b;

    /**
     * The four track_selection_dialog_ names take 0x7f09020c to 0x7f09020f in letter order of the
     * word after the prefix: cancel, ok, tab, view.
     */
    public static final int track_selection_dialog_cancel_button = 0x7f09020c;

    public static final int track_selection_dialog_ok_button = 0x7f09020d;

    public static final int track_selection_dialog_tab_layout = 0x7f09020e;

    public static final int track_selection_dialog_view_pager = 0x7f09020f;

    public static final int transition_current_scene = 0x7f090210;

    public static final int transition_layout_save = 0x7f090211;

    public static final int transition_position = 0x7f090212;

    public static final int transition_scene_layoutid_cache = 0x7f090213;

    public static final int transition_transform = 0x7f090214;

    public static final int trimmerButton = 0x7f090215;

    public static final int trimmer_fragment = 0x7f090216;

    public static final int unchecked = 0x7f090217;

    public static final int uniform = 0x7f090218;

    public static final int unlabeled = 0x7f090219;

    public static final int up = 0x7f09021a;

    public static final int useLogo = 0x7f09021b;

    /**
     * Camel-case video names come before the underscore ones. videoCropper, videoImage and
     * videoTrimmer take 0x7f09021c to 0x7f09021e, and video_decoder_gl_surface_view follows at
     * 0x7f09021f.
     */
    public static final int videoCropper = 0x7f09021c;

    public static final int videoImage = 0x7f09021d;

    public static final int videoTrimmer = 0x7f09021e;

    public static final int video_decoder_gl_surface_view = 0x7f09021f;

    public static final int video_loader = 0x7f090220;

    public static final int video_picker_fragment = 0x7f090221;

    public static final int view_offset_helper = 0x7f090222;

    public static final int visible = 0x7f090223;

    public static final int visible_removing_fragment_view_tag = 0x7f090224;

    public static final int when_playing = 0x7f090225;

    public static final int window_image_content = 0x7f090226;

    public static final int window_image_progress = 0x7f090227;

    public static final int withText = 0x7f090228;

    public static final int withinBounds = 0x7f090229;

    public static final int wrap = 0x7f09022a;

    /**
     * wrap (0x7f09022a) precedes wrap_content (0x7f09022b) because it is the prefix, and the two
     * are distinct values.
     */
    public static final int wrap_content = 0x7f09022b;

    public static final int zero_corner_chip = 0x7f09022c;

    /**
     * Last value, 0x7f09022d = 0x7f090000 + 0x22D (557), so the list holds 558 constants. Keeping
     * the list both sorted and contiguous means that a new name sorting before zoom renumbers
     * every constant after its slot. Any class that read an old number keeps it until it is
     * compiled again.
     */
    public static final int zoom = 0x7f09022d;
}
