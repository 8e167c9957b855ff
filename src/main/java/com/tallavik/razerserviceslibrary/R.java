package com.tallavik.razerserviceslibrary;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131886211;
    }
}
