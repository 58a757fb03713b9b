package com.solretia.fieldmobile.domain;

public final class R {

    public static final class drawable {
        public static final int ic_launcher = 0x7f0200a4;
    }

    public static final class style {
        public static final int AppBaseTheme = 0x7f0b000c;
        public static final int AppTheme = 0x7f0b00a9;
    }
}
