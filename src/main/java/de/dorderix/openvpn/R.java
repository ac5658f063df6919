package de.dorderix.openvpn;

public final class R {
	public static final class drawable {
		public static final int icon = 0x7f02005b;
		public static final int ic_doc_generic_am = 0x7f02004e;
		public static final int ic_root_folder_am = 0x7f020051;
		public static final int ic_stat_vpn = 0x7f020052;
		public static final int ic_stat_vpn_empty_halo = 0x7f020053;
		public static final int ic_stat_vpn_offline = 0x7f020054;
		public static final int ic_stat_vpn_outline = 0x7f020055;
		public static final int ic_menu_archive = 0x7f020050;
		public static final int ic_sysbar_quicksettings = 0x7f020056;
	}
	
	public static final class dimen {
		public static final int stdpadding = 0x7f0a0000;
		public static final int paddingItemsSidebarLog = 0x7f0a0004;
	}

	public static final class attr {
		public static final int certificate = 0x7f010007;
		public static final int layoutTitle=0x7f010006;
		public static final int showClear=0x7f010008;
	}
	
	public static final class bool {
		public static final int logSildersAlwaysVisible = 0x7f090000;
	}
	
	
	
	public static final class layout {
		public static final int about = 0x7f030000;
		public static final int api_confirm = 0x7f03000e;
		public static final int basic_settings = 0x7f03000f;
		public static final int config_converter = 0x7f030010;
		public static final int faq = 0x7f030011;
		public static final int file_dialog = 0x7f030015;
		public static final int file_dialog_inline = 0x7f030016;
		public static final int file_dialog_main = 0x7f030017;
		public static final int file_dialog_row = 0x7f030018;
		public static final int file_select = 0x7f030019;
		public static final int fragment_senddump = 0x7f030020;
		public static final int keystore_selector = 0x7f030024;
		public static final int log_fragment = 0x7f030025;
		public static final int log_silders = 0x7f030026;
		public static final int log_window = 0x7f030027;
		public static final int tlsremote = 0x7f03002b;
		public static final int userpass = 0x7f03002c;
		public static final int viewconfig = 0x7f03002d;
		public static final int vpn_list_item = 0x7f03002e;
		public static final int vpn_profile_list = 0x7f03002f;
		public static final int vpnstatus = 0x7f030030;
		
	}

	public static final class menu {
		public static final int configmenu = 0x7f0e0001;
		public static final int import_menu = 0x7f0e0002;
		public static final int logmenu = 0x7f0e0003;
		public static final int vpnpreferences_menu = 0x7f0e000F;
	}
	
	public static final class id {
		public static final int RelativeLayout1 = 0x7f0f009f;
		public static final int LogLevelSlider = 0x7f0f00ac;
		public static final int agreeLabel = 0x7f0f003e;
		public static final int aliasname = 0x7f0f00a8;
		public static final int alias_certificate = 0x7f0f00a9;
		public static final int warning = 0x7f0f0045;
		public static final int check = 0x7f0f0046;
		public static final int profilename = 0x7f0f0047;
		public static final int speed = 0x7f0f00aa;
		
		public static final int prompt = 0x7f0f0044;
		
		public static final int title=0x7f0f00a7;
		public static final int edit_vpn = 0x7f0f00d2;
		public static final int sendConfig = 0x7f0f00cc;
		public static final int toggle_time = 0x7f0f00cf;
		public static final int speedStatus = 0x7f0f00c4;
		public static final int dialogHeader=0x7f0f00b4;
		public static final int version=0x7f0f0009;
		public static final int key_password=0x7f0f0055;
		public static final int key_password_layout=0x7f0f0054;
		public static final int tlsremotenote=0x7f0f00b5;
		public static final int username=0x7f0f00b8;
		public static final int x509verifytype=0x7f0f00b6;
		public static final int tlsremotecn=0x7f0f00b7;
		public static final int userpassword=0x7f0f0059;
		public static final int speedUp=0x7f0f00c2;
		public static final int speedDown=0x7f0f00c3;
		public static final int logOptionsLayout = 0x7f0f00ab;
		public static final int translation= 0x7f0f000c;
		public static final int donatestring= 0x7f0f000a;
		public static final int donategms = 0x7f0f000b;
		public static final int webView = 0x7f0f000d;
		public static final int container = 0x7f0f0018;
		public static final int fragment_place  = 0x7f0f006d;
		public static final int relativeLayout01 = 0x7f0f006f;
		public static final int relativeLayout1 = 0x7f0f0049;
		public static final int fdLinearLayoutList = 0x7f0f0070;
		public static final int doinline = 0x7f0f0072;
		public static final int fdButtonSelect = 0x7f0f0071;
		public static final int fdClear = 0x7f0f0073;
		public static final int type = 0x7f0f004d;
		public static final int lzo = 0x7f0f004c;
		public static final int port = 0x7f0f004a;
		public static final int tcpudp = 0x7f0f004b;
		public static final int statickeys = 0x7f0f005c;
		public static final int config_convert_root = 0x7f0f005d;
		public static final int files_missing_hint = 0x7f0f005e;
		public static final int importpkcs12 = 0x7f0f005f;
		public static final int faq_howto = 0x7f0f0060;
		public static final int faq_vpndialog43 = 0x7f0f0061;
		public static final int faq_system_dialog_xposed = 0x7f0f0062;
		public static final int baterry_consumption = 0x7f0f0063;
		public static final int broken_images_faq = 0x7f0f0066;
		public static final int broken_images_faq_title = 0x7f0f0065;
		public static final int faq_tethering = 0x7f0f0064;
		
		public static final int pkcs12 = 0x7f0f0056;
		public static final int pkcs12password = 0x7f0f0058;
		public static final int cacert = 0x7f0f004f;
		public static final int certs = 0x7f0f0051;
		public static final int keyselect = 0x7f0f0053;
		public static final int keystore = 0x7f0f004e;
		public static final int select_keystore_button = 0x7f0f00a6;
		public static final int caselect = 0x7f0f0050;
		public static final int certselect = 0x7f0f0052;
		public static final int pkcs12select = 0x7f0f0057;
		public static final int show_password = 0x7f0f00ba;
		public static final int password = 0x7f0f00b9;
		public static final int auth_username = 0x7f0f005a;
		public static final int auth_password = 0x7f0f005b;
		public static final int save_password = 0x7f0f00bb;
		public static final int ok = 0x7f0f00ce;
		public static final int cancel = 0x7f0f00cd;
		public static final int clearlog = 0x7f0f00d0;
		public static final int send = 0x7f0f00d1;
		public static final int remove_vpn = 0x7f0f00d4;
		public static final int icon = 0x7f0f0043;
		public static final int vpn_list_item_left = 0x7f0f00bd;
		public static final int vpn_item_title = 0x7f0f00be;
		public static final int add_new_vpn_hint = 0x7f0f00c0;
		public static final int radioNone = 0x7f0f00ae;
		public static final int radioShort = 0x7f0f00af;
		public static final int radioISO = 0x7f0f00b0;
		public static final int timeFormatRadioGroup = 0x7f0f00ad;
		public static final int file_clear_button = 0x7f0f0078;
		public static final int file_select_button = 0x7f0f0077;
		public static final int file_title = 0x7f0f0079;
		public static final int file_selected_item = 0x7f0f007a;
		public static final int file_selected_description = 0x7f0f007b;
		public static final int inlineFileData = 0x7f0f006e;
		public static final int fdrowimage = 0x7f0f0075;
		public static final int fdrowtext = 0x7f0f0076;
		public static final int path= 0x7f0f0074;
		public static final int quickedit_settings  = 0x7f0f00bf;
		public static final int import_vpn_hint = 0x7f0f00c1;
		public static final int basicsettingsid = 0x7f0f00c5;
		public static final int address = 0x7f0f0048;
		public static final int configview = 0x7f0f00bc;
		public static final int senddump = 0x7f0f00a0;
	}
	
	public static final class styleable {
		public static final int[] OVPNFileSelectLayout= new int[] { 
																    0x7f010006, 0x7f010007,0x7f010008 };
		public static final int OVPNFileSelectLayout_certificate= 0x00001;
		public static final int OVPNFileSelectLayout_layoutTitle=0x00000;
		public static final int OVPNFileSelectLayout_showClear=0x2;
	}
	
	public static final class array {
		public static final int crm_entries = 0x7f080002;
		
		public static final int vpn_types = 0x7f080001;
		
		public static final int tls_directions_entries=0x7f080000;
		public static final int tls_directions_values=0x7f080006;
		
		public static final int crm_values = 0x7f080005;
	}
	
	public static final class style {

		public static final int faqhead = 0x7f0d0008;
		public static final int faqitem = 0x7f0d0009;
		public static final int item = 0x7f0d000a;
		
		public static final int accountSetupButton=0x7f0d0006;
		public static final int logWindowStatusText=0x7f0d000b;
		public static final int Theme_CreateShortCut=0x7f0d0003;
		public static final int logWindowStatusTitle=0x7f0d000c;
	
	}
	
	public static final class xml {
		public static final int general_settings = 0x7f050002;
		public static final int vpn_authentification = 0x7f050004;
		public static final int vpn_behaviour = 0x7f050005;
		public static final int vpn_headers = 0x7f050006;
		public static final int vpn_ipsettings = 0x7f050007;
		public static final int vpn_obscure = 0x7f050008;
		public static final int vpn_routing = 0x7f050009;
	}
	
	public static final class string {

		public static final int keyChainAccessError = 0x7f0700dd;
		
		public static final int about = 0x7f070014;
		public static final int add_profile = 0x7f070015;
		public static final int address = 0x7f070017;
		public static final int advanced = 0x7f070018;
		public static final int auth_pwquery = 0x7f07001a;
		public static final int auth_username = 0x7f07001b;
		public static final int basic = 0x7f07001c;
		public static final int battery_consumption_title = 0x7f07001d;
		public static final int broken_images = 0x7f07001e;

		public static final int cancel = 0x7f070021;
		public static final int cancel_connection_long = 0x7f070095;
		public static final int cipher_dialog_title = 0x7f070024;

		public static final int clear_log = 0x7f070026;
		public static final int configure_the_vpn = 0x7f07002d;
		public static final int copying_log_entries = 0x7f070031;

		public static final int custom_options_title = 0x7f070032;
		public static final int custom_routes_title = 0x7f070033;
		public static final int default_route_summary = 0x7f070034;

		public static final int dns1_summary = 0x7f070036;
		public static final int dns_server = 0x7f070037;
		public static final int edit_vpn = 0x7f070039;
		public static final int encryption = 0x7f07003a;
		public static final int error = 0x7f07003b;
		public static final int error_importing_file = 0x7f07003c;
		public static final int error_reading_config_file = 0x7f07003d;
		public static final int faq = 0x7f07003e;
		public static final int faq_duplicate_notification_title = 0x7f07003f;
		public static final int faq_howto_shortcut = 0x7f0700bd;
		public static final int faq_howto_title = 0x7f070040;
		public static final int faq_routing_title = 0x7f070041;
		public static final int faq_security_title = 0x7f0700c0;
		public static final int faq_shortcut = 0x7f070042;
		public static final int faq_tap_mode = 0x7f070043;
		public static final int faq_vpndialog43_title = 0x7f0700c6;
		public static final int file_explorer_tab = 0x7f070044;
		public static final int file_icon = 0x7f070045;
		public static final int file_select = 0x7f070046;
		public static final int generated_config = 0x7f070047;
		public static final int generated_config_summary = 0x7f070048;
		public static final int import_config = 0x7f07004b;
		public static final int ics_openvpn_log_file = 0x7f070049;
		public static final int ignore = 0x7f07004a;
		public static final int import_content_resolve_error = 0x7f07004c;
		public static final int import_done = 0x7f07004d;
		public static final int import_error_message = 0x7f07004e;
		public static final int inline_file_tab = 0x7f070051;
		public static final int ipdns = 0x7f070052;
		public static final int ipv4 = 0x7f070053;
		public static final int ipv4_address = 0x7f070054;
		public static final int ipv4_dialog_title = 0x7f070055;
		public static final int ipv6 = 0x7f070056;
		public static final int ipv6_address = 0x7f070057;
		public static final int ipv6_dialog_tile = 0x7f070058;
		public static final int location = 0x7f070059;
		public static final int log_verbosity_level = 0x7f07005a;
		public static final int menu_add_profile = 0x7f07005b;
		public static final int menu_import = 0x7f07005c;
		public static final int menu_import_short = 0x7f07005d;
		public static final int dns = 0x7f070035;
		public static final int no_data = 0x7f070060;
		public static final int no_vpn_profiles_defined = 0x7f070062;
		public static final int openvpn_log = 0x7f070064;
		public static final int owner_fix = 0x7f070065;
		public static final int password = 0x7f070066;
		public static final int private_key_password = 0x7f070069;
		public static final int pkcs12pwquery = 0x7f070067;
		public static final int port = 0x7f070068;
		public static final int profilename = 0x7f07006a;
		public static final int random_host_prefix = 0x7f07006b;
		public static final int remove_vpn = 0x7f07006c;
		public static final int restart = 0x7f07006d;
		public static final int select = 0x7f070071;
		public static final int select_file = 0x7f070072;
		public static final int send = 0x7f070073;
		public static final int send_logfile = 0x7f070074;
		public static final int shortcut_profile_notfound = 0x7f070076;
		public static final int show_log_window = 0x7f070077;
		public static final int speed_waiting = 0x7f070078;
		public static final int tap_mode = 0x7f070079;
		public static final int title_cancel = 0x7f07007a;
		public static final int tls_authentication = 0x7f07007b;
		public static final int tls_direction = 0x7f07007c;
		public static final int useLZO = 0x7f07007e;
		public static final int useTLSAuth = 0x7f07007f;
		public static final int translationby = 0x7f07007d;
		public static final int use_default_title = 0x7f070080;
		public static final int vpn_launch_title = 0x7f070083;
		public static final int vpn_shortcut = 0x7f070084;
		public static final int vpn_type = 0x7f070085;
		public static final int add = 0x7f070086;
		public static final int add_new_vpn_hint = 0x7f070087;
		public static final int allow_vpn_changes = 0x7f070088;
		public static final int using_proxy = 0x7f070082;
		public static final int custom_config_title = 0x7f0700a4;
		public static final int custom_route_message = 0x7f0700a7;
		public static final int custom_route_message_excluded = 0x7f0700a8;
		public static final int custom_routes_title_excluded = 0x7f0700a9;
		public static final int device_specific = 0x7f0700ab;
		public static final int dns_override_summary = 0x7f0700ad;
		public static final int downloaded_data = 0x7f0700b1;
		public static final int encryption_cipher = 0x7f0700b3;

		public static final int log_no_last_vpn = 0x7f0700e3;
		public static final int logCleared = 0x7f0700e2;
		public static final int mobile_info = 0x7f0700e7;
		public static final int netstatus = 0x7f07005f;
		public static final int no_error_found = 0x7f070061;
		public static final int pauseVPN = 0x7f0700fa;
		public static final int remove_vpn_query = 0x7f07010c;
		public static final int app = 0x7f070019;
		
		
		
		public static final int route_not_netip = 0x7f07010f;
		public static final int route_rejected = 0x7f07006f;
		public static final int session_ipv4string = 0x7f07011d;
		public static final int restart_vpn_after_change = 0x7f07006e;
		public static final int start_vpn_title = 0x7f070124;
		public static final int complete_dn = 0x7f07009c;
		public static final int statusline_bytecount = 0x7f070137;
		
		public static final int broken_image_cert = 0x7f070091;
		public static final int broken_image_cert_title = 0x7f070092;

		
		public static final int state_auth_failed = 0x7f070128;
		public static final int tap_faq2 = 0x7f070138;
		public static final int tap_faq3 = 0x7f070139;
		public static final int tls_key_auth = 0x7f070140;
		public static final int timestamp_short = 0x7f07013c;
		public static final int timestamp_iso = 0x7f07013b;
		public static final int timestamps_none = 0x7f07013e;
		
		
		public static final int pw_query_hint = 0x7f070102;
		public static final int auth_dialog_message = 0x7f07008b;
		public static final int chipher_dialog_message = 0x7f07009a;
		public static final int cancel_connection_query = 0x7f070023;
		public static final int config_error_found = 0x7f07002b;
		public static final int crashdump = 0x7f0700a2;
		public static final int copied_entry = 0x7f070030;
		public static final int connection_retries = 0x7f07009d;
		public static final int allowed_apps = 0x7f070089;
		public static final int no_bind = 0x7f0700ea;
		public static final int no_certificate = 0x7f0700eb;
		
		public static final int error_rsa_sign = 0x7f0700b6;
		
		
	    public static final int duplicate_profile_name = 0x7f0700b2;

		public static final int check_remote_tlscert_title = 0x7f070099;
		public static final int check_remote_tlscert = 0x7f070098;
		
		
		public static final int use_pull = 0x7f070147;
		
				
		
		public static final int onbootrestartsummary = 0x7f0700f4;
		public static final int onbootrestart = 0x7f070063;
		
		
		public static final int export_config_title = 0x7f0700b7;
		
		public static final int screen_nopersistenttun = 0x7f070114;
		public static final int state_exiting = 0x7f07012c;
		
		public static final int screenoff_pause = 0x7f070115;
		public static final int tls_remote_deprecated = 0x7f070141;
		public static final int start_vpn_ticker = 0x7f070123;
		public static final int importing_config = 0x7f0700d7;
		public static final int vpn_import_hint = 0x7f07014b;
		
		public static final int minidump_generated = 0x7f0700e6;
		
		public static final int custom_option_warning = 0x7f0700a5;
		public static final int import_warning_custom_options = 0x7f0700d5;
		
		
		public static final int opentun_no_ipaddr = 0x7f0700f5;
		
		public static final int remotetlsnote = 0x7f07010b;
		
		public static final int pull_on_summary = 0x7f070101;
		
		public static final int cant_read_folder = 0x7f070097;
		
		public static final int copyright_guicode = 0x7f0700a0;
		
		public static final int imported_from_file = 0x7f0700d6;
		public static final int import_could_not_open = 0x7f0700d3;
		
		public static final int remote_warning = 0x7f07010a;
		public static final int remote_trust = 0x7f070109;
		
		
		public static final int routes_debug = 0x7f070110;
		public static final int route_not_cidr = 0x7f07010e;
		
		public static final int file_dialog = 0x7f0701dc;
		public static final int copyright_openssl = 0x7f0701d0;
		public static final int copyright_file_dialog = 0x7f0701ce;
		public static final int opevpn_copyright = 0x7f0701e8;
		public static final int lzo_copyright = 0x7f0701e1;
		public static final int lzo = 0x7f0701e0;
		public static final int bouncy_castle = 0x7f0701cb; 
		public static final int copyright_bouncycastle = 0x7f0701cd;
		public static final int defaultport = 0x7f0701d9;
		public static final int defaultserver = 0x7f0701da;
		
		public static final int mssfix_checkbox = 0x7f0701e2;
		public static final int mssfix_dialogtitle = 0x7f0701e3;
		public static final int mssfix_invalid_value = 0x7f0701e4;
		public static final int  mssfix_value_dialog = 0x7f0701e5;
		
		public static final int ip_looks_like_subnet = 0x7f0701df;
		
		public static final int persistent_tun_title = 0x7f0700fc;
		public static final int persisttun_summary = 0x7f0700fd;
		public static final int jelly_keystore_alphanumeric_bug = 0x7f0700dc;
		
		public static final int float_title = 0x7f0700ca;
		public static final int float_summary = 0x7f0700c9;
		public static final int setting_loadtun_summary = 0x7f070120;
		public static final int setting_loadtun = 0x7f07011f;
		
		public static final int add_profile_name_prompt = 0x7f070016;
		public static final int appbehaviour = 0x7f07008a;
		public static final int auth_dialog_title = 0x7f07008c;
		public static final int backup_dns = 0x7f07008d;
		public static final int baterry_consumption = 0x7f07008e;
		public static final int blocklocal_summary = 0x7f07008f;
		public static final int blocklocal_title = 0x7f070090;
		public static final int broken_images_faq = 0x7f070093;
		public static final int building_configration = 0x7f07001f;
		public static final int built_by = 0x7f070094;
		public static final int ca_title = 0x7f070020;
		public static final int cancel_connection = 0x7f070022;
		public static final int cannotparsecert = 0x7f070096;
		public static final int clear = 0x7f070025;
		public static final int clearappsdialog = 0x7f07009b;
		public static final int client_certificate_title = 0x7f070027;
		public static final int client_key_title = 0x7f070028;
		public static final int client_no_certificate = 0x7f070029;
		public static final int client_pkcs12_title = 0x7f07002a;
		public static final int configuration_changed = 0x7f07002c;
		public static final int connectretrymessage = 0x7f07009e;
		public static final int connectretrywait = 0x7f07009f;
		public static final int converted_profile = 0x7f07002e;
		public static final int converted_profile_i = 0x7f07002f;
		public static final int copyright_linktgui = 0x7f0701cf;
		public static final int copyright_others = 0x7f0700a1;
		public static final int crash_toast_text = 0x7f0701d1;
		public static final int custom_config_summary = 0x7f0700a3;
		public static final int custom_route_format_error = 0x7f0700a6;
		public static final int debug_build = 0x7f0700aa;
		public static final int dns_add_error = 0x7f0700ac;
		public static final int dns_server_info = 0x7f0700ae;
		public static final int donatePlayStore = 0x7f0700af;
		public static final int donatewithpaypal = 0x7f0700b0;
		public static final int edit_profile_title = 0x7f070038;
		public static final int enter_tlscn_dialog = 0x7f0700b4;
		public static final int enter_tlscn_title = 0x7f0700b5;
		public static final int extracahint = 0x7f0700b8;
		public static final int faq_copying = 0x7f0700b9;
		public static final int faq_duplicate_notification = 0x7f0700ba;
		public static final int faq_hint = 0x7f0700bb;
		public static final int faq_howto = 0x7f0700bc;
		public static final int faq_routing = 0x7f0700be;
		public static final int faq_security = 0x7f0700bf;
		public static final int faq_system_dialog_xposed = 0x7f0700c1;
		public static final int faq_system_dialogs = 0x7f0700c2;
		public static final int faq_system_dialogs_title = 0x7f0700c3;
		public static final int faq_tethering = 0x7f0700c4;
		public static final int faq_vpndialog43 = 0x7f0700c5;
		public static final int file_nothing_selected = 0x7f0700c7;
		public static final int files_missing_hint = 0x7f0700c8;
		public static final int full_licenses = 0x7f0700cb;
		public static final int generalsettings = 0x7f0700cc;
		public static final int getproxy_error = 0x7f0700cd;
		public static final int help_translate = 0x7f0700ce;
		public static final int hwkeychain = 0x7f0700cf;
		public static final int ignore_routes_summary = 0x7f0700d0;
		public static final int ignored_pushed_routes = 0x7f0700d1;
		public static final int import_configuration_file = 0x7f0700d2;
		public static final int import_log = 0x7f0700d4;
		public static final int import_vpn = 0x7f07004f;
		public static final int importpkcs12fromconfig = 0x7f0700d8;
		public static final int inline_file_data = 0x7f070050;
		public static final int ip_add_error = 0x7f0700d9;
		public static final int ip_not_cidr = 0x7f0700da;
		public static final int ipv4_format_error = 0x7f0700db;
		public static final int keychain_access = 0x7f0700de;
		public static final int keychain_nocacert = 0x7f0700df;
		public static final int last_openvpn_tun_config = 0x7f0700e0;
		public static final int local_ip_info = 0x7f0700e1;
		public static final int logview_options = 0x7f0700e4;
		public static final int make_selection_inline = 0x7f0700e5;
		public static final int mobile_info_extended = 0x7f0700e8;
		public static final int netchange = 0x7f07005e;
		public static final int netchange_summary = 0x7f0700e9;
		public static final int no_external_app_allowed = 0x7f0700ec;
		public static final int no_keystore_cert_selected = 0x7f0700ed;
		public static final int no_vpn_support_image = 0x7f0700ee;
		public static final int nobind_summary = 0x7f0700ef;
		public static final int notifcation_title = 0x7f0700f0;
		public static final int notifcation_title_notconnect = 0x7f0700f1;
		public static final int obscure = 0x7f0700f2;
		public static final int official_build = 0x7f0700f3;
		public static final int openssl = 0x7f0701e6;
		public static final int openvpn = 0x7f0701e7;
		public static final int openvpn_is_no_free_vpn = 0x7f0700f6;
		public static final int override_dns = 0x7f0700f7;
		public static final int owner_fix_summary = 0x7f0700f8;
		public static final int packet_auth = 0x7f0700f9;
		public static final int permission_description = 0x7f0701e9;
		public static final int permission_icon_app = 0x7f0700fb;
		public static final int pkcs12_file_encryption_key = 0x7f0700fe;
		public static final int prompt = 0x7f0700ff;
		public static final int pull_off_summary = 0x7f070100;
		public static final int random_host_summary = 0x7f070103;
		public static final int rdn = 0x7f070104;
		public static final int rdn_prefix = 0x7f070105;
		public static final int reconnection_settings = 0x7f070106;
		public static final int remote_tlscn_check_summary = 0x7f070107;
		public static final int remote_tlscn_check_title = 0x7f070108;
		public static final int resumevpn = 0x7f07010d;
		public static final int routes_info_excl = 0x7f070111;
		public static final int routes_info_incl = 0x7f070112;
		public static final int routing = 0x7f070070;
		public static final int save_password = 0x7f070113;
		public static final int screenoff_summary = 0x7f070116;
		public static final int screenoff_title = 0x7f070117;
		public static final int searchdomain = 0x7f070118;
		public static final int secondary_dns_message = 0x7f070119;
		public static final int send_config = 0x7f07011a;
		public static final int send_minidump = 0x7f07011b;
		public static final int send_minidump_summary = 0x7f07011c;
		public static final int session_ipv6string = 0x7f07011e;
		public static final int settings_auth = 0x7f070075;
		public static final int show_log_summary = 0x7f070121;
		public static final int show_password = 0x7f070122;
		public static final int state_add_routes = 0x7f070125;
		public static final int state_assign_ip = 0x7f070126;
		public static final int state_auth = 0x7f070127;
		public static final int state_connected = 0x7f070129;
		public static final int state_connecting = 0x7f07012a;
		public static final int state_disconnected = 0x7f07012b;
		public static final int state_get_config = 0x7f07012d;
		public static final int state_nonetwork = 0x7f07012e;
		public static final int state_noprocess = 0x7f07012f;
		public static final int state_reconnecting = 0x7f070130;
		public static final int state_resolve = 0x7f070131;
		public static final int state_screenoff = 0x7f070132;
		public static final int state_tcp_connect = 0x7f070133;
		public static final int state_user_vpn_password = 0x7f0701ea;
		public static final int state_user_vpn_password_cancelled = 0x7f0701eb;
		public static final int state_user_vpn_permission = 0x7f0701ec;
		public static final int state_user_vpn_permission_cancelled = 0x7f0701ed;
		public static final int state_userpause = 0x7f070134;
		public static final int state_wait = 0x7f070135;
		public static final int static_keys_info = 0x7f070136;
		public static final int thanks_for_donation = 0x7f07013a;
		public static final int timestamps = 0x7f07013d;
		public static final int tls_auth_file = 0x7f07013f;
		public static final int tun_error_helpful = 0x7f070142;
		public static final int tun_open_error = 0x7f070143;
		public static final int unhandled_exception = 0x7f070144;
		public static final int unhandled_exception_context = 0x7f070145;
		public static final int unknown_state = 0x7f0701f0;
		public static final int uploaded_data = 0x7f070146;
		public static final int use_system_proxy = 0x7f070081;
		public static final int use_system_proxy_summary = 0x7f070148;
		public static final int userpw_file = 0x7f070149;
		public static final int version_info = 0x7f07014a;
		public static final int vpn_list_title = 0x7f07014c;
		public static final int vpn_status = 0x7f07014d;
		public static final int vpn_tethering_title = 0x7f07014e;
		public static final int vpnbehaviour = 0x7f07014f;
		public static final int warn_no_dns = 0x7f070150;
		
	}

}
