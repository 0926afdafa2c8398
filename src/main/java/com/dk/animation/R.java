package com.dk.animation;

public final class R {

    public static final class attr {
        public static final int foldNumber = 2130771968;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131034112;
        public static final int activity_vertical_margin = 2131034113;
    }

    public static final class drawable {
        public static final int bg = 2130837505;
        public static final int charming = 2130837506;
        public static final int ic_launcher = 2130837509;
        public static final int p1 = 2130837520;
        public static final int p2 = 2130837521;
        public static final int p3 = 2130837522;
        public static final int p4 = 2130837523;
    }

    public static final class id {
        public static final int iv = 2131230745;
    }

    public static final class layout {
        public static final int activity_main = 2130903040;
        public static final int activity_next = 2130903041;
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
    }

    public static final class styleable {
        public static final int FoldingMenu_foldNumber = 0;
        public static final int[] FoldingMenu = {attr.foldNumber};
    }
}
