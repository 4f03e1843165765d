package com.library.android_object_cache;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class drawable {
        public static final int ic_launcher=0x7f0201bd;
    }
    public static final class string {
        public static final int app_name=0x7f0a0015;
    }
    public static final class style {
        /** 
 Base application theme.
         */
        public static final int AppBaseTheme=0x7f0b0000;
        /** 
 Application theme.
         */
        public static final int AppTheme=0x7f0b0004;
    }
}
