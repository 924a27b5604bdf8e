package com.brarirex;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static int app_name = 0x7f10001c;

        public static int customer_name = 0x7f10001d;

        public static int customer_phone = 0x7f10001e;

        public static int customer_address = 0x7f10001f;

        public static int save = 0x7f100020;

        public static int search = 0x7f100021;

        public static int screen_documents = 0x7f100022;

        public static int ok_confirm_purchase = 0x7f100062;
    }

    public static final class xml {
        private xml() {
        }

        public static int data_extraction_rules = 0x7f130000;

        public static int file_paths = 0x7f130001;

        public static int network_security_config = 0x7f130002;
    }

    public static final class style {
        private style() {
        }

        public static int Theme_KhayatYar = 0x7f11010f;
    }
    public static final class font {
        private font() {
        }

        public static int vazirmatn_regular  = 0x7f090002;
        public static int vazirmatn_medium   = 0x7f090001;
        public static int vazirmatn_semibold = 0x7f090003;
        public static int vazirmatn_bold     = 0x7f090000;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int ic_launcher_background = 0x7f080067;

        public static int ic_launcher_foreground = 0x7f080068;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static int ic_launcher = 0x7f0e0000;

        public static int ic_launcher_round = 0x7f0e0001;
    }

    public static final class raw {
        private raw() {}
        public static int earning_money = 0x7f0f0000;
    }
}
