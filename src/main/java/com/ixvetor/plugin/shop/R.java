package com.ixvetor.plugin.shop;

public final class R {

    public static final class drawable {
        public static final int ic_launcher = 2130837605;
    }

    public static final class id {
        public static final int unifiedorder_btn = 2131361864;
    }

    public static final class layout {
        public static final int pay = 2130903068;
        public static final int pay_result = 2130903071;
    }

    public static final class string {
        public static final int app_name = 2131427341;
        public static final int app_tip = 2131427342;
        public static final int check_pay = 2131427344;
        public static final int get_access_token_fail = 2131427350;
        public static final int get_access_token_succ = 2131427349;
        public static final int get_prepayid_fail = 2131427354;
        public static final int get_prepayid_succ = 2131427353;
        public static final int getting_access_token = 2131427348;
        public static final int getting_prepayid = 2131427351;
        public static final int input_package_value = 2131427346;
        public static final int input_reqkey = 2131427345;
        public static final int input_sign = 2131427347;
        public static final int pay_by_wxap = 2131427343;
        public static final int pay_result_callback_msg = 2131427356;
        public static final int pay_result_tip = 2131427355;
        public static final int paying = 2131427352;
    }
}
