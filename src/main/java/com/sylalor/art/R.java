package com.sylalor.art;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int activityBackground = 2131099675;
    public static int colorPrimary = 2131099703;
    public static int colorPrimaryDark = 2131099704;
    public static int iconBackground = 2131099787;
    public static int splashscreen_background = 2131100463;
  }

  public static final class drawable {
    private drawable() {}

    public static int __node_modules_exporouter_assets_arrow_down = 2131230760;
    public static int __node_modules_exporouter_assets_error = 2131230761;
    public static int __node_modules_exporouter_assets_file = 2131230762;
    public static int __node_modules_exporouter_assets_forward = 2131230763;
    public static int __node_modules_exporouter_assets_pkg = 2131230764;
    public static int __node_modules_exporouter_assets_sitemap = 2131230765;
    public static int __node_modules_exporouter_assets_unmatched = 2131230766;
    public static int __node_modules_reactnativepellricheditor_img_blockquote = 2131230767;
    public static int __node_modules_reactnativepellricheditor_img_bold = 2131230768;
    public static int __node_modules_reactnativepellricheditor_img_checkbox = 2131230769;
    public static int __node_modules_reactnativepellricheditor_img_code = 2131230770;
    public static int __node_modules_reactnativepellricheditor_img_fontsize = 2131230771;
    public static int __node_modules_reactnativepellricheditor_img_heading1 = 2131230772;
    public static int __node_modules_reactnativepellricheditor_img_image = 2131230773;
    public static int __node_modules_reactnativepellricheditor_img_indent = 2131230774;
    public static int __node_modules_reactnativepellricheditor_img_italic = 2131230775;
    public static int __node_modules_reactnativepellricheditor_img_justify_center = 2131230776;
    public static int __node_modules_reactnativepellricheditor_img_justify_full = 2131230777;
    public static int __node_modules_reactnativepellricheditor_img_justify_left = 2131230778;
    public static int __node_modules_reactnativepellricheditor_img_justify_right = 2131230779;
    public static int __node_modules_reactnativepellricheditor_img_keyboard = 2131230780;
    public static int __node_modules_reactnativepellricheditor_img_line = 2131230781;
    public static int __node_modules_reactnativepellricheditor_img_link = 2131230782;
    public static int __node_modules_reactnativepellricheditor_img_ol = 2131230783;
    public static int __node_modules_reactnativepellricheditor_img_outdent = 2131230784;
    public static int __node_modules_reactnativepellricheditor_img_redo = 2131230785;
    public static int __node_modules_reactnativepellricheditor_img_remove_format = 2131230786;
    public static int __node_modules_reactnativepellricheditor_img_strikethrough = 2131230787;
    public static int __node_modules_reactnativepellricheditor_img_subscript = 2131230788;
    public static int __node_modules_reactnativepellricheditor_img_superscript = 2131230789;
    public static int __node_modules_reactnativepellricheditor_img_table = 2131230790;
    public static int __node_modules_reactnativepellricheditor_img_ul = 2131230791;
    public static int __node_modules_reactnativepellricheditor_img_underline = 2131230792;
    public static int __node_modules_reactnativepellricheditor_img_undo = 2131230793;
    public static int __node_modules_reactnativepellricheditor_img_video = 2131230794;
    public static int __node_modules_reactnavigation_elements_lib_module_assets_backicon = 2131230795;
    public static int __node_modules_reactnavigation_elements_lib_module_assets_backiconmask = 2131230796;
    public static int __node_modules_reactnavigation_elements_lib_module_assets_clearicon = 2131230797;
    public static int __node_modules_reactnavigation_elements_lib_module_assets_closeicon = 2131230798;
    public static int __node_modules_reactnavigation_elements_lib_module_assets_searchicon = 2131230799;
    public static int __node_modules_reactnavigation_materialtoptabs_node_modules_reactnavigation_elements_lib_module_assets_backicon = 2131230800;
    public static int __node_modules_reactnavigation_materialtoptabs_node_modules_reactnavigation_elements_lib_module_assets_backiconmask = 2131230801;
    public static int __node_modules_reactnavigation_materialtoptabs_node_modules_reactnavigation_elements_lib_module_assets_clearicon = 2131230802;
    public static int __node_modules_reactnavigation_materialtoptabs_node_modules_reactnavigation_elements_lib_module_assets_closeicon = 2131230803;
    public static int __node_modules_reactnavigation_materialtoptabs_node_modules_reactnavigation_elements_lib_module_assets_searchicon = 2131230804;
    public static int __node_modules_reactnavigation_nativestack_node_modules_reactnavigation_elements_lib_module_assets_backicon = 2131230805;
    public static int __node_modules_reactnavigation_nativestack_node_modules_reactnavigation_elements_lib_module_assets_backiconmask = 2131230806;
    public static int __node_modules_reactnavigation_nativestack_node_modules_reactnavigation_elements_lib_module_assets_clearicon = 2131230807;
    public static int __node_modules_reactnavigation_nativestack_node_modules_reactnavigation_elements_lib_module_assets_closeicon = 2131230808;
    public static int __node_modules_reactnavigation_nativestack_node_modules_reactnavigation_elements_lib_module_assets_searchicon = 2131230809;
    public static int assets_gif_agent_tip = 2131230897;
    public static int assets_gif_collect = 2131230898;
    public static int assets_gif_like = 2131230899;
    public static int assets_gif_work_creating = 2131230900;
    public static int assets_gif_work_generating = 2131230901;
    public static int assets_icons_activity_comment = 2131230902;
    public static int assets_icons_activity_ddl = 2131230903;
    public static int assets_icons_activity_godown = 2131230904;
    public static int assets_icons_activity_gotop = 2131230905;
    public static int assets_icons_activity_post = 2131230906;
    public static int assets_icons_activity_refresh = 2131230907;
    public static int assets_icons_activity_status = 2131230908;
    public static int assets_icons_activity_vote = 2131230909;
    public static int assets_icons_agent_regenerate = 2131230910;
    public static int assets_icons_agent_stop = 2131230911;
    public static int assets_icons_agent_tovideo = 2131230912;
    public static int assets_icons_alipay = 2131230913;
    public static int assets_icons_arrow_down = 2131230914;
    public static int assets_icons_assets_apply = 2131230915;
    public static int assets_icons_assets_checked = 2131230916;
    public static int assets_icons_assets_delete = 2131230917;
    public static int assets_icons_assets_sylalor = 2131230918;
    public static int assets_icons_assets_uncheck = 2131230919;
    public static int assets_icons_assets_upload = 2131230920;
    public static int assets_icons_assets_volcengine = 2131230921;
    public static int assets_icons_back = 2131230922;
    public static int assets_icons_calculate_coins = 2131230923;
    public static int assets_icons_character = 2131230924;
    public static int assets_icons_character_arc = 2131230925;
    public static int assets_icons_character_chat = 2131230926;
    public static int assets_icons_character_clothes = 2131230927;
    public static int assets_icons_character_env = 2131230928;
    public static int assets_icons_character_follow = 2131230929;
    public static int assets_icons_character_guide1 = 2131230930;
    public static int assets_icons_character_guide2 = 2131230931;
    public static int assets_icons_character_helper = 2131230932;
    public static int assets_icons_character_parameter = 2131230933;
    public static int assets_icons_character_person = 2131230934;
    public static int assets_icons_character_posture = 2131230935;
    public static int assets_icons_character_style = 2131230936;
    public static int assets_icons_chat_dislike = 2131230937;
    public static int assets_icons_chat_like = 2131230938;
    public static int assets_icons_chat_setting = 2131230939;
    public static int assets_icons_close = 2131230940;
    public static int assets_icons_collect = 2131230941;
    public static int assets_icons_collected = 2131230942;
    public static int assets_icons_collection = 2131230943;
    public static int assets_icons_collection_addwork = 2131230944;
    public static int assets_icons_collection_delete = 2131230945;
    public static int assets_icons_collection_move = 2131230946;
    public static int assets_icons_collection_remove = 2131230947;
    public static int assets_icons_collection_rename = 2131230948;
    public static int assets_icons_comment_emoji = 2131230949;
    public static int assets_icons_corner_1 = 2131230950;
    public static int assets_icons_corner_2 = 2131230951;
    public static int assets_icons_corner_3 = 2131230952;
    public static int assets_icons_corner_4 = 2131230953;
    public static int assets_icons_corner_5 = 2131230954;
    public static int assets_icons_corner_6 = 2131230955;
    public static int assets_icons_corner_7 = 2131230956;
    public static int assets_icons_corner_8 = 2131230957;
    public static int assets_icons_corner_9 = 2131230958;
    public static int assets_icons_create_agent_off = 2131230959;
    public static int assets_icons_create_agent_on = 2131230960;
    public static int assets_icons_create_cost = 2131230961;
    public static int assets_icons_create_dictionary = 2131230962;
    public static int assets_icons_create_hot = 2131230963;
    public static int assets_icons_create_image = 2131230964;
    public static int assets_icons_create_new = 2131230965;
    public static int assets_icons_create_param = 2131230966;
    public static int assets_icons_create_rule = 2131230967;
    public static int assets_icons_create_send = 2131230968;
    public static int assets_icons_detail_button_create = 2131230969;
    public static int assets_icons_detail_rank_bg = 2131230970;
    public static int assets_icons_detail_title_more = 2131230971;
    public static int assets_icons_digital_comment = 2131230972;
    public static int assets_icons_digital_continue = 2131230973;
    public static int assets_icons_digital_create = 2131230974;
    public static int assets_icons_digital_create_avatar = 2131230975;
    public static int assets_icons_digital_edit_idea = 2131230976;
    public static int assets_icons_digital_expand = 2131230977;
    public static int assets_icons_digital_idea = 2131230978;
    public static int assets_icons_digital_manage = 2131230979;
    public static int assets_icons_digital_more = 2131230980;
    public static int assets_icons_digital_more_cancel = 2131230981;
    public static int assets_icons_digital_refresh = 2131230982;
    public static int assets_icons_digital_report = 2131230983;
    public static int assets_icons_digital_send = 2131230984;
    public static int assets_icons_digital_share = 2131230985;
    public static int assets_icons_digital_stop = 2131230986;
    public static int assets_icons_digital_title_more = 2131230987;
    public static int assets_icons_fast_input_photo = 2131230988;
    public static int assets_icons_follow = 2131230989;
    public static int assets_icons_followed = 2131230990;
    public static int assets_icons_header_refresh = 2131230991;
    public static int assets_icons_home_back = 2131230992;
    public static int assets_icons_home_bar_message = 2131230993;
    public static int assets_icons_home_character_active = 2131230994;
    public static int assets_icons_home_character_normal = 2131230995;
    public static int assets_icons_home_community_active = 2131230996;
    public static int assets_icons_home_community_normal = 2131230997;
    public static int assets_icons_home_creation_active = 2131230998;
    public static int assets_icons_home_creation_normal = 2131230999;
    public static int assets_icons_home_message_normal = 2131231000;
    public static int assets_icons_home_mine_active = 2131231001;
    public static int assets_icons_home_mine_normal = 2131231002;
    public static int assets_icons_home_recommend_active = 2131231003;
    public static int assets_icons_home_recommend_normal = 2131231004;
    public static int assets_icons_home_topic = 2131231005;
    public static int assets_icons_home_update = 2131231006;
    public static int assets_icons_icon_checked = 2131231007;
    public static int assets_icons_icon_power = 2131231008;
    public static int assets_icons_image_close = 2131231009;
    public static int assets_icons_like = 2131231010;
    public static int assets_icons_liked = 2131231011;
    public static int assets_icons_login_bg = 2131231012;
    public static int assets_icons_login_logo = 2131231013;
    public static int assets_icons_mall_normal = 2131231014;
    public static int assets_icons_mall_super = 2131231015;
    public static int assets_icons_mall_super_check = 2131231016;
    public static int assets_icons_mine_category_filter = 2131231017;
    public static int assets_icons_mine_flag_video = 2131231018;
    public static int assets_icons_mine_manage_topic = 2131231019;
    public static int assets_icons_mine_view_filter = 2131231020;
    public static int assets_icons_modal_close = 2131231021;
    public static int assets_icons_modal_close_light = 2131231022;
    public static int assets_icons_modal_detail_collect = 2131231023;
    public static int assets_icons_modal_detail_comment = 2131231024;
    public static int assets_icons_modal_detail_creation = 2131231025;
    public static int assets_icons_modal_detail_delete = 2131231026;
    public static int assets_icons_modal_detail_download = 2131231027;
    public static int assets_icons_modal_detail_follow = 2131231028;
    public static int assets_icons_modal_detail_followed = 2131231029;
    public static int assets_icons_modal_detail_make_video = 2131231030;
    public static int assets_icons_modal_detail_post = 2131231031;
    public static int assets_icons_modal_detail_qq = 2131231032;
    public static int assets_icons_modal_detail_recreate = 2131231033;
    public static int assets_icons_modal_detail_report = 2131231034;
    public static int assets_icons_modal_detail_revert = 2131231035;
    public static int assets_icons_modal_detail_same = 2131231036;
    public static int assets_icons_modal_detail_top = 2131231037;
    public static int assets_icons_modal_detail_untop = 2131231038;
    public static int assets_icons_modal_detail_wx = 2131231039;
    public static int assets_icons_modal_detail_zone = 2131231040;
    public static int assets_icons_modal_topic_tag = 2131231041;
    public static int assets_icons_more = 2131231042;
    public static int assets_icons_more_power = 2131231043;
    public static int assets_icons_more_topic = 2131231044;
    public static int assets_icons_more_vertical = 2131231045;
    public static int assets_icons_myworks = 2131231046;
    public static int assets_icons_new_list_empty = 2131231047;
    public static int assets_icons_personal_assets = 2131231048;
    public static int assets_icons_personal_invitation_copy = 2131231049;
    public static int assets_icons_personal_invitation_entry = 2131231050;
    public static int assets_icons_personal_list_draft = 2131231051;
    public static int assets_icons_personal_take_photo = 2131231052;
    public static int assets_icons_pink = 2131231053;
    public static int assets_icons_post_detail_model = 2131231054;
    public static int assets_icons_post_original = 2131231055;
    public static int assets_icons_power = 2131231056;
    public static int assets_icons_power_coins = 2131231057;
    public static int assets_icons_revert_image = 2131231058;
    public static int assets_icons_round_close = 2131231059;
    public static int assets_icons_row_more = 2131231060;
    public static int assets_icons_search = 2131231061;
    public static int assets_icons_search_clear = 2131231062;
    public static int assets_icons_search_hot = 2131231063;
    public static int assets_icons_send = 2131231064;
    public static int assets_icons_setting = 2131231065;
    public static int assets_icons_share = 2131231066;
    public static int assets_icons_thin_like = 2131231067;
    public static int assets_icons_topic_activity = 2131231068;
    public static int assets_icons_topic_community = 2131231069;
    public static int assets_icons_topic_draft = 2131231070;
    public static int assets_icons_topic_plays = 2131231071;
    public static int assets_icons_topic_publish_tag = 2131231072;
    public static int assets_icons_topic_setting = 2131231073;
    public static int assets_icons_used = 2131231074;
    public static int assets_icons_view = 2131231075;
    public static int assets_images_activity_activity_rank1 = 2131231076;
    public static int assets_images_activity_activity_rank2 = 2131231077;
    public static int assets_images_activity_activity_rank3 = 2131231078;
    public static int assets_images_activity_activity_rankbg = 2131231079;
    public static int assets_images_create_create_bg = 2131231080;
    public static int assets_images_create_tips = 2131231081;
    public static int assets_images_home_home_move_window = 2131231082;
    public static int assets_images_home_task_fail = 2131231083;
    public static int assets_images_home_task_failed = 2131231084;
    public static int assets_images_home_task_finish = 2131231085;
    public static int assets_images_home_task_finished = 2131231086;
    public static int assets_images_home_task_normal = 2131231087;
    public static int assets_images_home_task_polling = 2131231088;
    public static int assets_images_mall_card_bg = 2131231089;
    public static int assets_images_mall_card_header = 2131231090;
    public static int assets_images_mall_card_selected_price = 2131231091;
    public static int assets_images_mall_card_unselected_price = 2131231092;
    public static int assets_images_mall_light = 2131231093;
    public static int assets_images_mall_power_bg = 2131231094;
    public static int assets_images_mall_power_unselected = 2131231095;
    public static int assets_images_mall_sum = 2131231096;
    public static int assets_images_mall_super_bg = 2131231097;
    public static int assets_images_mall_super_header = 2131231098;
    public static int assets_images_mall_super_light = 2131231099;
    public static int assets_images_mall_super_selected = 2131231100;
    public static int assets_images_mall_super_unselected = 2131231101;
    public static int assets_images_personal_assets_empty = 2131231102;
    public static int assets_images_personal_invitation_bg = 2131231103;
    public static int assets_images_personal_normal_bg = 2131231104;
    public static int assets_images_personal_svip_bg = 2131231105;
    public static int assets_images_personal_vip_bg = 2131231106;
    public static int assets_images_splash = 2131231107;
    public static int ic_launcher_background = 2131231282;
    public static int rn_edit_text_material = 2131231460;
    public static int splashscreen_logo = 2131231475;
  }

  public static final class integer {
    private integer() {}

    public static int react_native_dev_server_port = 2131427400;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 2131755010;
    public static int ic_launcher_background = 2131755011;
    public static int ic_launcher_foreground = 2131755012;
    public static int ic_launcher_round = 2131755013;
  }

  public static final class raw {
    private raw() {}

    public static int __node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_antdesign = 2131886080;
    public static int __node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_entypo = 2131886081;
    public static int __node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_evilicons = 2131886082;
    public static int __node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_feather = 2131886083;
    public static int __node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome = 2131886084;
    public static int __node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome5_brands = 2131886085;
    public static int __node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome5_regular = 2131886086;
    public static int __node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome5_solid = 2131886087;
    public static int __node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome6_brands = 2131886088;
    public static int __node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome6_regular = 2131886089;
    public static int __node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome6_solid = 2131886090;
    public static int __node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontisto = 2131886091;
    public static int __node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_foundation = 2131886092;
    public static int __node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_ionicons = 2131886093;
    public static int __node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_materialcommunityicons = 2131886094;
    public static int __node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_materialicons = 2131886095;
    public static int __node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_octicons = 2131886096;
    public static int __node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_simplelineicons = 2131886097;
    public static int __node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_zocial = 2131886098;
    public static int assets_fonts_interbold = 2131886099;
    public static int assets_fonts_intermedium = 2131886100;
    public static int assets_fonts_interregular = 2131886101;
    public static int assets_fonts_intersemibold = 2131886102;
    public static int assets_fonts_intervariable = 2131886103;
    public static int keep = 2131886104;
  }

  public static final class string {
    private string() {}

    public static int app_name = 2131951646;
    public static int expo_runtime_version = 2131951807;
    public static int expo_splash_screen_resize_mode = 2131951808;
    public static int expo_splash_screen_status_bar_translucent = 2131951809;
    public static int expo_system_ui_user_interface_style = 2131951810;
    public static int react_native_dev_server_ip = 2131951973;
  }

  public static final class style {
    private style() {}

    public static int AppTheme = 2132017168;
    public static int Theme_App_SplashScreen = 2132017748;
  }

  public static final class xml {
    private xml() {}

    public static int network_security_config = 2132148231;
  }
}
