package com.bradavo.authui;

public final class R {

    public static final class color {
        public static final int Alpha_white = 2131099648;
        public static final int Gray_Text = 2131099649;
        public static final int black = 2131099692;
        public static final int black_500 = 2131099696;
        public static final int black_600 = 2131099697;
        public static final int danger_500 = 2131099752;
        public static final int data_1 = 2131099755;
        public static final int data_2 = 2131099756;
        public static final int data_3 = 2131099757;
        public static final int gray_font = 2131099819;
        public static final int grey_400 = 2131099828;
        public static final int primary = 2131100516;
        public static final int primary_txt = 2131100526;
        public static final int purple_200 = 2131100530;
        public static final int purple_500 = 2131100531;
        public static final int purple_700 = 2131100532;
        public static final int teal_200 = 2131100562;
        public static final int teal_700 = 2131100563;
        public static final int white = 2131100581;

        private color() {
        }
    }

    public static final class drawable {
        public static final int background_gradient = 2131230851;
        public static final int finger_print_icon = 2131230909;
        public static final int splash_1 = 2131231097;
        public static final int splash_2 = 2131231098;
        public static final int splash_3 = 2131231099;
        public static final int whitelogo = 2131231329;

        private drawable() {
        }
    }

    public static final class string {
        public static final int Fingerprint_authentication_not_supported = 2131951616;
        public static final int No_fingerprint_hardware_detected = 2131951617;
        public static final int No_fingerprints_enrolled = 2131951618;
        public static final int already_registered = 2131951789;
        public static final int app_name = 2131951812;
        public static final int app_pass_contains_eight_char = 2131951819;
        public static final int authentication_failed = 2131951846;
        public static final int btn_log_in = 2131951895;
        public static final int cancel = 2131951914;
        public static final int cancel_btn = 2131951915;
        public static final int close = 2131951933;
        public static final int close_btn_share = 2131951936;
        public static final int default_privacy = 2131952022;
        public static final int default_privacy_fr = 2131952024;
        public static final int dont_have_a_login = 2131952080;
        public static final int email_edit = 2131952107;
        public static final int email_id = 2131952108;
        public static final int enter_email_id = 2131952135;
        public static final int enter_first_name = 2131952136;
        public static final int enter_last_name = 2131952138;
        public static final int enter_pass_code = 2131952142;
        public static final int enter_pwd = 2131952143;
        public static final int enter_valid_email_id = 2131952147;
        public static final int enter_your_email_id = 2131952150;
        public static final int everything_you = 2131952157;
        public static final int first_name = 2131952180;
        public static final int forgot_pwd_ques = 2131952188;
        public static final int incorrect_pin_note_dialog = 2131952264;
        public static final int incorrect_pin_popup = 2131952265;
        public static final int junk_msg = 2131952300;
        public static final int last_name = 2131952311;
        public static final int let_get_btn = 2131952318;
        public static final int let_get_started = 2131952319;
        public static final int location_info_clicked = 2131952327;
        public static final int location_spinner = 2131952328;
        public static final int login = 2131952331;
        public static final int login_btn = 2131952332;
        public static final int login_ciqbiz = 2131952333;
        public static final int login_forgot_pwd_icon = 2131952335;
        public static final int login_header_img = 2131952336;
        public static final int login_location_spinner = 2131952337;
        public static final int login_pwd_edit = 2131952338;
        public static final int login_pwd_icon = 2131952339;
        public static final int login_with = 2131952340;
        public static final int m_email_pwd_mismatch = 2131952417;
        public static final int m_no_response_server = 2131952421;
        public static final int m_reg_user = 2131952423;
        public static final int m_user_not_reg = 2131952424;
        public static final int ok = 2131952623;
        public static final int or = 2131952641;
        public static final int please_enter_passcode = 2131952740;
        public static final int please_enter_ssid_name = 2131952745;
        public static final int please_tick_tc = 2131952750;
        public static final int privacy_policy = 2131952803;
        public static final int pwd = 2131952820;
        public static final int pwd_in_visible_img = 2131952822;
        public static final int reg_email_id_edt = 2131952852;
        public static final int reg_fn_id_edt = 2131952853;
        public static final int reg_ln_id_edt = 2131952854;
        public static final int reg_location_spinner = 2131952855;
        public static final int reg_pwd_edt = 2131952856;
        public static final int reg_signup_btn = 2131952857;
        public static final int reg_spinner_drop_down_img = 2131952858;
        public static final int reg_tc_txt = 2131952859;
        public static final int reset_password_send_to_your_email = 2131952893;
        public static final int reset_pwd = 2131952895;
        public static final int sign_btn = 2131953044;
        public static final int sign_up = 2131953045;
        public static final int spinner_txt = 2131953078;
        public static final int splash_title_1 = 2131953079;
        public static final int splash_title_2 = 2131953080;
        public static final int splash_title_3 = 2131953081;
        public static final int splash_txt_1 = 2131953082;
        public static final int splash_txt_2 = 2131953083;
        public static final int splash_txt_3 = 2131953084;
        public static final int submit = 2131953132;
        public static final int submit_btn = 2131953133;
        public static final int terms_conditions = 2131953155;
        public static final int terms_conditions_checkbox = 2131953156;
        public static final int tooltip = 2131953209;
        public static final int welcome_to = 2131953316;

        private string() {
        }
    }

    private R() {
    }
}
