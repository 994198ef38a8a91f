package com.example.cdn;

public final class R {

	private R() {
	}

	public static final class mipmap {
		private mipmap() {}
		public static int ic_launcher_background = 0x7f0e000b;
		public static int ic_launcher_foreground = 0x7f0e000c;
		public static int app_icon = 0x7f0e0000;
		public static int app_icon_round = 0x7f0e0001;
	}

}
