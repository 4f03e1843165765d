package com.example.android_custom_widget_master;

public final class R {

    public static final class anim {
        public static final int pophidden_anim = 2130968583;
        public static final int popshow_anim = 2130968584;
        public static final int pull_arrow_down = 2130968585;
        public static final int pull_arrow_up = 2130968586;
        public static final int update_loading_progressbar_anim = 2130968607;
    }

    public static final class attr {
        public static final int border_inside_color = 2130772034;
        public static final int border_outside_color = 2130772035;
        public static final int border_thickness = 2130772033;
        public static final int debugDraw = 2130771976;
        public static final int horizontalSpacing = 2130771973;
        public static final int layout_horizontalSpacing = 2130771978;
        public static final int layout_newLine = 2130771977;
        public static final int layout_verticalSpacing = 2130771979;
        public static final int orientation = 2130771975;
        public static final int verticalSpacing = 2130771974;
    }

    public static final class color {
        public static final int app_background_color = 2131165192;
        public static final int black = 2131165233;
        public static final int gray = 2131165307;
        public static final int popup_main_background = 2131165413;
        public static final int red = 2131165417;
        public static final int transparent = 2131165479;
        public static final int white = 2131165505;
    }

    public static final class dimen {
        public static final int pciture_view_pager_margin = 2131230774;
        public static final int picture_action_bar_button_margin = 2131230775;
        public static final int picture_action_bar_height = 2131230776;
        public static final int picture_action_bar_page_index_text_size = 2131230777;
        public static final int picture_album_column_margin = 2131230778;
        public static final int picture_album_item_title_height = 2131230779;
        public static final int picture_album_text_margin = 2131230780;
        public static final int picture_album_title_text_size = 2131230781;
        public static final int picture_album_top_margin = 2131230782;
        public static final int picture_album_view_margin = 2131230783;
        public static final int picture_album_view_margin_bottom = 2131230784;
        public static final int picture_count_text_size = 2131230785;
        public static final int picture_loading_text_top_margin = 2131230786;
        public static final int picture_pull_to_refresh_footer_height = 2131230787;
        public static final int picture_pull_to_refresh_last_update_time_text_size = 2131230788;
        public static final int picture_pull_to_refresh_last_update_time_top_margin = 2131230789;
        public static final int picture_pull_to_refresh_loading_text_size = 2131230790;
        public static final int picture_reload_text_size = 2131230791;
        public static final int picture_user_guide_margin = 2131230792;
    }

    public static final class drawable {
        public static final int advert_indicator_circle_no = 2130837510;
        public static final int advert_indicator_circle_sel = 2130837511;
        public static final int advert_indicator_light_off = 2130837512;
        public static final int advert_indicator_light_on = 2130837513;
        public static final int default_ptr_rotate = 2130837910;
        public static final int expand_tab_view_link = 2130837922;
        public static final int group_unfold = 2130837929;
        public static final int ic_launcher = 2130837949;
        public static final int ic_pulltorefresh_arrow = 2130837956;
        public static final int ic_pulltorefresh_arrow_up = 2130837957;
        public static final int item_widget_spinner_popup = 2130837976;
        public static final int layer_border = 2130837978;
        public static final int layer_border_lack_top = 2130837979;
        public static final int layer_border_lack_top_select = 2130837980;
        public static final int layer_border_select = 2130837981;
        public static final int layer_brow_view_pager_indicator = 2130837982;
        public static final int layer_brow_view_pager_indicator_select = 2130837983;
        public static final int layer_fillet_border = 2130837985;
        public static final int layer_fillet_border_lack_bottom = 2130837986;
        public static final int layer_fillet_border_lack_bottom_select = 2130837987;
        public static final int layer_fillet_border_lack_top = 2130837988;
        public static final int layer_fillet_border_lack_top_select = 2130837989;
        public static final int layer_fillet_border_partly_top = 2130837990;
        public static final int layer_fillet_border_partly_top_select = 2130837991;
        public static final int layer_fillet_border_select = 2130837992;
        public static final int layer_gray_fillet_border_partly_bottom = 2130837994;
        public static final int layer_gray_fillet_border_select = 2130837995;
        public static final int layer_recourder_loosen = 2130838002;
        public static final int layer_top_menu_bg = 2130838003;
        public static final int layer_yellow_fillet_border_partly_bottom = 2130838004;
        public static final int list_view_header_arrow = 2130838014;
        public static final int new_pic = 2130838122;
        public static final int news_black_bg = 2130838123;
        public static final int popupwindow_spinner_bg = 2130838143;
        public static final int recorder_status_cancel = 2130838157;
        public static final int recorder_status_record = 2130838158;
        public static final int recorder_volume_1 = 2130838159;
        public static final int recorder_volume_2 = 2130838160;
        public static final int recorder_volume_3 = 2130838161;
        public static final int recorder_volume_4 = 2130838162;
        public static final int recorder_volume_5 = 2130838163;
        public static final int recorder_volume_6 = 2130838164;
        public static final int recorder_volume_7 = 2130838165;
        public static final int recorder_volume_8 = 2130838166;
        public static final int selector_brow_view_pager_indicator = 2130838176;
        public static final int selector_fillet_border = 2130838179;
        public static final int shape_border = 2130838192;
        public static final int spinner_dropdown_background_down = 2130838204;
        public static final int text_color = 2130838230;
        public static final int top_menu_bg = 2130838236;
        public static final int triangle_sanjiao = 2130838237;
        public static final int widget_spinner_bottom = 2130838400;
        public static final int widget_spinner_popup_bottom = 2130838401;
        public static final int widget_spinner_popup_top = 2130838402;
        public static final int widget_spinner_top = 2130838403;
        public static final int window_header_spinner = 2130838404;
        public static final int xsearch_loading = 2130838406;
        public static final int xsearch_msg_pull_arrow_down = 2130838407;
    }

    public static final class id {
        public static final int advert_indicator_light = 2131297101;
        public static final int advert_round_indicator_light = 2131297104;
        public static final int advert_round_view_pager = 2131297102;
        public static final int advert_title = 2131297103;
        public static final int advert_view_pager = 2131297100;
        public static final int brow_view_pager_indicator = 2131296659;
        public static final int brow_view_pager_pager = 2131296658;
        public static final int chat_brow = 2131296664;
        public static final int chat_expand = 2131296666;
        public static final int chat_expand_album = 2131296669;
        public static final int chat_expand_brow = 2131296671;
        public static final int chat_expand_camera = 2131296670;
        public static final int chat_expand_more = 2131296668;
        public static final int chat_expand_tape = 2131296667;
        public static final int chat_more_send = 2131296665;
        public static final int chat_text = 2131296663;
        public static final int chat_written_voice = 2131296662;
        public static final int check = 2131297105;
        public static final int contacts_list_view = 2131296677;
        public static final int contacts_side_bar = 2131296678;
        public static final int contacts_text = 2131296679;
        public static final int horizontal = 2131296259;
        public static final int list_view_footer_content = 2131296688;
        public static final int list_view_footer_hint_textview = 2131296690;
        public static final int list_view_footer_progressbar = 2131296689;
        public static final int list_view_header_arrow = 2131296695;
        public static final int list_view_header_content = 2131296691;
        public static final int list_view_header_progressbar = 2131296696;
        public static final int list_view_header_text = 2131296692;
        public static final int new_pic_iv = 2131296948;
        public static final int nine_house_grid_view = 2131296900;
        public static final int photograph_grid_view = 2131296538;
        public static final int pull_to_load_footer_content = 2131296908;
        public static final int pull_to_load_footer_hint_textview = 2131296910;
        public static final int pull_to_load_footer_progressbar = 2131296909;
        public static final int pull_to_load_image = 2131296926;
        public static final int pull_to_load_progress = 2131296925;
        public static final int pull_to_load_text = 2131296927;
        public static final int pull_to_refresh_header = 2131296924;
        public static final int pull_to_refresh_header_arrow = 2131296916;
        public static final int pull_to_refresh_header_content = 2131296911;
        public static final int pull_to_refresh_header_hint_textview = 2131296913;
        public static final int pull_to_refresh_header_progressbar = 2131296917;
        public static final int pull_to_refresh_header_text = 2131296912;
        public static final int pull_to_refresh_header_time = 2131296915;
        public static final int pull_to_refresh_image = 2131296919;
        public static final int pull_to_refresh_last_update_time_text = 2131296914;
        public static final int pull_to_refresh_progress = 2131296920;
        public static final int pull_to_refresh_text = 2131296921;
        public static final int pull_to_refresh_updated_at = 2131296928;
        public static final int recorder_hint = 2131296541;
        public static final int recorder_status = 2131296539;
        public static final int recorder_volume = 2131296540;
        public static final int sex_dialog_radio_group = 2131296923;
        public static final int spinner_listview = 2131296944;
        public static final int tab_bar_indicator = 2131296945;
        public static final int tab_bar_item_text = 2131296947;
        public static final int tab_bar_layout = 2131296946;
        public static final int toggle_button_image = 2131297106;
        public static final int vertical = 2131296260;
        public static final int widget_progress_bar = 2131296697;
        public static final int widget_progress_bar_message = 2131296698;
        public static final int widget_progress_bar_refurbish = 2131296699;
        public static final int widget_progress_bar_small = 2131296700;
        public static final int widget_progress_bar_small_message = 2131296701;
        public static final int xlistview_header_hint_textview = 2131296693;
        public static final int xlistview_header_time = 2131296694;
    }

    public static final class layout {
        public static final int album_horizontal = 2130903094;
        public static final int album_vertical = 2130903095;
        public static final int amr_recorder = 2130903096;
        public static final int brow_view_pager = 2130903116;
        public static final int chat = 2130903118;
        public static final int contacts = 2130903122;
        public static final int custom_list_view_footer = 2130903127;
        public static final int custom_list_view_header = 2130903128;
        public static final int custom_progress_bar = 2130903129;
        public static final int custom_progress_bar_small = 2130903130;
        public static final int nine_house = 2130903176;
        public static final int pull_to_load_footer = 2130903179;
        public static final int pull_to_refresh_header = 2130903180;
        public static final int pull_to_refresh_header2 = 2130903181;
        public static final int radio_group_dialog = 2130903184;
        public static final int radio_group_dialog_item = 2130903185;
        public static final int recorder = 2130903186;
        public static final int refresh_footer = 2130903187;
        public static final int refresh_header = 2130903188;
        public static final int spinner_popupwindow_listview = 2130903192;
        public static final int tab_bar = 2130903193;
        public static final int tab_bar_item = 2130903194;
        public static final int widget_advert = 2130903237;
        public static final int widget_advert_roundness = 2130903238;
        public static final int widget_expand_tab_layout = 2130903239;
    }

    public static final class string {
        public static final int app_name = 2131361813;
        public static final int list_view_footer_hint_normal = 2131362093;
        public static final int list_view_footer_hint_ready = 2131362094;
        public static final int list_view_header_hint_loading = 2131362095;
        public static final int list_view_header_hint_normal = 2131362096;
        public static final int list_view_header_hint_ready = 2131362097;
        public static final int list_view_header_last_time = 2131362098;
        public static final int picture_image_loading = 2131362164;
        public static final int picture_load_image_failed = 2131362165;
        public static final int pull_to_refresh_footer_hint_ready = 2131362192;
        public static final int pull_to_refresh_footer_pull_label = 2131362193;
        public static final int pull_to_refresh_footer_refreshing_label = 2131362194;
        public static final int pull_to_refresh_footer_release_label = 2131362195;
        public static final int pull_to_refresh_header_hint_loading = 2131362199;
        public static final int pull_to_refresh_header_hint_normal = 2131362200;
        public static final int pull_to_refresh_header_hint_normal2 = 2131362201;
        public static final int pull_to_refresh_header_hint_ready = 2131362202;
        public static final int pull_to_refresh_header_last_time = 2131362203;
        public static final int pull_to_refresh_network_error = 2131362204;
        public static final int pull_to_refresh_no_more_data = 2131362205;
        public static final int pull_to_refresh_pull_label = 2131362206;
        public static final int pull_to_refresh_refreshing_labe = 2131362207;
        public static final int pull_to_refresh_refreshing_label = 2131362208;
        public static final int pull_to_refresh_release_label = 2131362209;
        public static final int pushmsg_center_load_more_ongoing_text = 2131362211;
        public static final int pushmsg_center_no_more_msg = 2131362212;
        public static final int pushmsg_center_pull_down_text = 2131362213;
        public static final int pushmsg_center_pull_down_update_time = 2131362214;
        public static final int pushmsg_center_pull_release_text = 2131362215;
        public static final int pushmsg_center_pull_up_text = 2131362216;
        public static final int recorder_begining = 2131362222;
        public static final int recorder_loosen = 2131362223;
        public static final int recorder_upglide = 2131362224;
        public static final int xsearch_loading = 2131362353;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131427328;
        public static final int AppTheme = 2131427332;
        public static final int PopupWindowAnimation = 2131427339;
    }

    public static final class styleable {
        public static final int FlowLayout_LayoutParams_layout_horizontalSpacing = 1;
        public static final int FlowLayout_LayoutParams_layout_newLine = 0;
        public static final int FlowLayout_LayoutParams_layout_verticalSpacing = 2;
        public static final int FlowLayout_debugDraw = 3;
        public static final int FlowLayout_horizontalSpacing = 0;
        public static final int FlowLayout_orientation = 2;
        public static final int FlowLayout_verticalSpacing = 1;
        public static final int roundedimageview_border_inside_color = 1;
        public static final int roundedimageview_border_outside_color = 2;
        public static final int roundedimageview_border_thickness = 0;
        public static final int[] FlowLayout = {R.attr.horizontalSpacing, R.attr.verticalSpacing, R.attr.orientation, R.attr.debugDraw};
        public static final int[] FlowLayout_LayoutParams = {R.attr.layout_newLine, R.attr.layout_horizontalSpacing, R.attr.layout_verticalSpacing};
        public static final int[] roundedimageview = {R.attr.border_thickness, R.attr.border_inside_color, R.attr.border_outside_color};
    }
}
