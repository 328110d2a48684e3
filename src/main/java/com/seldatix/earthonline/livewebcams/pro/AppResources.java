/*
 * Holds compile-time int constants for drawable resources, grouped in the nested Drawables class
 * so callers write AppResources.Drawables.name. Every value is a literal one greater than the one
 * declared before it, so declaration order and numeric order agree throughout. Static final int
 * fields set from literals are constant expressions, so the Java compiler copies their values into
 * every class that reads them. A changed value here takes effect elsewhere only after those
 * classes are recompiled.
 */
package com.seldatix.earthonline.livewebcams.pro;

/**
 * Wrapper for application resources.
 */
public final class AppResources {
    /**
     * Wrapper for application drawable resources.
     */
    public static final class Drawables {

        /**
         * The button selector, shape and pressed-shape entries sit side by side with consecutive
         * values. Since the whole run is gap-free, a value slotted in here would collide with the
         * entry after it unless every later value moves up too.
         */
        public static final int button_selector = 2131034112;

        public static final int button_shape = 2131034113;

        public static final int button_shape_pressed = 2131034114;

        /**
         * The values are bare ints with no type tag. Passing one of these where another kind of
         * int is expected compiles without complaint, and only the name tells the constants apart.
         */
        public static final int cam_list_item_shape = 2131034115;

        public static final int category_button_selector = 2131034116;

        public static final int category_item_shape = 2131034117;

        /**
         * The common_ and googleg_ entries are declared the same way as the app's own drawables
         * and continue the same run of values without gaps.
         */
        public static final int common_full_open_on_phone = 2131034118;

        /**
         * The signin_btn_icon entries form dark, disabled and light sets. Dark and light each have
         * a base, focused, normal and normal_background entry, and disabled has a single entry,
         * nine values in all.
         */
        public static final int common_google_signin_btn_icon_dark = 2131034119;

        public static final int common_google_signin_btn_icon_dark_focused = 2131034120;

        public static final int common_google_signin_btn_icon_dark_normal = 2131034121;

        public static final int common_google_signin_btn_icon_dark_normal_background = 2131034122;

        public static final int common_google_signin_btn_icon_disabled = 2131034123;

        public static final int common_google_signin_btn_icon_light = 2131034124;

        public static final int common_google_signin_btn_icon_light_focused = 2131034125;

        public static final int common_google_signin_btn_icon_light_normal = 2131034126;

        public static final int common_google_signin_btn_icon_light_normal_background = 2131034127;

        /**
         * The signin_btn_text entries repeat the same nine-name layout as the icon entries above,
         * with their values following straight on from them.
         */
        public static final int common_google_signin_btn_text_dark = 2131034128;

        public static final int common_google_signin_btn_text_dark_focused = 2131034129;

        public static final int common_google_signin_btn_text_dark_normal = 2131034130;

        public static final int common_google_signin_btn_text_dark_normal_background = 2131034131;

        public static final int common_google_signin_btn_text_disabled = 2131034132;

        public static final int common_google_signin_btn_text_light = 2131034133;

        public static final int common_google_signin_btn_text_light_focused = 2131034134;

        public static final int common_google_signin_btn_text_light_normal = 2131034135;

        public static final int common_google_signin_btn_text_light_normal_background = 2131034136;

        /**
         * The country_ and category_ selector and shape entries are not adjacent, because entries
         * appear in name order rather than being grouped by kind.
         */
        public static final int country_button_selector = 2131034137;

        public static final int country_item_shape = 2131034138;

        public static final int dialog_dark_shape = 2131034139;

        public static final int favorite_button_selector = 2131034140;

        public static final int five_stars = 2131034141;

        /**
         * The fl_ entries, 184 of them from fl_abkhazia to fl_yemen, are listed in alphabetical
         * order of name, and their values rise by one at each step. The mapping from a name to its
         * int exists only in these declarations, so code reaching a flag must use the constant,
         * not arithmetic on a neighbouring value.
         */
        public static final int fl_abkhazia = 2131034142;

        public static final int fl_afghanistan = 2131034143;

        public static final int fl_aland = 2131034144;

        public static final int fl_albania = 2131034145;

        public static final int fl_algeria = 2131034146;

        public static final int fl_american_samoa = 2131034147;

        public static final int fl_andorra = 2131034148;

        public static final int fl_antigua_and_barbuda = 2131034149;

        public static final int fl_argentina = 2131034150;

        public static final int fl_armenia = 2131034151;

        public static final int fl_aruba = 2131034152;

        public static final int fl_australia = 2131034153;

        public static final int fl_austria = 2131034154;

        public static final int fl_azerbaijan = 2131034155;

        public static final int fl_bahamas = 2131034156;

        public static final int fl_bahrain = 2131034157;

        public static final int fl_bangladesh = 2131034158;

        public static final int fl_barbados = 2131034159;

        public static final int fl_belarus = 2131034160;

        public static final int fl_belgium = 2131034161;

        public static final int fl_belize = 2131034162;

        public static final int fl_bermuda = 2131034163;

        public static final int fl_bhutan = 2131034164;

        public static final int fl_bolivia = 2131034165;

        public static final int fl_bosnia_and_herzegovina = 2131034166;

        public static final int fl_brazil = 2131034167;

        public static final int fl_british_virgin = 2131034168;

        public static final int fl_brunei = 2131034169;

        public static final int fl_bulgaria = 2131034170;

        public static final int fl_cambodia = 2131034171;

        public static final int fl_canada = 2131034172;

        public static final int fl_cape_verde = 2131034173;

        public static final int fl_caribbean_netherlands = 2131034174;

        public static final int fl_cayman = 2131034175;

        public static final int fl_chile = 2131034176;

        public static final int fl_china = 2131034177;

        public static final int fl_colombia = 2131034178;

        public static final int fl_costa_rica = 2131034179;

        public static final int fl_croatia = 2131034180;

        public static final int fl_cuba = 2131034181;

        public static final int fl_curacao = 2131034182;

        public static final int fl_cyprus = 2131034183;

        public static final int fl_czech = 2131034184;

        public static final int fl_denmark = 2131034185;

        public static final int fl_dominica = 2131034186;

        public static final int fl_dominican = 2131034187;

        public static final int fl_ecuador = 2131034188;

        public static final int fl_egypt = 2131034189;

        public static final int fl_el_salvador = 2131034190;

        public static final int fl_estonia = 2131034191;

        public static final int fl_faroe = 2131034192;

        public static final int fl_fiji = 2131034193;

        public static final int fl_finland = 2131034194;

        public static final int fl_france = 2131034195;

        public static final int fl_french_guiana = 2131034196;

        public static final int fl_french_polynesia = 2131034197;

        public static final int fl_georgia = 2131034198;

        public static final int fl_germany = 2131034199;

        public static final int fl_gibraltar = 2131034200;

        public static final int fl_greece = 2131034201;

        public static final int fl_greenland = 2131034202;

        public static final int fl_grenada = 2131034203;

        public static final int fl_guadeloupe = 2131034204;

        public static final int fl_guam = 2131034205;

        public static final int fl_guatemala = 2131034206;

        public static final int fl_guernsey = 2131034207;

        public static final int fl_guyana = 2131034208;

        public static final int fl_haiti = 2131034209;

        public static final int fl_honduras = 2131034210;

        public static final int fl_hong_kong = 2131034211;

        public static final int fl_hungary = 2131034212;

        public static final int fl_iceland = 2131034213;

        public static final int fl_india = 2131034214;

        public static final int fl_indonesia = 2131034215;

        public static final int fl_iran = 2131034216;

        public static final int fl_iraq = 2131034217;

        public static final int fl_ireland = 2131034218;

        public static final int fl_isle_of_man = 2131034219;

        public static final int fl_israel = 2131034220;

        public static final int fl_italy = 2131034221;

        public static final int fl_jamaica = 2131034222;

        public static final int fl_japan = 2131034223;

        public static final int fl_jersey = 2131034224;

        public static final int fl_jordan = 2131034225;

        public static final int fl_kazakhstan = 2131034226;

        public static final int fl_kenya = 2131034227;

        public static final int fl_kosovo = 2131034228;

        public static final int fl_kuwait = 2131034229;

        public static final int fl_kyrgyzstan = 2131034230;

        public static final int fl_laos = 2131034231;

        public static final int fl_latvia = 2131034232;

        public static final int fl_lebanon = 2131034233;

        public static final int fl_libya = 2131034234;

        public static final int fl_liechtenstein = 2131034235;

        public static final int fl_lithuania = 2131034236;

        public static final int fl_luxembourg = 2131034237;

        public static final int fl_macau = 2131034238;

        public static final int fl_macedonia = 2131034239;

        public static final int fl_madagascar = 2131034240;

        public static final int fl_malaysia = 2131034241;

        public static final int fl_maldives = 2131034242;

        public static final int fl_malta = 2131034243;

        public static final int fl_martinique = 2131034244;

        public static final int fl_mayotte = 2131034245;

        public static final int fl_mexico = 2131034246;

        public static final int fl_moldova = 2131034247;

        public static final int fl_monaco = 2131034248;

        public static final int fl_mongolia = 2131034249;

        public static final int fl_montenegro = 2131034250;

        public static final int fl_montserrat = 2131034251;

        public static final int fl_morocco = 2131034252;

        public static final int fl_myanmar = 2131034253;

        public static final int fl_nauru = 2131034254;

        public static final int fl_nepal = 2131034255;

        public static final int fl_netherlands = 2131034256;

        public static final int fl_netherlands_antilles = 2131034257;

        public static final int fl_new_caledonia = 2131034258;

        public static final int fl_new_zealand = 2131034259;

        public static final int fl_nicaragua = 2131034260;

        public static final int fl_nigeria = 2131034261;

        public static final int fl_niue = 2131034262;

        public static final int fl_north_korea = 2131034263;

        public static final int fl_northern_mariana = 2131034264;

        public static final int fl_norway = 2131034265;

        public static final int fl_oman = 2131034266;

        public static final int fl_ossetia = 2131034267;

        public static final int fl_pakistan = 2131034268;

        public static final int fl_palau = 2131034269;

        public static final int fl_palestine = 2131034270;

        public static final int fl_panama = 2131034271;

        public static final int fl_papua_new_guinea = 2131034272;

        public static final int fl_paraguay = 2131034273;

        public static final int fl_peru = 2131034274;

        public static final int fl_philippines = 2131034275;

        public static final int fl_poland = 2131034276;

        public static final int fl_portugal = 2131034277;

        public static final int fl_puerto_rico = 2131034278;

        public static final int fl_qatar = 2131034279;

        public static final int fl_romania = 2131034280;

        public static final int fl_russia = 2131034281;

        public static final int fl_saint_barthelemy = 2131034282;

        public static final int fl_saint_helena = 2131034283;

        public static final int fl_saint_kitts_and_nevis = 2131034284;

        public static final int fl_saint_lucia = 2131034285;

        public static final int fl_saint_martin = 2131034286;

        public static final int fl_saint_pierre_and_miquelon = 2131034287;

        public static final int fl_saint_vincent_and_the_grenadines = 2131034288;

        public static final int fl_samoa = 2131034289;

        public static final int fl_san_marino = 2131034290;

        public static final int fl_saudi_arabia = 2131034291;

        public static final int fl_serbia = 2131034292;

        public static final int fl_seychelles = 2131034293;

        public static final int fl_singapore = 2131034294;

        public static final int fl_slovakia = 2131034295;

        public static final int fl_slovenia = 2131034296;

        public static final int fl_solomon = 2131034297;

        public static final int fl_south_africa = 2131034298;

        public static final int fl_south_korea = 2131034299;

        public static final int fl_spain = 2131034300;

        public static final int fl_srilanka = 2131034301;

        public static final int fl_suriname = 2131034302;

        public static final int fl_sweden = 2131034303;

        public static final int fl_switzerland = 2131034304;

        public static final int fl_syria = 2131034305;

        public static final int fl_taiwan = 2131034306;

        public static final int fl_tajikistan = 2131034307;

        public static final int fl_thailand = 2131034308;

        public static final int fl_trinidad_and_tobago = 2131034309;

        public static final int fl_tunisia = 2131034310;

        public static final int fl_turkey = 2131034311;

        public static final int fl_turkmenistan = 2131034312;

        public static final int fl_turks_and_caicos = 2131034313;

        public static final int fl_uae = 2131034314;

        public static final int fl_uk = 2131034315;

        public static final int fl_ukraine = 2131034316;

        public static final int fl_uruguay = 2131034317;

        public static final int fl_usa = 2131034318;

        public static final int fl_uzbekistan = 2131034319;

        public static final int fl_vanuatu = 2131034320;

        public static final int fl_vatican = 2131034321;

        public static final int fl_venezuela = 2131034322;

        public static final int fl_vietnam = 2131034323;

        public static final int fl_virgin = 2131034324;

        /**
         * fl_yemen closes the flag run. The next constant, googleg_disabled_color_18, takes the
         * very next value, so there is no spare value between the groups.
         */
        public static final int fl_yemen = 2131034325;

        public static final int googleg_disabled_color_18 = 2131034326;

        public static final int googleg_standard_color_18 = 2131034327;

        /**
         * The ic_action entries come in eight pairs: camera, important, map, not_important, place,
         * search, storage and web_site. Each base name is followed by a _pressed twin whose value
         * is exactly one higher.
         */
        public static final int ic_action_camera = 2131034328;

        public static final int ic_action_camera_pressed = 2131034329;

        public static final int ic_action_important = 2131034330;

        public static final int ic_action_important_pressed = 2131034331;

        public static final int ic_action_map = 2131034332;

        public static final int ic_action_map_pressed = 2131034333;

        public static final int ic_action_not_important = 2131034334;

        public static final int ic_action_not_important_pressed = 2131034335;

        public static final int ic_action_place = 2131034336;

        public static final int ic_action_place_pressed = 2131034337;

        public static final int ic_action_search = 2131034338;

        public static final int ic_action_search_pressed = 2131034339;

        public static final int ic_action_storage = 2131034340;

        public static final int ic_action_storage_pressed = 2131034341;

        public static final int ic_action_web_site = 2131034342;

        public static final int ic_action_web_site_pressed = 2131034343;

        /**
         * ic_icon_countries and ic_icon_countries_2 are separate constants with distinct values,
         * not two states of one entry.
         */
        public static final int ic_icon_countries = 2131034344;

        public static final int ic_icon_countries_2 = 2131034345;

        public static final int logo = 2131034346;

        /**
         * The map_, not_favorite_, place_, screen_shot_ and search_button_selector entries share
         * the _button_selector naming with button_selector and favorite_button_selector. They are
         * still spread through the list because the ordering is by name.
         */
        public static final int map_button_selector = 2131034347;

        public static final int not_favorite_button_selector = 2131034348;

        /**
         * The notification_ entries and notify_panel_notification_icon_bg make a block of twelve
         * consecutive values.
         */
        public static final int notification_action_background = 2131034349;

        public static final int notification_bg = 2131034350;

        public static final int notification_bg_low = 2131034351;

        public static final int notification_bg_low_normal = 2131034352;

        public static final int notification_bg_low_pressed = 2131034353;

        public static final int notification_bg_normal = 2131034354;

        public static final int notification_bg_normal_pressed = 2131034355;

        public static final int notification_icon_background = 2131034356;

        public static final int notification_template_icon_bg = 2131034357;

        public static final int notification_template_icon_low_bg = 2131034358;

        public static final int notification_tile_bg = 2131034359;

        public static final int notify_panel_notification_icon_bg = 2131034360;

        public static final int place_button_selector = 2131034361;

        public static final int progress_bar_shape = 2131034362;

        public static final int screen_shot_button_selector = 2131034363;

        public static final int search_button_selector = 2131034364;

        public static final int search_dialog_shape = 2131034365;

        /**
         * toast_shape holds the highest value, 2131034366. Counted from the first value,
         * 2131034112, that spans 255 consecutive constants, one per declaration.
         */
        public static final int toast_shape = 2131034366;
    }
}
