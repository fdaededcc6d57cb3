package com.evdarel.mobile;

public final class R {
    private R() {}

    public static final class anim {
        public static final int widget_battery_animation = 0x7f010000;
        public static final int widget_battery_layout_animation = 0x7f010001;
        public static final int widget_thermometer_animation = 0x7f010002;
        public static final int widget_thermometer_layout_animation = 0x7f010003;

        private anim() {}
    }
    public static final class color {
        public static final int author_text = 0x7f030000;
        public static final int black = 0x7f030001;
        public static final int blue = 0x7f030002;
        public static final int bright_foreground_light = 0x7f030003;
        public static final int bright_foreground_light_disabled = 0x7f030004;
        public static final int bright_foreground_light_inverse = 0x7f030005;
        public static final int color_black = 0x7f030006;
        public static final int color_dark_grey = 0x7f030007;
        public static final int color_green = 0x7f030008;
        public static final int color_red = 0x7f030009;
        public static final int color_white = 0x7f03000a;
        public static final int dim_foreground_light = 0x7f03000b;
        public static final int dim_foreground_light_disabled = 0x7f03000c;
        public static final int dim_foreground_light_inverse = 0x7f03000d;
        public static final int dim_foreground_light_inverse_disabled = 0x7f03000e;
        public static final int face_bg = 0x7f03000f;
        public static final int frame_button_text_nor = 0x7f030010;
        public static final int frame_button_text_select = 0x7f030011;
        public static final int full_transparent = 0x7f030012;
        public static final int gold = 0x7f030013;
        public static final int gray = 0x7f030014;
        public static final int grayslate = 0x7f030015;
        public static final int graywhite = 0x7f030016;
        public static final int green = 0x7f030017;
        public static final int half_transparent = 0x7f030018;
        public static final int head_text = 0x7f030019;
        public static final int lemonyellow = 0x7f03001a;
        public static final int lightblue = 0x7f03001c;
        public static final int listitem_black = 0x7f03001d;
        public static final int listitem_blue = 0x7f03001e;
        public static final int listitem_gray = 0x7f03001f;
        public static final int listitem_green = 0x7f030020;
        public static final int listitem_greenyellow = 0x7f030021;
        public static final int listitem_transparent = 0x7f030022;
        public static final int listitem_white = 0x7f030023;
        public static final int listitem_yellow = 0x7f030024;
        public static final int orange = 0x7f030028;
        public static final int pink = 0x7f030029;
        public static final int purple = 0x7f03002b;
        public static final int red = 0x7f03002c;
        public static final int white = 0x7f030031;
        public static final int yellow = 0x7f030032;

        private color() {}
    }
    public static final class drawable {
        public static final int am_pm = 0x7f050001;
        public static final int am_time_split = 0x7f050002;
        public static final int background_left = 0x7f050007;
        public static final int background_right = 0x7f050009;
        public static final int battery_content = 0x7f05000f;
        public static final int battery_empty = 0x7f050010;
        public static final int battery_emtpy = 0x7f050011;
        public static final int battery_green = 0x7f050012;
        public static final int battery_green_bottom_bg = 0x7f050013;
        public static final int battery_green_content = 0x7f050014;
        public static final int battery_green_content_bottom = 0x7f050015;
        public static final int battery_green_content_test = 0x7f050016;
        public static final int battery_red = 0x7f050017;
        public static final int bg_content_left = 0x7f050018;
        public static final int bg_content_right = 0x7f050019;
        public static final int bg_header = 0x7f05001a;
        public static final int bg_info = 0x7f05001b;
        public static final int hour = 0x7f050041;
        public static final int ic_launcher = 0x7f050043;
        public static final int left_blue_arrow = 0x7f050046;
        public static final int left_green_arrow = 0x7f050047;
        public static final int list_item_round_bottom = 0x7f050048;
        public static final int list_item_round_middle = 0x7f050049;
        public static final int list_item_round_single = 0x7f05004a;
        public static final int list_item_round_top = 0x7f05004b;
        public static final int minute = 0x7f050052;
        public static final int ne_vehicle = 0x7f050053;
        public static final int pm_am = 0x7f050061;
        public static final int right_blue_arrow = 0x7f050065;
        public static final int right_green_arrow = 0x7f050066;
        public static final int smartphone = 0x7f050067;
        public static final int soc_status_tag = 0x7f050074;
        public static final int temperature_tag = 0x7f050081;
        public static final int thermometer_empty = 0x7f050082;
        public static final int thermometer_green = 0x7f050083;
        public static final int thermometer_green_bottom = 0x7f050084;
        public static final int thermometer_green_content = 0x7f050085;
        public static final int time_empty_bg = 0x7f050086;
        public static final int time_time_split = 0x7f050087;
        public static final int vehicle_mileage_tag = 0x7f05008b;
        public static final int widget_backward_btn_selector = 0x7f05008d;
        public static final int widget_backward_button_nor = 0x7f05008e;
        public static final int widget_backward_button_pressed = 0x7f05008f;
        public static final int widget_banner_final = 0x7f050090;
        public static final int widget_bg_summary = 0x7f050091;
        public static final int widget_content_bg = 0x7f050092;
        public static final int widget_forward_btn_selector = 0x7f050093;
        public static final int widget_forward_button_nor = 0x7f050094;
        public static final int widget_forward_button_pressed = 0x7f050095;
        public static final int widget_frame = 0x7f050096;
        public static final int widget_frame_bg = 0x7f050097;
        public static final int widget_info_bg = 0x7f050098;
        public static final int widget_refresh_btn_selector = 0x7f050099;
        public static final int widget_refresh_button_nor = 0x7f05009a;
        public static final int widget_refresh_button_pressed = 0x7f05009b;
        public static final int widget_time_empty_bg = 0x7f05009c;
        public static final int widget_title_bg = 0x7f05009d;

        private drawable() {}
    }
    public static final class id {
        public static final int aircontroller_tag_image = 0x7f060010;
        public static final int battery_soc_bottom_image = 0x7f060013;
        public static final int battery_soc_tag_image = 0x7f060014;
        public static final int button1 = 0x7f060019;
        public static final int button2 = 0x7f06001a;
        public static final int button3 = 0x7f06001b;
        public static final int content_layout = 0x7f06003b;
        public static final int date_layout = 0x7f06003c;
        public static final int details_view_flipper = 0x7f06003d;
        public static final int editText1 = 0x7f06003e;
        public static final int editText2 = 0x7f06003f;
        public static final int editText3 = 0x7f060040;
        public static final int green_battery_anim_layout = 0x7f06004b;
        public static final int green_thermometer_anim_layout = 0x7f06004c;
        public static final int imageView1 = 0x7f060076;
        public static final int imageView2 = 0x7f060077;
        public static final int imageView3 = 0x7f060078;
        public static final int imageView4 = 0x7f060079;
        public static final int imageView5 = 0x7f06007a;
        public static final int imageView6 = 0x7f06007b;
        public static final int info_air_controller_status_text_view = 0x7f06007e;
        public static final int info_am_pm_text_view = 0x7f06007f;
        public static final int info_charge_status_text_view = 0x7f060080;
        public static final int info_date_text_view = 0x7f060081;
        public static final int info_hour_tex_tview = 0x7f060082;
        public static final int info_minute_text_view = 0x7f060083;
        public static final int info_second_text_view = 0x7f060084;
        public static final int info_soc_text_view = 0x7f060085;
        public static final int info_temperature_in_car_text_view = 0x7f060086;
        public static final int left_green_arrow = 0x7f060089;
        public static final int list_item_layout = 0x7f06008c;
        public static final int loc_time_layout = 0x7f06008e;
        public static final int menu_settings = 0x7f0600a0;
        public static final int mileage_layout = 0x7f0600a1;
        public static final int radioGroup = 0x7f0600c0;
        public static final int recent_listened_vehciles_listview = 0x7f0600c1;
        public static final int red_battery_anim_layout = 0x7f0600c2;
        public static final int right_blue_arrow = 0x7f0600cc;
        public static final int selected_id = 0x7f0600cf;
        public static final int selected_vehicle_license = 0x7f0600d0;
        public static final int smart_phone_image = 0x7f0600d1;
        public static final int soc_layout = 0x7f0600d2;
        public static final int stackView1 = 0x7f0600d3;
        public static final int stack_view_next_btn = 0x7f0600d4;
        public static final int stack_view_pre_btn = 0x7f0600d5;
        public static final int terminal_pid_id = 0x7f0600dc;
        public static final int textView1 = 0x7f0600df;
        public static final int textView2 = 0x7f0600e0;
        public static final int textView3 = 0x7f0600e1;
        public static final int textView4 = 0x7f0600e2;
        public static final int textView5 = 0x7f0600e3;
        public static final int textView6 = 0x7f0600e4;
        public static final int textView7 = 0x7f0600e5;
        public static final int textView8 = 0x7f0600e6;
        public static final int textView9 = 0x7f0600e7;
        public static final int thermometer_control_image = 0x7f0600e8;
        public static final int thermometer_green_bottom = 0x7f0600e9;
        public static final int thermometer_tag_image = 0x7f0600ea;
        public static final int time_layout = 0x7f0600ec;
        public static final int vehicle_battery_show_layout = 0x7f06010b;
        public static final int vehicle_image = 0x7f06010c;
        public static final int vehicle_license_id = 0x7f06010d;
        public static final int vehicle_license_text_view = 0x7f06010e;
        public static final int vehicle_summary_show = 0x7f06010f;
        public static final int vehicle_theremometer_show_layout = 0x7f060110;
        public static final int widget_aircontroller_control_layout = 0x7f060112;
        public static final int widget_backward_btn = 0x7f060113;
        public static final int widget_battery_layout = 0x7f060114;
        public static final int widget_button1 = 0x7f060115;
        public static final int widget_configuration_button_layout = 0x7f060116;
        public static final int widget_configuration_cancel_btn = 0x7f060117;
        public static final int widget_configuration_confirm_btn = 0x7f060118;
        public static final int widget_configuration_layout = 0x7f060119;
        public static final int widget_configuration_list_header_layout = 0x7f06011a;
        public static final int widget_configuration_titile_textview = 0x7f06011b;
        public static final int widget_control_layout = 0x7f06011c;
        public static final int widget_forward_btn = 0x7f06011d;
        public static final int widget_recent_visit_vehicle_abstract = 0x7f06011e;
        public static final int widget_refresh_btn = 0x7f06011f;
        public static final int widget_thermometer_layout = 0x7f060120;
        public static final int 上报控制 = 0x7f060121;
        public static final int 空调控制 = 0x7f060122;

        private id() {}
    }
    public static final class layout {
        public static final int activity_main = 0x7f080001;
        public static final int list_item_bottom = 0x7f080007;
        public static final int list_item_middle = 0x7f080008;
        public static final int list_item_top = 0x7f080009;
        public static final int vehicle_realtime_info_widget = 0x7f080027;
        public static final int vehicle_realtime_show = 0x7f080028;
        public static final int widget_aircontroller_control_show = 0x7f080029;
        public static final int widget_configuration_activity = 0x7f08002a;
        public static final int widget_configuration_gridview_activity = 0x7f08002b;
        public static final int widget_configuration_header_view = 0x7f08002c;
        public static final int widget_configuration_list_item = 0x7f08002d;
        public static final int widget_green_battery_layout = 0x7f08002e;
        public static final int widget_green_thermometer_layout = 0x7f08002f;
        public static final int widget_red_battery_layout = 0x7f080030;
        public static final int widget_red_thermometer_layout = 0x7f080031;
        public static final int widget_thermometer_control_show = 0x7f080032;
        public static final int widget_vehicle_show = 0x7f080033;

        private layout() {}
    }
    public static final class menu {
        public static final int activity_main = 0x7f090000;

        private menu() {}
    }
    public static final class string {
        public static final int app_name = 0x7f0a0005;
        public static final int cancel_text = 0x7f0a001a;
        public static final int charging_status_text = 0x7f0a001f;
        public static final int confirm_text = 0x7f0a0027;
        public static final int cool_down_status_text = 0x7f0a0037;
        public static final int hello_world = 0x7f0a0039;
        public static final int info_date_format_text = 0x7f0a003e;
        public static final int info_soc_formate_text = 0x7f0a003f;
        public static final int info_temperature_in_car_formate_text = 0x7f0a0040;
        public static final int menu_settings = 0x7f0a0045;
        public static final int select_text = 0x7f0a0049;
        public static final int terminal_pid_text = 0x7f0a0059;
        public static final int uncharge_status_text = 0x7f0a0096;
        public static final int unknown_status_text = 0x7f0a0097;
        public static final int vehicle_license_text = 0x7f0a0098;
        public static final int warm_up_status_text = 0x7f0a0099;
        public static final int widget_config_button_text = 0x7f0a009a;
        public static final int widget_configuration_activity_titile = 0x7f0a009b;
        public static final int widget_text_view = 0x7f0a009c;
        public static final int widget_vehicle_in_temperature_title = 0x7f0a009d;
        public static final int widget_vehicle_mileage_title = 0x7f0a009e;
        public static final int widget_vehicle_soc_title = 0x7f0a009f;
        public static final int widget_vehicle_status_title = 0x7f0a00a0;

        private string() {}
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f0b0000;
        public static final int AppTheme = 0x7f0b0001;
        public static final int list_item_cell_seperator_layout = 0x7f0b0014;
        public static final int list_item_seperator_layout = 0x7f0b0015;

        private style() {}
    }
    public static final class xml {
        public static final int widget_provider = 0x7f0d0001;

        private xml() {}
    }
}
