package com.yl.lib.privacy_proxy;

public final class R {

    private R() {
    }

    public static final class id {
        private id() {
        }

        public static final int top = 486932730;
        public static final int bottom = 486932493;
        public static final int right = 486932668;
        public static final int progress_circular = 486932658;
        public static final int left = 486932601;
        public static final int text = 486932682;
        public static final int title = 486932726;
    }
}
