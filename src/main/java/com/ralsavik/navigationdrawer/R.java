package com.ralsavik.navigationdrawer;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050004;
        public static final int activity_vertical_margin=0x7f050005;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020015;
    }
    public static final class id {
        public static final int action_settings=0x7f0a005b;
        public static final int app=0x7f0a004f;
        public static final int menu=0x7f0a004e;
        public static final int slide_left_button=0x7f0a0050;
        public static final int slide_right_button=0x7f0a0051;
    }
    public static final class layout {
        public static final int slider=0x7f03000c;
    }
    public static final class menu {
        public static final int test=0x7f090001;
    }
    public static final class string {
        public static final int action_settings=0x7f040005;
        public static final int app_name=0x7f040001;
        public static final int hello_world=0x7f040002;
        public static final int slide=0x7f040007;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
    }
}
