package com.zallalor.planningpme.api;

public final class R {

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131296256;
        public static final int activity_vertical_margin = 2131296257;

        public dimen() {
        }
    }

    public static final class layout {
        public static final int activity_test = 2130903040;

        public layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131165363;

        public string() {
        }
    }

    public R() {
    }
}
