package com.ralsavik.textview;

public final class R {
    public static final class attr {
        public static final int fontFamily=0x7f010000;
    }
    public static final class dimen {
        public static final int padding_large=0x7f050003;
        public static final int padding_medium=0x7f050001;
        public static final int padding_medium_large=0x7f050002;
        public static final int padding_small=0x7f050000;
    }
    public static final class drawable {
        public static final int ic_action_search=0x7f020014;
        public static final int ic_launcher=0x7f020015;
    }
    public static final class layout {
        public static final int activity_test=0x7f030002;
    }
    public static final class string {
        public static final int app_name=0x7f040001;
        public static final int hello_world=0x7f040002;
        public static final int menu_settings=0x7f040003;
        public static final int title_activity_test=0x7f040004;
    }
    public static final class styleable {
        /**
          This symbol is the offset where the {@link com.ralsavik.textview.R.attr#fontFamily}
          attribute's value can be found in the {@link #LHTTextView} array.
        */
        public static final int LHTTextView_fontFamily=0;
        /**
          Attributes that can be used with a LHTTextView.
           @see #LHTTextView_fontFamily
         */
        public static final int[] LHTTextView={
            0x7f010000
        };
    }
}
