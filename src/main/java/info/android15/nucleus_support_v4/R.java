package info.android15.nucleus_support_v4;

public final class R {
    public static final class attr {
        public static final int font = 2130968770;
        public static final int fontProviderAuthority = 2130968772;
        public static final int fontProviderCerts = 2130968773;
        public static final int fontProviderFetchStrategy = 2130968774;
        public static final int fontProviderFetchTimeout = 2130968775;
        public static final int fontProviderPackage = 2130968776;
        public static final int fontProviderQuery = 2130968777;
        public static final int fontStyle = 2130968778;
        public static final int fontWeight = 2130968779;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131099781;
        public static final int notification_icon_bg_color = 2131099782;
        public static final int notification_material_background_media_default_color = 2131099783;
        public static final int primary_text_default_material_dark = 2131099798;
        public static final int ripple_material_light = 2131099806;
        public static final int secondary_text_default_material_dark = 2131099807;
        public static final int secondary_text_default_material_light = 2131099808;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165273;
        public static final int compat_button_inset_vertical_material = 2131165274;
        public static final int compat_button_padding_horizontal_material = 2131165275;
        public static final int compat_button_padding_vertical_material = 2131165276;
        public static final int compat_control_corner_material = 2131165277;
        public static final int notification_action_icon_size = 2131165437;
        public static final int notification_action_text_size = 2131165438;
        public static final int notification_big_circle_margin = 2131165439;
        public static final int notification_content_margin_start = 2131165440;
        public static final int notification_large_icon_height = 2131165441;
        public static final int notification_large_icon_width = 2131165442;
        public static final int notification_main_column_padding_top = 2131165443;
        public static final int notification_media_narrow_margin = 2131165444;
        public static final int notification_right_icon_size = 2131165445;
        public static final int notification_right_side_padding_top = 2131165446;
        public static final int notification_small_icon_background_padding = 2131165447;
        public static final int notification_small_icon_size_as_large = 2131165448;
        public static final int notification_subtext_size = 2131165449;
        public static final int notification_top_pad = 2131165450;
        public static final int notification_top_pad_large_text = 2131165451;
    }

    public static final class drawable {
        public static final int notification_action_background = 2131231082;
        public static final int notification_bg = 2131231083;
        public static final int notification_bg_low = 2131231084;
        public static final int notification_bg_low_normal = 2131231085;
        public static final int notification_bg_low_pressed = 2131231086;
        public static final int notification_bg_normal = 2131231087;
        public static final int notification_bg_normal_pressed = 2131231088;
        public static final int notification_icon_background = 2131231089;
        public static final int notification_template_icon_bg = 2131231090;
        public static final int notification_template_icon_low_bg = 2131231091;
        public static final int notification_tile_bg = 2131231092;
        public static final int notify_panel_notification_icon_bg = 2131231094;
    }

    public static final class id {
        public static final int action0 = 2131296266;
        public static final int action_container = 2131296274;
        public static final int action_divider = 2131296276;
        public static final int action_image = 2131296277;
        public static final int action_text = 2131296284;
        public static final int actions = 2131296285;
        public static final int async = 2131296295;
        public static final int blocking = 2131296310;
        public static final int cancel_action = 2131296361;
        public static final int chronometer = 2131296377;
        public static final int end_padder = 2131296427;
        public static final int forever = 2131296470;
        public static final int icon = 2131296483;
        public static final int icon_group = 2131296484;
        public static final int info = 2131296503;
        public static final int italic = 2131296505;
        public static final int line1 = 2131296559;
        public static final int line3 = 2131296560;
        public static final int media_actions = 2131296638;
        public static final int normal = 2131296661;
        public static final int notification_background = 2131296665;
        public static final int notification_main_column = 2131296666;
        public static final int notification_main_column_container = 2131296667;
        public static final int right_icon = 2131296727;
        public static final int right_side = 2131296728;
        public static final int status_bar_latest_event_content = 2131297030;
        public static final int text = 2131297036;
        public static final int text2 = 2131297037;
        public static final int time = 2131297054;
        public static final int title = 2131297056;
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131361797;
        public static final int status_bar_notification_info_maxnum = 2131361806;
    }

    public static final class layout {
        public static final int notification_action = 2131427434;
        public static final int notification_action_tombstone = 2131427435;
        public static final int notification_media_action = 2131427436;
        public static final int notification_media_cancel_action = 2131427437;
        public static final int notification_template_big_media = 2131427438;
        public static final int notification_template_big_media_custom = 2131427439;
        public static final int notification_template_big_media_narrow = 2131427440;
        public static final int notification_template_big_media_narrow_custom = 2131427441;
        public static final int notification_template_custom_big = 2131427442;
        public static final int notification_template_icon_group = 2131427443;
        public static final int notification_template_lines_media = 2131427444;
        public static final int notification_template_media = 2131427445;
        public static final int notification_template_media_custom = 2131427446;
        public static final int notification_template_part_chronometer = 2131427447;
        public static final int notification_template_part_time = 2131427448;
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131689716;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131755288;
        public static final int TextAppearance_Compat_Notification_Info = 2131755289;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131755290;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131755291;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131755292;
        public static final int TextAppearance_Compat_Notification_Media = 2131755293;
        public static final int TextAppearance_Compat_Notification_Time = 2131755294;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131755295;
        public static final int TextAppearance_Compat_Notification_Title = 2131755296;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131755297;
        public static final int Widget_Compat_NotificationActionContainer = 2131755415;
        public static final int Widget_Compat_NotificationActionText = 2131755416;
    }

    public static final class styleable {
        public static final int[] FontFamily = { 2130968772, 2130968773, 2130968774, 2130968775, 2130968776, 2130968777 };

        public static final int[] FontFamilyFont = { 2130968770, 2130968778, 2130968779 };

        public static final int FontFamilyFont_font = 0;

        public static final int FontFamilyFont_fontStyle = 1;

        public static final int FontFamilyFont_fontWeight = 2;

        public static final int FontFamily_fontProviderAuthority = 0;

        public static final int FontFamily_fontProviderCerts = 1;

        public static final int FontFamily_fontProviderFetchStrategy = 2;

        public static final int FontFamily_fontProviderFetchTimeout = 3;

        public static final int FontFamily_fontProviderPackage = 4;

        public static final int FontFamily_fontProviderQuery = 5;
    }
}
