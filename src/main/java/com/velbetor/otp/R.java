package com.velbetor.otp;

public final class R {
    public static final class anim {
        public static final int alpha_in=0x7f040000;
        public static final int alpha_out=0x7f040001;
        public static final int pad_slide_left_half_in=0x7f040002;
        public static final int pad_slide_left_half_out=0x7f040003;
        public static final int pad_slide_right_half_in=0x7f040004;
        public static final int pad_slide_right_half_out=0x7f040005;
        public static final int rotate_in=0x7f040006;
        public static final int rotate_out=0x7f040007;
        public static final int slide_bottom_in=0x7f040008;
        public static final int slide_bottom_out=0x7f040009;
        public static final int slide_left_half_in=0x7f04000a;
        public static final int slide_left_half_out=0x7f04000b;
        public static final int slide_left_in=0x7f04000c;
        public static final int slide_left_out=0x7f04000d;
        public static final int slide_right_half_in=0x7f04000e;
        public static final int slide_right_half_out=0x7f04000f;
        public static final int slide_right_in=0x7f040010;
        public static final int slide_right_out=0x7f040011;
        public static final int slide_top_in=0x7f040012;
        public static final int slide_top_out=0x7f040013;
        public static final int zoomin=0x7f040014;
        public static final int zoomout=0x7f040015;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int arrow=0x7f020000;
        public static final int bg=0x7f020001;
        public static final int bg_android=0x7f020002;
        public static final int blue_bg=0x7f020003;
        public static final int cancel_btn1=0x7f020004;
        public static final int cancel_btn2=0x7f020005;
        public static final int checkbox_off=0x7f020006;
        public static final int checkbox_on=0x7f020007;
        public static final int confirm_bg=0x7f020008;
        public static final int confirm_mask=0x7f020009;
        public static final int dark=0x7f02000a;
        public static final int enter_btn1_1=0x7f02000b;
        public static final int enter_btn1_2=0x7f02000c;
        public static final int enter_btn2_1=0x7f02000d;
        public static final int enter_btn2_2=0x7f02000e;
        public static final int ic_launcher=0x7f02000f;
        public static final int layout_bg=0x7f020010;
        public static final int light=0x7f020011;
        public static final int ni_1=0x7f020012;
        public static final int ni_2=0x7f020013;
        public static final int ni_3=0x7f020014;
        public static final int ni_4=0x7f020015;
        public static final int ni_5=0x7f020016;
        public static final int ni_6=0x7f020017;
        public static final int ok_btn1=0x7f020018;
        public static final int ok_btn2=0x7f020019;
        public static final int otp_btn1=0x7f02001a;
        public static final int otp_btn2=0x7f02001b;
        public static final int otp_labar1=0x7f02001c;
        public static final int otp_labar2=0x7f02001d;
        public static final int otp_labar3=0x7f02001e;
        public static final int otp_labar4=0x7f02001f;
        public static final int otp_labar5=0x7f020020;
        public static final int otp_num_0=0x7f020021;
        public static final int otp_num_1=0x7f020022;
        public static final int otp_num_2=0x7f020023;
        public static final int otp_num_3=0x7f020024;
        public static final int otp_num_4=0x7f020025;
        public static final int otp_num_5=0x7f020026;
        public static final int otp_num_6=0x7f020027;
        public static final int otp_num_7=0x7f020028;
        public static final int otp_num_8=0x7f020029;
        public static final int otp_num_9=0x7f02002a;
        public static final int otp_num_a=0x7f02002b;
        public static final int otp_num_b=0x7f02002c;
        public static final int otp_num_c=0x7f02002d;
        public static final int otp_num_d=0x7f02002e;
        public static final int otp_num_e=0x7f02002f;
        public static final int otp_num_f=0x7f020030;
        public static final int save_btn1=0x7f020031;
        public static final int save_btn2=0x7f020032;
        public static final int savechange=0x7f020033;
        public static final int setup_box=0x7f020034;
        public static final int setup_btn=0x7f020035;
        public static final int setup_btn1=0x7f020036;
        public static final int setup_btn2=0x7f020037;
        public static final int sound_btn1=0x7f020038;
        public static final int sound_btn2=0x7f020039;
        public static final int title_key=0x7f02003a;
        public static final int title_newpsw=0x7f02003b;
        public static final int title_pin=0x7f02003c;
        public static final int title_psw=0x7f02003d;
        public static final int title_sound=0x7f02003e;
        public static final int top_bg=0x7f02003f;
        public static final int top_password=0x7f020040;
        public static final int top_setpinkey=0x7f020041;
        public static final int typebox=0x7f020042;
        public static final int wheel_bg=0x7f020043;
        public static final int wheel_val=0x7f020044;
    }
    public static final class id {
        public static final int mainlayout=0x7f090000;
        public static final int menu_settings=0x7f090002;
        public static final int velbetor_layout=0x7f090001;
    }
    public static final class layout {
        public static final int main=0x7f030000;
        public static final int velbetor=0x7f030001;
    }
    public static final class menu {
        public static final int main=0x7f080000;
    }
    public static final class raw {
        public static final int labar=0x7f050000;
        public static final int wheel_stop=0x7f050001;
        public static final int work=0x7f050002;
    }
    public static final class string {
        public static final int Press_again_to_exit=0x7f060009;
        public static final int app_name=0x7f060000;
        public static final int confirm=0x7f060003;
        public static final int enter_password=0x7f06000a;
        public static final int err_password=0x7f060004;
        public static final int input_key=0x7f060008;
        public static final int input_pin_key=0x7f060007;
        public static final int menu_settings=0x7f060001;
        public static final int password_confirm_error=0x7f060006;
        public static final int password_is_empty=0x7f060005;
        public static final int please_enter_four_number=0x7f06000b;
        public static final int warning=0x7f060002;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
    }
}
