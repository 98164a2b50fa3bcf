/*
 * Splits a header-stripped frame into a command byte at index 2, a two-byte length field at 3 and
 * 4, and value bytes from index 5 to the end. It also holds the command codes that
 * CommandDispatcher switches on. The length field is decoded and shown by toString, but values
 * always run to the end of the frame whatever it says.
 */
package app.protocol;

import java.util.Arrays;

import text.ByteUtils;
import util.HexUtils;

public class Packet {
	public static final byte CMD_TITLE = 0x07;
	public static final byte CMD_APPEND_CONTENT = 0x20;
	public static final byte CMD_REFRESH = 0x1F;
	public static final byte CMD_TEXT_SIZE = 0x06;
	public static final byte CMD_DEVICE_INFO = 0x09;
	public static final byte CMD_MODE_SWITCH = 0x10;
	public static final byte CMD_PROGRESS = 0x17;
	public static final byte CMD_VOLUME = 0x01;
	public static final byte CMD_VOICE_TEST = 0x18;
	public static final byte CMD_TRANSLATE_STATUS = 0x19;
	public static final byte CMD_COLOR = 0x04;
	public static final byte CMD_BRIGHT = 0x0B;
	public static final byte CMD_WIFI_SIGNAL = 0x03;
	public static final byte CMD_POWER_ON = 0x0E;
	public static final byte CMD_POWER_OFF = 0x0D;
	public static final byte CMD_SCALE = 0x02;
	public static final byte CMD_ON_SCREEN = 0x0C;
	public static final byte CMD_MUTE = 0x15;
	public static final byte CMD_ALPHA = 0x14;
	public static final byte CMD_ENABLE = 0x13;
	public static final byte CMD_RESET = 0x11;
	public static final byte CMD_LOCK = 0x16;
	public static final byte CMD_PAGE_INDEX = 0x1E;
	public static final byte CMD_PAGE_SUBTITLE = 0x0F;
	public static final byte CMD_PAGE_NAVIGATION = 0x12;
	public static final byte CMD_PAGE_FILE_INFO = 0x05;
	public static final byte CMD_PAGE_SETTINGS = 0x08;
	public static final byte CMD_CLEAR = 0x0A;
	
	
	/**
	 * Copied from the frame, so it has length src.length - 5.
	 */
	public byte[] values;
	public int length;
	public byte command;
	/**
	 * The caller's array itself is kept, unlike values, and getText renders it.
	 */
	public byte[] raw;
	
	/**
	 * The array needs at least 5 bytes, or the index or range reads fail. For {x, y, 0x07, l1, l2,
	 * 'A', 'B', 'C'} the command is CMD_TITLE and the values are "ABC".
	 */
	public Packet(byte[] src) {
		this.raw = src;
		this.command = src[2];
		byte[] lengthBytes = ByteUtils.copyOfRange(src, 3, 5);
		this.length = ByteUtils.toInt(lengthBytes);
		this.values = ByteUtils.copyOfRange(src, 5, src.length);
	}
	
	public byte getCommand() {
		return command;
	}
	
	public String getText() {
		// Hex of the whole raw frame, with the false flag passed on to HexUtils.
		return HexUtils.toHexString(raw, false);
	}
	
	public byte[] getValues() {
		return values;
	}
	
	@Override
	public String toString() {
		return "L2DataBean{" +
				"key=" + command +
				", length=" + length +
				", values=" + Arrays.toString(values) +
				'}';
	}
}
