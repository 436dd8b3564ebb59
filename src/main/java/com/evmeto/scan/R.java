package com.evmeto.scan;

public final class R {

    public static final class attr {
        public static final int background_color = 0x7f0102ce;
        public static final int circle_color = 0x7f0103d4;
        public static final int circle_radius = 0x7f0103d5;
        public static final int cross_color = 0x7f0103d8;
        public static final int cross_length = 0x7f0103d9;
        public static final int cross_width = 0x7f0103da;
        public static final int scan_color = 0x7f0103db;
        public static final int scan_duration = 0x7f0103dc;
        public static final int scan_frequency = 0x7f0103dd;
        public static final int scan_step_length = 0x7f0103de;
        public static final int stroke_color = 0x7f0103d6;
        public static final int stroke_width = 0x7f0103d7;
    }
    public static final class color {
        public static final int default_background = 0x7f0e0102;
        public static final int default_stroke = 0x7f0e0106;
        public static final int default_stroke_alpha = 0x7f0e0107;
        public static final int transparent = 0x7f0e0522;
        public static final int white = 0x7f0e0553;
    }
    public static final class drawable {
        public static final int scan_line = 0x7f02126b;
    }
    public static final class raw {
        public static final int mean = 0x7f08000e;
        public static final int synset = 0x7f080015;
    }
    public static final class styleable {
        /** Attributes that can be used with a ScannerView.
           @see #ScannerView_background_color
           @see #ScannerView_circle_color
           @see #ScannerView_circle_radius
           @see #ScannerView_cross_color
           @see #ScannerView_cross_length
           @see #ScannerView_cross_width
           @see #ScannerView_scan_color
           @see #ScannerView_scan_duration
           @see #ScannerView_scan_frequency
           @see #ScannerView_scan_step_length
           @see #ScannerView_stroke_color
           @see #ScannerView_stroke_width
         */
        public static final int[] ScannerView = {
            0x7f0102ce, 0x7f0103d4, 0x7f0103d5, 0x7f0103d6,
            0x7f0103d7, 0x7f0103d8, 0x7f0103d9, 0x7f0103da,
            0x7f0103db, 0x7f0103dc, 0x7f0103dd, 0x7f0103de
        };
        public static final int ScannerView_background_color = 0;
        public static final int ScannerView_circle_color = 1;
        public static final int ScannerView_circle_radius = 2;
        public static final int ScannerView_cross_color = 5;
        public static final int ScannerView_cross_length = 6;
        public static final int ScannerView_cross_width = 7;
        public static final int ScannerView_scan_color = 8;
        public static final int ScannerView_scan_duration = 9;
        public static final int ScannerView_scan_frequency = 10;
        public static final int ScannerView_scan_step_length = 11;
        public static final int ScannerView_stroke_color = 3;
        public static final int ScannerView_stroke_width = 4;
    }
}
