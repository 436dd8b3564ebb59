/*
 * Lists the int type codes for live-tool danmu messages. Each constant is named after its own
 * value, so a switch on these constants is a switch on the raw number. The set covers 0 through 46
 * and 50 through 70, plus -7 and 444.
 */
package com.dy.live.dyinterface;

public interface LiveToolDanmuBean {

	/**
	 * This code lies far outside the otherwise small, nearly contiguous range.
	 */
	public static final int TYPE_444 = 444;

	public static final int TYPE_0 = 0;
	public static final int TYPE_1 = 1;
	public static final int TYPE_2 = 2;
	public static final int TYPE_3 = 3;
	public static final int TYPE_4 = 4;
	public static final int TYPE_5 = 5;
	public static final int TYPE_6 = 6;
	public static final int TYPE_7 = 7;
	/**
	 * This is negative, so it is a different code from TYPE_7 and cannot be reached by counting up
	 * from 0.
	 */
	public static final int TYPE_NEG_7 = -7;
	public static final int TYPE_8 = 8;
	public static final int TYPE_9 = 9;
	public static final int TYPE_10 = 10;
	public static final int TYPE_11 = 11;
	public static final int TYPE_12 = 12;
	public static final int TYPE_13 = 13;
	public static final int TYPE_14 = 14;
	public static final int TYPE_15 = 15;
	public static final int TYPE_16 = 16;
	public static final int TYPE_17 = 17;
	public static final int TYPE_18 = 18;
	public static final int TYPE_19 = 19;
	public static final int TYPE_20 = 20;
	public static final int TYPE_21 = 21;
	public static final int TYPE_22 = 22;
    public static final int TYPE_23 = 23;
	public static final int TYPE_24 = 24;
	public static final int TYPE_25 = 25;
	public static final int TYPE_26 = 26;
	public static final int TYPE_27 = 27;
	public static final int TYPE_28 = 28;
	public static final int TYPE_29 = 29;
	public static final int TYPE_30 = 30;
	public static final int TYPE_31 = 31;
	public static final int TYPE_32 = 32;
	public static final int TYPE_33 = 33;
	public static final int TYPE_34 = 34;
	public static final int TYPE_35 = 35;
	public static final int TYPE_36 = 36;
	public static final int TYPE_37 = 37;
	public static final int TYPE_38 = 38;
	public static final int TYPE_39 = 39;
	public static final int TYPE_40 = 40;
	public static final int TYPE_41 = 41;
	public static final int TYPE_42 = 42;
	public static final int TYPE_43 = 43;
	public static final int TYPE_44 = 44;
	public static final int TYPE_45 = 45;
	public static final int TYPE_46 = 46;
	/**
	 * Numbering jumps here from 46 to 50, so 47, 48 and 49 have no constant.
	 */
	public static final int TYPE_50 = 50;
	public static final int TYPE_51 = 51;
	public static final int TYPE_52 = 52;

	public static final int TYPE_53 = 53;
	public static final int TYPE_54 = 54;
	public static final int TYPE_55 = 55;
	public static final int TYPE_56 = 56;
	public static final int TYPE_57 = 57;
	public static final int TYPE_58 = 58;
	public static final int TYPE_59 = 59;
	public static final int TYPE_60 = 60;
	public static final int TYPE_61 = 61;
	public static final int TYPE_62 = 62;
	public static final int TYPE_63 = 63;
	public static final int TYPE_64 = 64;
	public static final int TYPE_65 = 65;
	public static final int TYPE_66 = 66;
	public static final int TYPE_67 = 67;
	public static final int TYPE_68 = 68;
	public static final int TYPE_69 = 69;
	public static final int TYPE_70 = 70;

}
