package com.bradavo.alertsui;

public final class R {
  private R() {}

  public static final class color {
    public static final int black = 2131099692;

    public static final int primary = 2131100516;

    public static final int white = 2131100581;

    private color() {}
  }

  public static final class drawable {
    public static final int ciep_alert_icon = 2131230866;

    public static final int cies_alert_icon = 2131230867;

    public static final int ciq_alert_icon = 2131230868;

    public static final int v5_add_primary = 2131231164;

    private drawable() {}
  }

  public static final class string {
    public static final int action = 2131951668;

    public static final int add_deta_v4 = 2131951674;

    public static final int add_to_trust_list = 2131951715;

    public static final int add_trust_list = 2131951716;

    public static final int adv_pc_is_blocked_v4 = 2131951726;

    public static final int alert_msg_txt = 2131951731;

    public static final int alert_negative_btn = 2131951732;

    public static final int alert_positive_btn = 2131951733;

    public static final int alert_security_alarm = 2131951734;

    public static final int alert_type = 2131951735;

    public static final int alerts = 2131951737;

    public static final int alerts_all_img = 2131951738;

    public static final int alerts_count_txt = 2131951740;

    public static final int alerts_details_add_to_trust_lay = 2131951742;

    public static final int alerts_details_description_txt = 2131951743;

    public static final int alerts_details_img = 2131951744;

    public static final int alerts_details_name_txt = 2131951745;

    public static final int alerts_details_sub_description_txt = 2131951746;

    public static final int alerts_details_title_back_img = 2131951747;

    public static final int alerts_promo_click = 2131951750;

    public static final int alerts_settings_img = 2131951751;

    public static final int alerts_title_back_img = 2131951753;

    public static final int alerts_txt = 2131951754;

    public static final int app_domain_security = 2131951809;

    public static final int app_name = 2131951812;

    public static final int app_name_security = 2131951816;

    public static final int app_uninstall = 2131951824;

    public static final int application_filter = 2131951827;

    public static final int are_you_sure_you_want_to_delete_all = 2131951838;

    public static final int asso_time = 2131951844;

    public static final int avc_tl_message = 2131951847;

    public static final int belongs_v4 = 2131951874;

    public static final int block_new = 2131951880;

    public static final int blocked = 2131951881;

    public static final int bytes = 2131951899;

    public static final int cancel = 2131951914;

    public static final int category_name = 2131951919;

    public static final int client_device = 2131951932;

    public static final int connected = 2131951973;

    public static final int connected_devices = 2131951974;

    public static final int content_fil = 2131951981;

    public static final int dash_things_ft_lay = 2131951997;

    public static final int date_alerts_de = 2131952001;

    public static final int dbm = 2131952014;

    public static final int delete_alerts22 = 2131952028;

    public static final int delete_lt = 2131952031;

    public static final int delete_notification = 2131952036;

    public static final int delete_notification_txt = 2131952037;

    public static final int delete_small = 2131952041;

    public static final int deleted_successfully = 2131952043;

    public static final int disconnected = 2131952075;

    public static final int downloaded_speed_band = 2131952086;

    public static final int edit_network = 2131952096;

    public static final int emesh_state = 2131952112;

    public static final int encryption_type = 2131952121;

    public static final int equipment = 2131952152;

    public static final int excellent = 2131952158;

    public static final int file = 2131952176;

    public static final int firmware_version = 2131952179;

    public static final int fsan_serial_number = 2131952200;

    public static final int gbps = 2131952206;

    public static final int gbytes = 2131952207;

    public static final int good = 2131952217;

    public static final int hello = 2131952241;

    public static final int home_wifi_v4 = 2131952247;

    public static final int inside_lay = 2131952268;

    public static final int intrusion = 2131952272;

    public static final int intrusion_protection = 2131952273;

    public static final int invalid_url = 2131952284;

    public static final int is_already_added_in_the_list = 2131952293;

    public static final int kbs = 2131952301;

    public static final int kbytes = 2131952302;

    public static final int lan_ip_address = 2131952304;

    public static final int last_bandwidth_test = 2131952309;

    public static final int logout = 2131952341;

    public static final int logout_msg = 2131952342;

    public static final int mac_address = 2131952426;

    public static final int mbps1 = 2131952461;

    public static final int mbytes = 2131952462;

    public static final int model_number = 2131952470;

    public static final int ms = 2131952479;

    public static final int my_network = 2131952544;

    public static final int network_name_ssid = 2131952583;

    public static final int networks = 2131952593;

    public static final int no_current_unread_notifications = 2131952600;

    public static final int notification = 2131952615;

    public static final int notification_app_install = 2131952618;

    public static final int ok = 2131952623;

    public static final int ok_ = 2131952624;

    public static final int ok_ss = 2131952625;

    public static final int options_v4 = 2131952640;

    public static final int parental_alarm = 2131952646;

    public static final int parental_alert = 2131952647;

    public static final int parental_protection = 2131952648;

    public static final int people_edit_v4 = 2131952693;

    public static final int people_v4 = 2131952708;

    public static final int ping = 2131952716;

    public static final int places_v4 = 2131952733;

    public static final int please_on_board_router = 2131952748;

    public static final int poor = 2131952791;

    public static final int promo_img = 2131952812;

    public static final int rcv_byts = 2131952839;

    public static final int rcv_pckts = 2131952840;

    public static final int rcv_phyrate = 2131952841;

    public static final int reboot = 2131952843;

    public static final int remove = 2131952863;

    public static final int removed = 2131952868;

    public static final int retrnsmtd_packets = 2131952910;

    public static final int rg_mac = 2131952912;

    public static final int router_name = 2131952918;

    public static final int save_send = 2131952939;

    public static final int scan_this_qr_code_to_share = 2131952951;

    public static final int serial_number = 2131952997;

    public static final int services = 2131953000;

    public static final int share_network_new = 2131953033;

    public static final int shortcuts = 2131953038;

    public static final int signal_strength = 2131953049;

    public static final int source_ip = 2131953067;

    public static final int speed_test = 2131953070;

    public static final int station_new = 2131953103;

    public static final int sub_type = 2131953131;

    public static final int things_all_v4 = 2131953163;

    public static final int things_count_txt = 2131953165;

    public static final int things_lay = 2131953168;

    public static final int things_v4 = 2131953176;

    public static final int title = 2131953202;

    public static final int too_close = 2131953207;

    public static final int too_far = 2131953208;

    public static final int trnsmt_phyrate = 2131953225;

    public static final int trnsmtd_byts = 2131953226;

    public static final int trnsmtd_drops = 2131953227;

    public static final int trnsmtd_pckts = 2131953228;

    public static final int type = 2131953244;

    public static final int unknown_ = 2131953258;

    public static final int unread = 2131953260;

    public static final int uploaded_speed_band = 2131953264;

    public static final int url = 2131953265;

    public static final int usage = 2131953267;

    public static final int very_weak = 2131953287;

    public static final int virus = 2131953290;

    public static final int virus_protection = 2131953292;

    public static final int vpn_use_detected = 2131953296;

    public static final int wan_ip_address = 2131953298;

    public static final int was = 2131953299;

    public static final int weak = 2131953300;

    public static final int web_threat = 2131953307;

    public static final int websites = 2131953311;

    public static final int webthreat_protection = 2131953313;

    public static final int wfbh_day = 2131953319;

    public static final int wfbh_days = 2131953320;

    public static final int wfbh_hr = 2131953321;

    public static final int wfbh_hrs = 2131953322;

    public static final int wfbh_min = 2131953323;

    public static final int wfbh_mins = 2131953324;

    public static final int wifi_channel = 2131953333;

    public static final int wifi_pass = 2131953335;

    public static final int wps_will_be_disabled = 2131953353;

    public static final int yes_delete_alert = 2131953355;

    public static final int yes_delete_alerts = 2131953356;

    private string() {}
  }
}
