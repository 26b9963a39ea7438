package com.weldevik.smarting.android.services;

public final class R {
    private R() {}
    public static final class drawable {
        private drawable() {}
        public static int ic_launcher = 0;
    }
    public static final class string {
        private string() {}
        public static int app_name = 0;
    }
    public static final class style {
        private style() {}
        public static int AppBaseTheme = 0;
        public static int AppTheme = 0;
    }
}
