package com.example.expandtabview;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class anim {
        public static final int pophidden_anim=0x7f040007;
        public static final int popshow_anim=0x7f040008;
    }
    public static final class color {
        public static final int black=0x7f070031;
        public static final int choose_eara_item_press_color=0x7f070041;
        public static final int no_color=0x7f0700d2;
        public static final int popup_main_background=0x7f0700e5;
        public static final int white=0x7f070141;
    }
    public static final class dimen {
        public static final int button_text_size=0x7f080015;
        public static final int expand_tab_eara_height=0x7f08001f;
        public static final int expand_tab_item_height=0x7f080020;
        public static final int head_bar_height=0x7f080021;
    }
    public static final class drawable {
        public static final int choose_eara_item_selector=0x7f02017d;
        public static final int choose_item_right=0x7f02017e;
        public static final int choose_item_selected=0x7f02017f;
        public static final int choose_plate_item_selector=0x7f020180;
        public static final int choosearea_bg_left=0x7f020181;
        public static final int choosearea_bg_mid=0x7f020182;
        public static final int choosearea_bg_right=0x7f020183;
        public static final int choosebar_down=0x7f020184;
        public static final int choosebar_line=0x7f020185;
        public static final int choosebar_press_down=0x7f020186;
        public static final int choosebar_press_up=0x7f020187;
        public static final int expand_tab_selector=0x7f0201a1;
        public static final int ic_launcher=0x7f0201bd;
    }
    public static final class id {
        public static final int listView=0x7f0902e4;
        public static final int listView2=0x7f09034b;
    }
    public static final class layout {
        public static final int choose_item=0x7f030050;
        public static final int toggle_button=0x7f03009d;
        public static final int view_distance=0x7f0300c2;
        public static final int view_region=0x7f0300c4;
    }
    public static final class string {
        public static final int app_name=0x7f0a0015;
        public static final int hello_world=0x7f0a0124;
        public static final int menu_settings=0x7f0a014b;
        public static final int no_data=0x7f0a016c;
    }
    public static final class style {
        /** 
 Base application theme.
         */
        public static final int AppBaseTheme=0x7f0b0000;
        /** 
 Application theme.
         */
        public static final int AppTheme=0x7f0b0004;
        /** 
 popup window from bottom and from top animation
         */
        public static final int PopupWindowAnimation=0x7f0b000b;
    }
}
