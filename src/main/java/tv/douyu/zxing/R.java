package tv.douyu.zxing;

public final class R {
	public static final class attr {
		public static final int scanner_color = 2130773205;
	}

	public static final class color {
		public static final int possible_result_points = 2131625114;
		public static final int qr_code_finder_frame = 2131625130;
		public static final int qr_code_finder_laser = 2131625131;
		public static final int qr_code_finder_mask = 2131625132;
		public static final int qr_code_flash_light_text_color = 2131625133;
		public static final int qr_code_flashlight_bg = 2131625134;
		public static final int qr_code_white = 2131625135;
		public static final int result_view = 2131625157;
		public static final int viewfinder_mask = 2131625281;
	}

	public static final class dimen {
		public static final int activity_horizontal_margin = 2131361793;
		public static final int activity_vertical_margin = 2131361794;
		public static final int text_size_16sp = 2131362623;
		public static final int title_bar_height = 2131362624;
	}

	public static final class id {
		public static final int qr_code_fl_scanner = 2131760026;
	}

	public static final class layout {
		public static final int layout_qr_code_scanner = 2130969793;
	}

	public static final class string {
		public static final int app_name = 2131296435;
		public static final int qc_code_close = 2131299346;
		public static final int qr_code_auto_scan_notification = 2131299359;
		public static final int qr_code_camera_not_found = 2131299360;
		public static final int qr_code_camera_not_open = 2131299361;
		public static final int qr_code_close_flash_light = 2131299362;
		public static final int qr_code_could_not_read_qr_code_from_picture = 2131299363;
		public static final int qr_code_could_not_read_qr_code_from_scanner = 2131299364;
		public static final int qr_code_notification = 2131299365;
		public static final int qr_code_open_flash_light = 2131299366;
		public static final int qr_code_positive_button_confirm = 2131299367;
		public static final int qr_code_positive_button_know = 2131299368;
		public static final int qr_code_select_picture = 2131299369;
		public static final int scan_text = 2131299545;
		public static final int title_activity_scan_qr_code = 2131299840;
	}

	public static final class styleable {
		public static final int[] ViewfinderView = new int[]{
				2130773205
		};
		public static final int ViewfinderView_scanner_color = 0x00000000;
	}
}
