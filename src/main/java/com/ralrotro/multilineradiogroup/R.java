package com.ralrotro.multilineradiogroup;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int default_button = 2130903267;
        public static final int max_in_row = 2130903540;
        public static final int radio_buttons = 2130903628;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int radio_button_text_size = 2131099888;
    }

    public static final class layout {
        private layout() {
        }

        public static final int radio_button = 2131427464;
        public static final int table_layout = 2131427472;
        public static final int table_row = 2131427473;
    }

    public static final class id {
        private id() {
        }

        public static final int multi_line_radio_group_default_radio_button = 2131231061;
        public static final int multi_line_radio_group_default_table_layout = 2131231062;
        public static final int multi_line_radio_group_default_table_row = 2131231063;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] multi_line_radio_group = new int[]{
                R.attr.default_button,
                R.attr.max_in_row,
                R.attr.radio_buttons,
        };

        public static final int multi_line_radio_group_default_button =
                0;
        public static final int multi_line_radio_group_max_in_row = 1;
        public static final int multi_line_radio_group_radio_buttons = 2;
    }
}
