package com.bradavo.baseui;

public final class R {

    public static final class color {
        public static final int Alpha_white = 2131099648;
        public static final int Gray_Text = 2131099649;
        public static final int black = 2131099692;
        public static final int danger_500 = 2131099752;
        public static final int data_1 = 2131099755;
        public static final int data_2 = 2131099756;
        public static final int data_3 = 2131099757;
        public static final int gray_font = 2131099819;
        public static final int grey_400 = 2131099828;
        public static final int primary = 2131100516;
        public static final int purple_200 = 2131100530;
        public static final int purple_500 = 2131100531;
        public static final int purple_700 = 2131100532;
        public static final int teal_200 = 2131100562;
        public static final int teal_700 = 2131100563;
        public static final int white = 2131100581;

        private color() {
        }
    }

    public static final class string {
        public static final int already_registered = 2131951789;
        public static final int app_name = 2131951812;
        public static final int app_pass_contains_eight_char = 2131951819;
        public static final int cancel = 2131951914;
        public static final int close = 2131951933;
        public static final int default_privacy = 2131952022;
        public static final int dont_have_a_login = 2131952080;
        public static final int email_id = 2131952108;
        public static final int enter_email_id = 2131952135;
        public static final int enter_first_name = 2131952136;
        public static final int enter_last_name = 2131952138;
        public static final int enter_pwd = 2131952143;
        public static final int enter_valid_email_id = 2131952147;
        public static final int enter_your_email_id = 2131952150;
        public static final int everything_you = 2131952157;
        public static final int first_name = 2131952180;
        public static final int forgot_pwd_ques = 2131952188;
        public static final int junk_msg = 2131952300;
        public static final int last_name = 2131952311;
        public static final int let_get_started = 2131952319;
        public static final int login = 2131952331;
        public static final int login_ciqbiz = 2131952333;
        public static final int m_email_pwd_mismatch = 2131952417;
        public static final int m_no_response_server = 2131952421;
        public static final int m_reg_user = 2131952423;
        public static final int m_user_not_reg = 2131952424;
        public static final int no_internet = 2131952605;
        public static final int ok = 2131952623;
        public static final int please_tick_tc = 2131952750;
        public static final int privacy_policy = 2131952803;
        public static final int pwd = 2131952820;
        public static final int request_timeout = 2131952875;
        public static final int reset_password_send_to_your_email = 2131952893;
        public static final int reset_pwd = 2131952895;
        public static final int sign_up = 2131953045;
        public static final int splash_title_1 = 2131953079;
        public static final int splash_title_2 = 2131953080;
        public static final int splash_title_3 = 2131953081;
        public static final int splash_txt_1 = 2131953082;
        public static final int splash_txt_2 = 2131953083;
        public static final int splash_txt_3 = 2131953084;
        public static final int submit = 2131953132;
        public static final int terms_conditions = 2131953155;
        public static final int welcome_to = 2131953316;

        private string() {
        }
    }

    private R() {
    }
}
