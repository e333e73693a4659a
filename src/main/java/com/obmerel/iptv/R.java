package com.obmerel.iptv;

public final class R {
    private R() {
    }

    public static final class color {
        public static int accent_cyan = 2131099673;
        public static int accent_emerald = 2131099674;
        public static int accent_red = 2131099677;
        public static int accent_rose = 2131099678;
        public static int bg_card = 2131099685;
        public static int bg_card_active_glass = 2131099686;
        public static int bg_card_focused = 2131099687;
        public static int bg_card_glass = 2131099688;
        public static int bg_main = 2131099689;
        public static int bg_sidebar_glass = 2131099690;
        public static int bg_surface = 2131099691;
        public static int border_card_glass = 2131099692;
        public static int border_subtle = 2131099693;
        public static int color_btn_cancel_text = 2131099708;
        public static int color_btn_exit_text = 2131099709;
        public static int focus_glow_color = 2131099762;
        public static int text_dim = 2131100494;
        public static int text_muted = 2131100495;
        public static int text_white = 2131100496;

        private color() {
        }
    }

    public static final class drawable {
        public static int bg_active_stripe = 2131230841;
        public static int bg_app_gradient = 2131230842;
        public static int bg_button_cancel = 2131230843;
        public static int bg_button_exit = 2131230844;
        public static int bg_card_surface = 2131230845;
        public static int bg_circle_button = 2131230846;
        public static int bg_dial_badge = 2131230847;
        public static int bg_dial_key = 2131230848;
        public static int bg_dialog_window = 2131230849;
        public static int bg_dialpad_glass = 2131230850;
        public static int bg_loader_glass = 2131230851;
        public static int bg_loader_logo_circle = 2131230852;
        public static int bg_loader_ring = 2131230853;
        public static int bg_whatsapp_button = 2131230854;
        public static int category_tab_bg = 2131230863;
        public static int focus_border = 2131230948;
        public static int ic_fullscreen = 2131230958;
        public static int ic_info = 2131230959;
        public static int ic_rotate = 2131230968;
        public static int ic_star_tv = 2131230970;
        public static int ic_whatsapp = 2131230971;
        public static int tv_banner = 2131231097;

        private drawable() {
        }
    }

    public static final class id {
        public static int btnAbout = 2131427454;
        public static int btnCancelExit = 2131427455;
        public static int btnCloseGuide = 2131427456;
        public static int btnConfirmExit = 2131427457;
        public static int btnDial0 = 2131427458;
        public static int btnDial1 = 2131427459;
        public static int btnDial2 = 2131427460;
        public static int btnDial3 = 2131427461;
        public static int btnDial4 = 2131427462;
        public static int btnDial5 = 2131427463;
        public static int btnDial6 = 2131427464;
        public static int btnDial7 = 2131427465;
        public static int btnDial8 = 2131427466;
        public static int btnDial9 = 2131427467;
        public static int btnDialClear = 2131427468;
        public static int btnDialOk = 2131427469;
        public static int btnDialogClose = 2131427470;
        public static int btnFullscreen = 2131427471;
        public static int btnRetry = 2131427472;
        public static int btnRotateHeader = 2131427473;
        public static int btnUpdateConfirm = 2131427474;
        public static int btnUpdateExit = 2131427475;
        public static int btnWhatsapp = 2131427476;
        public static int cardOsd = 2131427484;
        public static int channelRoot = 2131427494;
        public static int dialFooter = 2131427558;
        public static int dialHeader = 2131427559;
        public static int dialKeyGrid = 2131427560;
        public static int dialNumberBadge = 2131427561;
        public static int dialPadSidebar = 2131427562;
        public static int equalizerView = 2131427595;
        public static int errorLayout = 2131427596;
        public static int guideSidebar = 2131427689;
        public static int ivChannelLogo = 2131427738;
        public static int ivLoaderLogo = 2131427739;
        public static int ivOsdLogo = 2131427740;
        public static int layoutButtons = 2131427746;
        public static int layoutDownloadProgress = 2131427747;
        public static int loaderCenterLogo = 2131427788;
        public static int loaderLayout = 2131427789;
        public static int loaderRippleRing1 = 2131427790;
        public static int loaderRippleRing2 = 2131427791;
        public static int osdClockLayout = 2131427908;
        public static int osdContentLayout = 2131427909;
        public static int playerView = 2131427933;
        public static int progressBarDownload = 2131427939;
        public static int rootContainer = 2131427951;
        public static int rowDeveloper = 2131427953;
        public static int rowFtp = 2131427954;
        public static int rowWebsite = 2131427955;
        public static int rvCategories = 2131427960;
        public static int rvChannels = 2131427961;
        public static int sidebarFooter = 2131427996;
        public static int sidebarHeader = 2131427997;
        public static int tvCategoryName = 2131428087;
        public static int tvChannelCat = 2131428088;
        public static int tvChannelName = 2131428089;
        public static int tvChannelNum = 2131428090;
        public static int tvDialDigits = 2131428091;
        public static int tvDialPadPreview = 2131428092;
        public static int tvDownloadStatus = 2131428093;
        public static int tvErrorDesc = 2131428094;
        public static int tvErrorMsg = 2131428095;
        public static int tvJumpDigits = 2131428096;
        public static int tvLoaderText = 2131428097;
        public static int tvOsdBadgeBrand = 2131428098;
        public static int tvOsdBadgeLive = 2131428099;
        public static int tvOsdCategory = 2131428100;
        public static int tvOsdClock = 2131428101;
        public static int tvOsdDate = 2131428102;
        public static int tvOsdTitle = 2131428103;
        public static int tvPlayingIndicator = 2131428104;
        public static int tvUpdateBadge = 2131428105;
        public static int tvUpdateMessage = 2131428106;
        public static int tvUpdateTitle = 2131428107;
        public static int tvUpdateVersion = 2131428108;
        public static int vActiveIndicator = 2131428114;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_main = 2131623964;
        public static int dialog_about = 2131623981;
        public static int dialog_exit = 2131623982;
        public static int dialog_update = 2131623983;
        public static int item_category = 2131623996;
        public static int item_channel_tv = 2131623997;

        private layout() {
        }
    }

    public static final class string {
        public static int about_title = 2131886107;
        public static int app_name = 2131886109;
        public static int app_tagline = 2131886110;
        public static int category_all = 2131886125;
        public static int loading_channels = 2131886229;
        public static int retry = 2131886336;
        public static int search_hint = 2131886337;
        public static int stream_error = 2131886345;
        public static int stream_error_desc = 2131886346;
        public static int tuning_channel = 2131886347;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_StarTV = 2131952313;
        public static int Theme_StarTV_Leanback = 2131952314;

        private style() {
        }
    }

    public static final class xml {
        public static int file_paths = 2132148224;
        public static int network_security_config = 2132148225;

        private xml() {
        }
    }
}
