package com.ralsavik.volumecontrol;

public final class R {
    public static final class attr {
        public static final int barColor=0x7f010004;
        public static final int barLength=0x7f01000c;
        public static final int barWidth=0x7f01000b;
        public static final int circleColor=0x7f010009;
        public static final int delayMillis=0x7f010008;
        public static final int fontFamily=0x7f010000;
        public static final int radius=0x7f01000a;
        public static final int rimColor=0x7f010005;
        public static final int rimWidth=0x7f010006;
        public static final int spinSpeed=0x7f010007;
        public static final int text=0x7f010001;
        public static final int textColor=0x7f010002;
        public static final int textSize=0x7f010003;
    }
    public static final class color {
        public static final int bar_color=0x7f060004;
        public static final int green_battery_text_color=0x7f060000;
        public static final int low_battery_text_color=0x7f060001;
        public static final int rim_color=0x7f060005;
        public static final int volume_label_text_color=0x7f060002;
        public static final int volume_level_text_color=0x7f060003;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050004;
        public static final int activity_vertical_margin=0x7f050005;
        public static final int center_square_side_length=0x7f050008;
        public static final int margin_extra_extra_large=0x7f050007;
        public static final int margin_medium=0x7f050006;
        public static final int padding_large=0x7f050003;
        public static final int padding_medium=0x7f050001;
        public static final int padding_medium_large=0x7f050002;
        public static final int padding_small=0x7f050000;
    }
    public static final class drawable {
        public static final int black_dial_circle_point=0x7f02000a;
        public static final int dial_circle=0x7f020011;
        public static final int dial_circle_logo=0x7f020012;
        public static final int ic_action_search=0x7f020014;
        public static final int ic_launcher=0x7f020015;
        public static final int icon=0x7f020016;
        public static final int minus_icon=0x7f020017;
        public static final int plus_icon=0x7f020022;
        public static final int volume_dial_control=0x7f02003b;
        public static final int volume_progress_bar=0x7f02003c;
        public static final int w_dial_circle_point=0x7f02003e;
        public static final int white_dial_circle=0x7f020046;
        public static final int white_dial_circle_logo=0x7f020047;
        public static final int white_minus_icon=0x7f02004a;
        public static final int white_plus_icon=0x7f020053;
    }
    public static final class id {
        public static final int action_settings=0x7f0a005b;
        public static final int center_layout=0x7f0a0018;
        public static final int decrease_volume_button=0x7f0a001c;
        public static final int drag_button=0x7f0a0015;
        public static final int increase_volume_button=0x7f0a001d;
        public static final int progress_textview=0x7f0a0017;
        public static final int volume_knob_dial_circle_logo_button=0x7f0a001a;
        public static final int volume_knob_inner_layout=0x7f0a0019;
        public static final int volume_knob_test=0x7f0a0014;
        public static final int volume_progressbar=0x7f0a001b;
        public static final int volume_textview=0x7f0a0016;
    }
    public static final class layout {
        public static final int activity_test=0x7f030002;
        public static final int drag_test=0x7f030005;
        public static final int main=0x7f030006;
        public static final int remote_activity=0x7f030007;
    }
    public static final class menu {
        public static final int test=0x7f090001;
    }
    public static final class string {
        public static final int action_settings=0x7f040005;
        public static final int app_name=0x7f040001;
        public static final int hello=0x7f040000;
        public static final int hello_world=0x7f040002;
        public static final int menu_settings=0x7f040003;
        public static final int title_activity_test=0x7f040004;
        public static final int volume_text=0x7f040006;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
    }
    public static final class styleable {
        /** 
          This symbol is the offset where the {@link com.ralsavik.volumecontrol.R.attr#fontFamily}
          attribute's value can be found in the {@link #LHTTextView} array.
        */
        public static final int LHTTextView_fontFamily=0;
        /** 
          <p>This symbol is the offset where the {@link com.ralsavik.volumecontrol.R.attr#barColor}
          attribute's value can be found in the {@link #ProgressWheel} array.
        */
        public static final int ProgressWheel_barColor=3;
        /** 
          <p>This symbol is the offset where the {@link com.ralsavik.volumecontrol.R.attr#barLength}
          attribute's value can be found in the {@link #ProgressWheel} array.
        */
        public static final int ProgressWheel_barLength=11;
        /** 
          <p>This symbol is the offset where the {@link com.ralsavik.volumecontrol.R.attr#barWidth}
          attribute's value can be found in the {@link #ProgressWheel} array.
        */
        public static final int ProgressWheel_barWidth=10;
        /** 
          <p>This symbol is the offset where the {@link com.ralsavik.volumecontrol.R.attr#circleColor}
          attribute's value can be found in the {@link #ProgressWheel} array.
        */
        public static final int ProgressWheel_circleColor=8;
        /** 
          <p>This symbol is the offset where the {@link com.ralsavik.volumecontrol.R.attr#delayMillis}
          attribute's value can be found in the {@link #ProgressWheel} array.
        */
        public static final int ProgressWheel_delayMillis=7;
        /** 
          <p>This symbol is the offset where the {@link com.ralsavik.volumecontrol.R.attr#radius}
          attribute's value can be found in the {@link #ProgressWheel} array.
        */
        public static final int ProgressWheel_radius=9;
        /** 
          <p>This symbol is the offset where the {@link com.ralsavik.volumecontrol.R.attr#rimColor}
          attribute's value can be found in the {@link #ProgressWheel} array.
        */
        public static final int ProgressWheel_rimColor=4;
        /** 
          <p>This symbol is the offset where the {@link com.ralsavik.volumecontrol.R.attr#rimWidth}
          attribute's value can be found in the {@link #ProgressWheel} array.
        */
        public static final int ProgressWheel_rimWidth=5;
        /** 
          <p>This symbol is the offset where the {@link com.ralsavik.volumecontrol.R.attr#spinSpeed}
          attribute's value can be found in the {@link #ProgressWheel} array.
        */
        public static final int ProgressWheel_spinSpeed=6;
        /** 
          <p>This symbol is the offset where the {@link com.ralsavik.volumecontrol.R.attr#text}
          attribute's value can be found in the {@link #ProgressWheel} array.
        */
        public static final int ProgressWheel_text=0;
        /** 
          <p>This symbol is the offset where the {@link com.ralsavik.volumecontrol.R.attr#textColor}
          attribute's value can be found in the {@link #ProgressWheel} array.
        */
        public static final int ProgressWheel_textColor=1;
        /** 
          <p>This symbol is the offset where the {@link com.ralsavik.volumecontrol.R.attr#textSize}
          attribute's value can be found in the {@link #ProgressWheel} array.
        */
        public static final int ProgressWheel_textSize=2;
        public static final int[] CirclePath={
        };
        /** 
         Attributes that can be used with a LHTTextView.
          @see #LHTTextView_fontFamily
        */
        public static final int[] LHTTextView={
            0x7f010000
        };
        /** 
          Attributes that can be used with a ProgressWheel.
           
          @see #ProgressWheel_text
          @see #ProgressWheel_textColor
          @see #ProgressWheel_textSize
          @see #ProgressWheel_barColor
          @see #ProgressWheel_rimColor
          @see #ProgressWheel_rimWidth
          @see #ProgressWheel_spinSpeed
          @see #ProgressWheel_delayMillis
          @see #ProgressWheel_circleColor
          @see #ProgressWheel_radius
          @see #ProgressWheel_barWidth
          @see #ProgressWheel_barLength
         */
        public static final int[] ProgressWheel={
            0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004,
            0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008,
            0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c
        };
    }
}
