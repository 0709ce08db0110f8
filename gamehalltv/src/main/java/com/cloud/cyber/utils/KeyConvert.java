package com.cloud.cyber.utils;

public class KeyConvert {
	private static final int LIANTON_EXIT_KEY = 400;
	private static final int MAX_VALUE = 255;

	private static int[] keyStore = new int[MAX_VALUE];
	private static int[] keyRemote = new int[MAX_VALUE];

	private static float x_ratio = 0;
	private static float y_ratio = 0;

	static {
		/*
		 * 遥控器码值映射
		 */
		keyRemote[8] = 30;   // KEYCODE_1
		keyRemote[9] = 31;   // KEYCODE_2
		keyRemote[10] = 32;   // KEYCODE_3
		keyRemote[11] = 33;   // KEYCODE_4
		keyRemote[12] = 34;   // KEYCODE_5
		keyRemote[13] = 35;   // KEYCODE_6
		keyRemote[14] = 36;   // KEYCODE_7
		keyRemote[15] = 37;   // KEYCODE_8
		keyRemote[16] = 38;   // KEYCODE_9
		keyRemote[7] = 39;    // KEYCODE_0
		keyRemote[23] = 40; // KEYCODE_DPAD_CENTER
		keyRemote[66] = 40; // KEYCODE_ENTER
		keyRemote[4] = 41;    // KEYCODE_BACK
		keyRemote[19] = 82;  // KEYCODE_DPAD_UP
		keyRemote[20] = 81;  // KEYCODE_DPAD_DOWN
		keyRemote[21] = 80;  // KEYCODE_DPAD_LEFT
		keyRemote[22] = 79;  // KEYCODE_DPAD_RIGHT
		keyRemote[92] = 75; // KEYCODE_PAGE_UP
		keyRemote[93] = 78; // KEYCODE_PAGE_DOWN
		keyRemote[166] = 165; // KEYCODE_CHANNEL_UP
		keyRemote[167] = 166; // KEYCODE_CHANNEL_DOWN
		keyRemote[125] = 167; // KEYCODE_FORWARD
		keyRemote[89] = 168; // KEYCODE_MEDIA_REWIND
		keyRemote[85] = 171; // KEYCODE_MEDIA_PLAY_PAUSE
		keyRemote[86] = 172; // KEYCODE_MEDIA_STOP
		keyRemote[183] = 161; // KEYCODE_PROG_RED
		keyRemote[184] = 162; // KEYCODE_PROG_GREEN
		keyRemote[185] = 163; // KEYCODE_PROG_YELLOW
		keyRemote[186] = 164; // KEYCODE_PROG_BLUE
		keyRemote[82] = 240; // KEYCODE_MENU
		keyRemote[25] = 243; // KEYCODE_VOLUME_DOWN
		keyRemote[24] = 242; // KEYCODE_VOLUME_UP
		keyRemote[164] = 244; // KEYCODE_VOLUME_MUTE
		keyRemote[91] = 244; // KEYCODE_MUTE
		keyRemote[126] = 169; // KEYCODE_MEDIA_PLAY
		keyRemote[127] = 170; // KEYCODE_MEDIA_PAUSE
		keyRemote[209] = 174; // KEYCODE_MUSIC
		keyRemote[176] = 176; // KEYCODE_SETTINGS
		keyRemote[170] = 177; // KEYCODE_TV
		keyRemote[165] = 179; // KEYCODE_INFO
		keyRemote[17] = 185; // KEYCODE_STAR
		keyRemote[18] = 186; // KEYCODE_POUND
		keyRemote[131] = 187;   // KEYCODE_F1
		keyRemote[132] = 188;   // KEYCODE_F2
		keyRemote[133] = 189;   // KEYCODE_F3
		keyRemote[134] = 190;   // KEYCODE_F4
		

		/*
		 * 键盘码值顺序
		 */
		keyStore[29] = 4;      // KEYCODE_A
		keyStore[30] = 5;      // KEYCODE_B
		keyStore[31] = 6;      // KEYCODE_C
		keyStore[32] = 7;      // KEYCODE_D
		keyStore[33] = 8;      // KEYCODE_E
		keyStore[34] = 9;      // KEYCODE_F
		keyStore[35] = 10;      // KEYCODE_G
		keyStore[36] = 11;     // KEYCODE_H
		keyStore[37] = 12;     // KEYCODE_I
		keyStore[38] = 13;     // KEYCODE_J
		keyStore[39] = 14;     // KEYCODE_K
		keyStore[40] = 15;     // KEYCODE_L
		keyStore[41] = 16;     // KEYCODE_M
		keyStore[42] = 17;     // KEYCODE_N
		keyStore[43] = 18;     // KEYCODE_O
		keyStore[44] = 19;     // KEYCODE_P
		keyStore[45] = 20;     // KEYCODE_Q
		keyStore[46] = 21;     // KEYCODE_R
		keyStore[47] = 22;     // KEYCODE_S
		keyStore[48] = 23;     // KEYCODE_T
		keyStore[49] = 24;     // KEYCODE_U
		keyStore[50] = 25;     // KEYCODE_V
		keyStore[51] = 26;     // KEYCODE_W
		keyStore[52] = 27;     // KEYCODE_X
		keyStore[53] = 28;     // KEYCODE_Y
		keyStore[54] = 29;     // KEYCODE_Z
		keyStore[8] = 30;     // KEYCODE_1
		keyStore[9] = 31;     // KEYCODE_2
		keyStore[10] = 32;     // KEYCODE_3
		keyStore[11] = 33;     // KEYCODE_4
		keyStore[12] = 34;     // KEYCODE_5
		keyStore[13] = 35;     // KEYCODE_6
		keyStore[14] = 36;     // KEYCODE_7
		keyStore[15] = 37;     // KEYCODE_8
		keyStore[16] = 38;     // KEYCODE_9
		keyStore[7] = 39;     // KEYCODE_0
		keyStore[66] = 40;      // KEYCODE_ENTER
		keyStore[23] = 40;       // KEYCODE_DPAD_CENTER
		keyStore[111] = 41;   // KEYCODE_ESCAPE
		keyStore[67] = 42;   // KEYCODE_DEL
		keyStore[61] = 43;   // KEYCODE_TAB
		keyStore[62] = 44;   // KEYCODE_SPACE
		keyStore[69] = 45;   // KEYCODE_MINUS
		keyStore[70] = 46;   // KEYCODE_EQUALS
		keyStore[71] = 47;   // KEYCODE_LEFT_BRACKET
		keyStore[72] = 48;   // KEYCODE_RIGHT_BRACKET
		keyStore[73] = 49;   // KEYCODE_BACKSLASH
		keyStore[74] = 51;   // KEYCODE_SEMICOLON
		keyStore[75] = 52;   // KEYCODE_APOSTROPHE
		keyStore[68] = 53;   // KEYCODE_GRAVE
		keyStore[55] = 54;   // KEYCODE_COMMA
		keyStore[56] = 55;   // KEYCODE_PERIOD
		keyStore[76] = 56;   // KEYCODE_SLASH
		keyStore[115] = 57;   // KEYCODE_CAPS_LOCK
		keyStore[131] = 58;   // KEYCODE_F1
		keyStore[132] = 59;   // KEYCODE_F2
		keyStore[133] = 60;   // KEYCODE_F3
		keyStore[134] = 61;   // KEYCODE_F4
		keyStore[135] = 62;   // KEYCODE_F5
		keyStore[136] = 63;   // KEYCODE_F6
		keyStore[137] = 64;   // KEYCODE_F7
		keyStore[138] = 65;  // KEYCODE_F8
		keyStore[139] = 66;  // KEYCODE_F9
		keyStore[140] = 67;  // KEYCODE_F10
		keyStore[141] = 68;  // KEYCODE_F11
		keyStore[142] = 69;  // KEYCODE_F12
		keyStore[120] = 70;   // KEYCODE_SYSRQ
		keyStore[116] = 71;    // KEYCODE_SCROLL_LOCK
		keyStore[121] = 72;   // KEYCODE_BREAK
		keyStore[124] = 73;   // KEYCODE_INSERT
		keyStore[122] = 74;  // KEYCODE_MOVE_HOME
		keyStore[92] = 75;   // KEYCODE_PAGE_UP
		keyStore[112] = 76;   // KEYCODE_FORWARD_DEL
		keyStore[123] = 77;   // KEYCODE_MOVE_END
		keyStore[93] = 78;   // KEYCODE_PAGE_DOWN
		keyStore[22] = 79;  // KEYCODE_DPAD_RIGHT
		keyStore[21] = 80;  // KEYCODE_DPAD_LEFT
		keyStore[20] = 81;  // KEYCODE_DPAD_DOWN
		keyStore[19] = 82;  // KEYCODE_DPAD_UP
		keyStore[143] = 83;   // KEYCODE_NUM_LOCK
		keyStore[154] = 84;   // KEYCODE_NUMPAD_DIVIDE
		keyStore[155] = 85;   // KEYCODE_NUMPAD_MULTIPLY
		keyStore[156] = 86;   // KEYCODE_NUMPAD_SUBTRACT
		keyStore[157] = 87;   // KEYCODE_NUMPAD_ADD
		keyStore[160] = 88;   // KEYCODE_NUMPAD_ENTER
		keyStore[145] = 89;   // KEYCODE_NUMPAD_1
		keyStore[146] = 90;   // KEYCODE_NUMPAD_2
		keyStore[147] = 91;   // KEYCODE_NUMPAD_3
		keyStore[148] = 92;   // KEYCODE_NUMPAD_4
		keyStore[149] = 93;   // KEYCODE_NUMPAD_5
		keyStore[150] = 94;   // KEYCODE_NUMPAD_6
		keyStore[151] = 95;   // KEYCODE_NUMPAD_7
		keyStore[152] = 96;   // KEYCODE_NUMPAD_8
		keyStore[153] = 97;   // KEYCODE_NUMPAD_9
		keyStore[144] = 98;   // KEYCODE_NUMPAD_0
		keyStore[158] = 99;   // KEYCODE_NUMPAD_DOT
		keyStore[82] = 101;
		
		keyStore[113] = 256;    // KEYCODE_CTRL_LEFT
		keyStore[59] = 512;    // KEYCODE_SHIFT_LEFT
		keyStore[57] = 768;    // KEYCODE_ALT_LEFT
		keyStore[117] = 1024;   // KEYCODE_META_LEFT
		keyStore[114] = 1280;   // KEYCODE_CTRL_RIGHT
		keyStore[60] = 1536;   // KEYCODE_SHIFT_RIGHT
		keyStore[58] = 1792;   // KEYCODE_ALT_RIGHT
		keyStore[118] = 2048;   // KEYCODE_META_RIGHT
	}

	public static void initMouse(int w, int h) {
		x_ratio = (float) (0xFFF + 1) / w;
		y_ratio = (float) (0xFFF + 1) / h;
	}

	public static int mouseX(float x) {
		return (int) (x * x_ratio);
	}

	public static int mouseY(float y) {
		return (int) (y * y_ratio);
	}

	public static int mouseWheel(float wheel) {
		return (int) Math.ceil(wheel);
	}

	public static int mouseBtn(int btn) {
		return 1; // 所有按键都按1处理
	}

	public static int convert(int mKeyCode) {
		if (mKeyCode < keyStore.length) {
			return keyStore[mKeyCode];
		}
		return 0;
	}

	public static int remoteConvert(int mKeyCode) {
		if (mKeyCode < keyRemote.length && keyRemote[mKeyCode] != 0) {
			return keyRemote[mKeyCode];
		}
		return convertOverTopKey(mKeyCode);
	}

	private static int convertOverTopKey(int keycode) {
		int result = keycode;
		switch (keycode) {
		case LIANTON_EXIT_KEY:
			result = 241;
			break;
		default:
			break;
		}
		return result;
	}
}
