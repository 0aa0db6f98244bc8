package com.solbetro.ilearn;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int about_bg=0x7f020000;
        public static final int about_close=0x7f020001;
        public static final int bottom_back=0x7f020002;
        public static final int bottom_bar=0x7f020003;
        public static final int bottom_info=0x7f020004;
        public static final int bottom_join=0x7f020005;
        public static final int cloud_square_wrong=0x7f020006;
        public static final int correct=0x7f020007;
        public static final int countdown=0x7f020008;
        public static final int engbg=0x7f020009;
        public static final int game1_bg=0x7f02000a;
        public static final int game1_lose=0x7f02000b;
        public static final int game1_name=0x7f02000c;
        public static final int game1_tree=0x7f02000d;
        public static final int game1_win=0x7f02000e;
        public static final int game2_bg=0x7f02000f;
        public static final int game2_char0=0x7f020010;
        public static final int game2_char1=0x7f020011;
        public static final int game2_char2=0x7f020012;
        public static final int game2_char3=0x7f020013;
        public static final int game2_char4=0x7f020014;
        public static final int game2_char_lose=0x7f020015;
        public static final int game2_char_win=0x7f020016;
        public static final int game2_name=0x7f020017;
        public static final int game3_name=0x7f020018;
        public static final int game4_cloud=0x7f020019;
        public static final int game4_control=0x7f02001a;
        public static final int game4_name=0x7f02001b;
        public static final int game4_plane=0x7f02001c;
        public static final int game4_plane_lose=0x7f02001d;
        public static final int game4_plane_win0=0x7f02001e;
        public static final int game4_plane_win1=0x7f02001f;
        public static final int game4_plane_win2=0x7f020020;
        public static final int game4_plane_win3=0x7f020021;
        public static final int game4_plane_win4=0x7f020022;
        public static final int game4_plane_win5=0x7f020023;
        public static final int game4_plane_win6=0x7f020024;
        public static final int game4_plane_win7=0x7f020025;
        public static final int game5_cloud=0x7f020026;
        public static final int game5_cloud_wrong=0x7f020027;
        public static final int game5_name=0x7f020028;
        public static final int game6_cloud=0x7f020029;
        public static final int game6_name=0x7f02002a;
        public static final int game_bg0=0x7f02002b;
        public static final int game_bg1=0x7f02002c;
        public static final int game_clock=0x7f02002d;
        public static final int game_menu=0x7f02002e;
        public static final int game_pause=0x7f02002f;
        public static final int game_pause_bg=0x7f020030;
        public static final int game_replay=0x7f020031;
        public static final int game_result_bg=0x7f020032;
        public static final int game_resume=0x7f020033;
        public static final int game_score_bg=0x7f020034;
        public static final int game_soundoff=0x7f020035;
        public static final int game_soundon=0x7f020036;
        public static final int game_time_bar=0x7f020037;
        public static final int game_time_bar_bg=0x7f020038;
        public static final int icon=0x7f020039;
        public static final int mainmenu_bg=0x7f02003a;
        public static final int mainmenu_title1=0x7f02003b;
        public static final int mainmenu_title2=0x7f02003c;
        public static final int mainmenu_title3=0x7f02003d;
        public static final int mainmenu_title4=0x7f02003e;
        public static final int mainmenu_title5=0x7f02003f;
        public static final int mainmenu_title6=0x7f020040;
        public static final int mainmenu_titletype1=0x7f020041;
        public static final int mainmenu_titletype4=0x7f020042;
        public static final int mainmenu_titletype_rank=0x7f020043;
        public static final int mainmenu_type_bg1=0x7f020044;
        public static final int mainmenu_type_bg4=0x7f020045;
        public static final int mathbg=0x7f020046;
        public static final int page_subtitle1=0x7f020047;
        public static final int page_subtitle2=0x7f020048;
        public static final int page_subtitle3=0x7f020049;
        public static final int page_subtitle4=0x7f02004a;
        public static final int page_subtitle5=0x7f02004b;
        public static final int page_subtitle6=0x7f02004c;
        public static final int page_title1=0x7f02004d;
        public static final int page_title4=0x7f02004e;
        public static final int rank_bg=0x7f02004f;
        public static final int selectmenu_bg1=0x7f020050;
        public static final int selectmenu_type1_lv1=0x7f020051;
        public static final int selectmenu_type1_lv2=0x7f020052;
        public static final int selectmenu_type1_lv3=0x7f020053;
        public static final int selectmenu_type1_lv4=0x7f020054;
        public static final int selectmenu_type4_lv1=0x7f020055;
        public static final int selectmenu_type4_lv2=0x7f020056;
        public static final int selectmenu_type4_lv3=0x7f020057;
        public static final int selectmenu_type4_lv4=0x7f020058;
        public static final int splash=0x7f020059;
        public static final int touch=0x7f02005a;
        public static final int turnpage=0x7f02005b;
        public static final int wrong=0x7f02005c;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class string {
        public static final int app_name=0x7f040001;
        public static final int hello=0x7f040000;
    }
}
