package com.dortanor.mostmusic;

public final class R {

    public static final class anim {
        public static final int cus_progress_rotate = 2130968576;
    }

    public static final class attr {
        public static final int behindOffset = 2130771972;
        public static final int behindScrollScale = 2130771974;
        public static final int behindWidth = 2130771973;
        public static final int fadeDegree = 2130771980;
        public static final int fadeEnabled = 2130771979;
        public static final int foldNumber = 2130771968;
        public static final int mask = 2130771983;
        public static final int mode = 2130771969;
        public static final int selectorDrawable = 2130771982;
        public static final int selectorEnabled = 2130771981;
        public static final int shadowDrawable = 2130771977;
        public static final int shadowWidth = 2130771978;
        public static final int touchModeAbove = 2130771975;
        public static final int touchModeBehind = 2130771976;
        public static final int viewAbove = 2130771970;
        public static final int viewBehind = 2130771971;
    }

    public static final class color {
        public static final int black = 2131296257;
        public static final int blue = 2131296263;
        public static final int deepblue = 2131296264;
        public static final int deepgray = 2131296261;
        public static final int deepgreen = 2131296267;
        public static final int deepwhite = 2131296272;
        public static final int deepyellow = 2131296270;
        public static final int gray = 2131296260;
        public static final int green = 2131296266;
        public static final int lightblue = 2131296262;
        public static final int lightgray = 2131296259;
        public static final int lightgreen = 2131296265;
        public static final int lightyellow = 2131296268;
        public static final int red = 2131296258;
        public static final int trans = 2131296271;
        public static final int white = 2131296256;
        public static final int yellow = 2131296269;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131034112;
        public static final int activity_vertical_margin = 2131034113;
    }

    public static final class drawable {
        public static final int after = 2130837504;
        public static final int bg = 2130837505;
        public static final int charming = 2130837506;
        public static final int enter = 2130837507;
        public static final int gerenziliao = 2130837508;
        public static final int ic_launcher = 2130837509;
        public static final int left_menu_toggle = 2130837510;
        public static final int left_menu_toggle_open = 2130837511;
        public static final int list_cycle = 2130837512;
        public static final int logo = 2130837513;
        public static final int lv_divider = 2130837514;
        public static final int main1 = 2130837515;
        public static final int main_content_bg = 2130837516;
        public static final int main_leftmenu_bg = 2130837517;
        public static final int main_rightmenu_bg = 2130837518;
        public static final int mask = 2130837519;
        public static final int p1 = 2130837520;
        public static final int p2 = 2130837521;
        public static final int p3 = 2130837522;
        public static final int p4 = 2130837523;
        public static final int play_btn_pause = 2130837524;
        public static final int play_btn_play = 2130837525;
        public static final int play_disc = 2130837526;
        public static final int play_disk01 = 2130837527;
        public static final int play_disk02 = 2130837528;
        public static final int play_disk03 = 2130837529;
        public static final int play_disk04 = 2130837530;
        public static final int play_disk05 = 2130837531;
        public static final int play_disk06 = 2130837532;
        public static final int play_disk07 = 2130837533;
        public static final int play_disk08 = 2130837534;
        public static final int play_list_btn = 2130837535;
        public static final int play_needle = 2130837536;
        public static final int play_random = 2130837537;
        public static final int pre = 2130837538;
        public static final int right = 2130837539;
        public static final int right2 = 2130837540;
        public static final int right3 = 2130837541;
        public static final int right4 = 2130837542;
        public static final int right5 = 2130837543;
        public static final int right_menu_toggle_ = 2130837544;
        public static final int seek = 2130837545;
        public static final int seek_bkg = 2130837546;
        public static final int seekbar_horizontal = 2130837547;
        public static final int single_cycle = 2130837548;
        public static final int splash = 2130837549;
        public static final int thumb = 2130837550;
        public static final int thumb_on = 2130837551;
        public static final int track = 2130837552;
        public static final int track1 = 2130837553;
        public static final int volume = 2130837554;
    }

    public static final class id {
        public static final int action_settings = 2131230768;
        public static final int allTime = 2131230739;
        public static final int bar_img = 2131230762;
        public static final int bar_next = 2131230765;
        public static final int bar_play = 2131230766;
        public static final int bar_pre = 2131230767;
        public static final int bar_singer = 2131230764;
        public static final int bar_songname = 2131230763;
        public static final int curTime = 2131230737;
        public static final int float_letter = 2131230750;
        public static final int fullscreen = 2131230723;
        public static final int isTimeDown = 2131230754;
        public static final int item_album_artist = 2131230759;
        public static final int item_duration = 2131230758;
        public static final int item_title = 2131230757;
        public static final int iv = 2131230745;
        public static final int left = 2131230720;
        public static final int left_menu_lv = 2131230749;
        public static final int left_menu_toggle = 2131230727;
        public static final int listened = 2131230752;
        public static final int main_layout = 2131230731;
        public static final int margin = 2131230722;
        public static final int musicPlayView = 2131230760;
        public static final int music_count = 2131230748;
        public static final int music_sb = 2131230738;
        public static final int myTitle = 2131230726;
        public static final int none = 2131230724;
        public static final int pb = 2131230747;
        public static final int pickStopTime = 2131230755;
        public static final int play_after = 2131230742;
        public static final int play_btn = 2131230740;
        public static final int play_control = 2131230743;
        public static final int play_disc = 2131230732;
        public static final int play_info = 2131230735;
        public static final int play_linearlayout = 2131230736;
        public static final int play_list_btn = 2131230744;
        public static final int play_needle = 2131230733;
        public static final int play_pre = 2131230741;
        public static final int play_title = 2131230734;
        public static final int right = 2131230721;
        public static final int right_menu_toggle = 2131230728;
        public static final int selected_view = 2131230725;
        public static final int slideBar = 2131230751;
        public static final int slidingmenumain = 2131230761;
        public static final int stop_time = 2131230756;
        public static final int switch_showInStateBar = 2131230753;
        public static final int txtHeadTip = 2131230746;
        public static final int volume = 2131230730;
        public static final int volume_layout = 2131230729;
    }

    public static final class layout {
        public static final int activity_main = 2130903040;
        public static final int activity_next = 2130903041;
        public static final int activity_splash = 2130903042;
        public static final int head_cus_listview3 = 2130903043;
        public static final int main_leftmenu = 2130903044;
        public static final int main_rightmenu = 2130903045;
        public static final int music_list_item = 2130903046;
        public static final int slidingmenumain = 2130903047;
        public static final int statusbar_layout = 2130903048;
    }

    public static final class menu {
        public static final int main = 2131361792;
    }

    public static final class string {
        public static final int action_settings = 2131099649;
        public static final int app_name = 2131099648;
        public static final int effect_blur = 2131099651;
        public static final int effect_close = 2131099653;
        public static final int effect_folding = 2131099655;
        public static final int effect_skew = 2131099656;
        public static final int effect_split = 2131099652;
        public static final int effect_twister = 2131099654;
        public static final int effect_water = 2131099657;
        public static final int hello_world = 2131099650;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131165184;
        public static final int AppTheme = 2131165185;
        public static final int Widget_SeekBar_Normal = 2131165186;
    }

    public static final class styleable {
        public static final int FoldingMenu_foldNumber = 0;
        public static final int SlidingMenu_behindOffset = 3;
        public static final int SlidingMenu_behindScrollScale = 5;
        public static final int SlidingMenu_behindWidth = 4;
        public static final int SlidingMenu_fadeDegree = 11;
        public static final int SlidingMenu_fadeEnabled = 10;
        public static final int SlidingMenu_mode = 0;
        public static final int SlidingMenu_selectorDrawable = 13;
        public static final int SlidingMenu_selectorEnabled = 12;
        public static final int SlidingMenu_shadowDrawable = 8;
        public static final int SlidingMenu_shadowWidth = 9;
        public static final int SlidingMenu_touchModeAbove = 6;
        public static final int SlidingMenu_touchModeBehind = 7;
        public static final int SlidingMenu_viewAbove = 1;
        public static final int SlidingMenu_viewBehind = 2;
        public static final int SwitchButton_android_layout_height = 1;
        public static final int SwitchButton_android_layout_width = 0;
        public static final int SwitchButton_android_thumb = 2;
        public static final int SwitchButton_android_track = 3;
        public static final int SwitchButton_mask = 4;
        public static final int[] FoldingMenu = {attr.foldNumber};
        public static final int[] SlidingMenu = {attr.mode, attr.viewAbove, attr.viewBehind, attr.behindOffset, attr.behindWidth, attr.behindScrollScale, attr.touchModeAbove, attr.touchModeBehind, attr.shadowDrawable, attr.shadowWidth, attr.fadeEnabled, attr.fadeDegree, attr.selectorEnabled, attr.selectorDrawable};
        public static final int[] SwitchButton = {16842996, 16842997, 16843074, 16843631, attr.mask};
    }
}
