package android.support.viewpager;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int font = 0x7f030080;
        public static final int fontProviderAuthority = 0x7f030082;
        public static final int fontProviderCerts = 0x7f030083;
        public static final int fontProviderFetchStrategy = 0x7f030084;
        public static final int fontProviderFetchTimeout = 0x7f030085;
        public static final int fontProviderPackage = 0x7f030086;
        public static final int fontProviderQuery = 0x7f030087;
        public static final int fontStyle = 0x7f030088;
        public static final int fontVariationSettings = 0x7f030089;
        public static final int fontWeight = 0x7f03008a;
        public static final int ttcIndex = 0x7f03014c;

        private attr() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 0x7f040000;

        private bool() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 0x7f050044;
        public static final int notification_icon_bg_color = 0x7f050045;
        public static final int ripple_material_light = 0x7f050051;
        public static final int secondary_text_default_material_light = 0x7f050053;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 0x7f06004c;
        public static final int compat_button_inset_vertical_material = 0x7f06004d;
        public static final int compat_button_padding_horizontal_material = 0x7f06004e;
        public static final int compat_button_padding_vertical_material = 0x7f06004f;
        public static final int compat_control_corner_material = 0x7f060050;
        public static final int notification_action_icon_size = 0x7f06005a;
        public static final int notification_action_text_size = 0x7f06005b;
        public static final int notification_big_circle_margin = 0x7f06005c;
        public static final int notification_content_margin_start = 0x7f06005d;
        public static final int notification_large_icon_height = 0x7f06005e;
        public static final int notification_large_icon_width = 0x7f06005f;
        public static final int notification_main_column_padding_top = 0x7f060060;
        public static final int notification_media_narrow_margin = 0x7f060061;
        public static final int notification_right_icon_size = 0x7f060062;
        public static final int notification_right_side_padding_top = 0x7f060063;
        public static final int notification_small_icon_background_padding = 0x7f060064;
        public static final int notification_small_icon_size_as_large = 0x7f060065;
        public static final int notification_subtext_size = 0x7f060066;
        public static final int notification_top_pad = 0x7f060067;
        public static final int notification_top_pad_large_text = 0x7f060068;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 0x7f070069;
        public static final int notification_bg = 0x7f07006a;
        public static final int notification_bg_low = 0x7f07006b;
        public static final int notification_bg_low_normal = 0x7f07006c;
        public static final int notification_bg_low_pressed = 0x7f07006d;
        public static final int notification_bg_normal = 0x7f07006e;
        public static final int notification_bg_normal_pressed = 0x7f07006f;
        public static final int notification_icon_background = 0x7f070070;
        public static final int notification_template_icon_bg = 0x7f070071;
        public static final int notification_template_icon_low_bg = 0x7f070072;
        public static final int notification_tile_bg = 0x7f070073;
        public static final int notify_panel_notification_icon_bg = 0x7f070074;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action_container = 0x7f08000e;
        public static final int action_divider = 0x7f080010;
        public static final int action_image = 0x7f080011;
        public static final int action_text = 0x7f080017;
        public static final int actions = 0x7f080018;
        public static final int async = 0x7f080025;
        public static final int blocking = 0x7f08002c;
        public static final int chronometer = 0x7f080038;
        public static final int forever = 0x7f08005f;
        public static final int icon = 0x7f08006a;
        public static final int icon_group = 0x7f08006b;
        public static final int info = 0x7f08006f;
        public static final int italic = 0x7f080071;
        public static final int line1 = 0x7f08007a;
        public static final int line3 = 0x7f08007b;
        public static final int normal = 0x7f080091;
        public static final int notification_background = 0x7f080092;
        public static final int notification_main_column = 0x7f080093;
        public static final int notification_main_column_container = 0x7f080094;
        public static final int right_icon = 0x7f0800a2;
        public static final int right_side = 0x7f0800a3;
        public static final int tag_transition_group = 0x7f0800c6;
        public static final int text = 0x7f0800c7;
        public static final int text2 = 0x7f0800c8;
        public static final int time = 0x7f0800cb;
        public static final int title = 0x7f0800cd;

        private id() {
        }
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 0x7f090004;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 0x7f0a0027;
        public static final int notification_action_tombstone = 0x7f0a0028;
        public static final int notification_template_custom_big = 0x7f0a002f;
        public static final int notification_template_icon_group = 0x7f0a0030;
        public static final int notification_template_part_chronometer = 0x7f0a0034;
        public static final int notification_template_part_time = 0x7f0a0035;

        private layout() {
        }
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 0x7f0c0020;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 0x7f0d00ea;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f0d00eb;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0d00ed;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f0d00f0;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f0d00f2;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f0d015b;
        public static final int Widget_Compat_NotificationActionText = 0x7f0d015c;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] FontFamily = {
                0x7f030082, 0x7f030083, 0x7f030084, 0x7f030085,
                0x7f030086, 0x7f030087
        };
        public static final int[] FontFamilyFont = {
                0x01010532, 0x01010533, 0x0101053f, 0x0101056f, 0x01010570,
                0x7f030080, 0x7f030088, 0x7f030089, 0x7f03008a, 0x7f03014c
        };
        public static final int FontFamily_fontProviderAuthority = 0x00000000;
        public static final int FontFamily_fontProviderCerts = 0x00000001;
        public static final int FontFamily_fontProviderFetchStrategy = 0x00000002;
        public static final int FontFamily_fontProviderFetchTimeout = 0x00000003;
        public static final int FontFamily_fontProviderPackage = 0x00000004;
        public static final int FontFamily_fontProviderQuery = 0x00000005;
        public static final int FontFamilyFont_android_font = 0x00000000;
        public static final int FontFamilyFont_android_fontStyle = 0x00000002;
        public static final int FontFamilyFont_android_fontVariationSettings = 0x00000004;
        public static final int FontFamilyFont_android_fontWeight = 0x00000001;
        public static final int FontFamilyFont_android_ttcIndex = 0x00000003;
        public static final int FontFamilyFont_font = 0x00000005;
        public static final int FontFamilyFont_fontStyle = 0x00000006;
        public static final int FontFamilyFont_fontVariationSettings = 0x00000007;
        public static final int FontFamilyFont_fontWeight = 0x00000008;
        public static final int FontFamilyFont_ttcIndex = 0x00000009;

        private styleable() {
        }
    }
}
