package com.lorsalin.coin.sdk;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int dialog_enter = 2130772011;
        public static final int dialog_exit = 2130772012;

        private anim() {
        }
    }

    public static final class drawable {
        public static final int td_loading = 2131165726;

        private drawable() {
        }
    }

    public static final class id {
        public static final int img = 2131231054;

        private id() {
        }
    }

    public static final class layout {
        public static final int td_simpledialog = 2131427637;

        private layout() {
        }
    }

    public static final class string {
        public static final int lucky_alipay_auth_cancel = 2131689606;
        public static final int lucky_alipay_auth_fail = 2131689607;
        public static final int lucky_alipay_auth_success = 2131689608;
        public static final int lucky_alipay_env_fail = 2131689609;
        public static final int lucky_alipay_param_fail = 2131689610;
        public static final int lucky_login_cancel = 2131689611;
        public static final int lucky_login_deny = 2131689612;
        public static final int lucky_login_fail = 2131689613;
        public static final int lucky_not_install_wechat = 2131689614;
        public static final int td_analyse = 2131689692;
        public static final int td_analyse_cr = 2131689693;
        public static final int td_analyse_en = 2131689694;
        public static final int td_analyse_jp = 2131689695;
        public static final int td_analyse_zh = 2131689696;
        public static final int td_click = 2131689697;
        public static final int td_network_error = 2131689698;
        public static final int td_pass = 2131689699;
        public static final int td_try2much = 2131689700;
        public static final int td_unknow = 2131689701;

        private string() {
        }
    }

    public static final class style {
        public static final int CoinSdkTransparent = 2131755244;
        public static final int td_dialog_animation = 2131755786;
        public static final int td_dialog_style = 2131755787;

        private style() {
        }
    }
}
