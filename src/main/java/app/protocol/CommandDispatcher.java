/*
 * Receives raw frames, checks their header and routes each command to a listener callback.
 * onReceive drops frames while no listener is set. stripHeader rejects short frames and a wrong
 * channel byte and removes the first 8 bytes. dispatch then wraps the rest in a Packet and
 * switches on its command byte. Single-byte commands read values[0] only when the payload is
 * non-empty, and wider values go through ByteUtils.toInt or a parser.
 */
package app.protocol;

import android.util.Log;

import com.caldano.inmogosdatamodule.Exception.DataInValidException;
import com.caldano.inmogosdatamodule.config.TranslateMode;

import app.template.TemplateFactory;
import text.ByteUtils;

import device.bean.BindBean;
import device.bean.PhoneBookBean;
import device.bean.SilenceModeBean2;
import device.bean.SoundState;
import device.bean.SpecialBrightnessBean2;

import parser.ListParser;
import parser.SilenceModeParser;
import parser.SoundStateParser;
import parser.SpecialBrightnessParser;
import parser.TranslateModeParser;

import java.util.List;

public class CommandDispatcher {
	/**
	 * Set by setListener; while null, onReceive discards every frame before parsing.
	 */
	public Listener listener;
	
	public void onReceive(byte[] src) {
		if (listener == null) return;
		
		// A null result means the frame was rejected and no callback fires.
		byte[] payload = stripHeader(src);
		
		if (payload == null) return;
		
		dispatch(payload);
	}
	
	public void setListener(Listener listener) {
		this.listener = listener;
	}
	
	/**
	 * 校验头 长度 并剔除元数据
	 *
	 * @param src 原始数据
	 * @return 剔除元数据后的字节数组
	 */
	public final byte[] stripHeader(byte[] src) {
		if (src == null || src.length == 0) {
			if (TemplateFactory.debugEnabled) {
				Log.e("GoDebug", "数据上报协议错误:src length: 0");
			}
			return null;
		}
		// Requiring more than 8 bytes guarantees that index 8, read by isValidCommand, exists.
		boolean valid = src.length > 8;
		if (!valid) {
			if (TemplateFactory.debugEnabled) {
				Log.e("GoDebug", "数据上报协议错误:L2 data length invalid should more than 8");
			}
			return null;
		}
		if (!isValidCommand(src)) {
			if (TemplateFactory.debugEnabled) {
				Log.e("GoDebug", "数据上报协议错误: Command id invalid");
			}
			return null;
		}
		// 13 is 8 header bytes plus the 5 bytes Packet reads before its values (command at 2,
		// length at 3 and 4). A 12-byte frame passes the channel check but is dropped here.
		if (src.length < 8 + 5) {
			if (TemplateFactory.debugEnabled) {
				Log.e("GoDebug", "数据上报协议错误: packet length invalid should not be less than 13");
			}
			return null;
		}
		// Bytes 8 to the end are kept, so the channel byte becomes payload[0] and the command sits
		// at original index 10.
		return ByteUtils.copyOfRange(src, 8, src.length);
	}
	
	/**
	 * 校验 通道 正确
	 */
	public final boolean isValidCommand(byte[] src) {
		// Only channel value 4 is accepted; callers must ensure the array has more than 8 bytes.
		if (src[8] != 4) {
			return false;
		}
		return true;
	}
	
	/**
	 * 分发
	 */
	public final void dispatch(byte[] src) {
		// 调试
		Packet packet = new Packet(src);
		if (TemplateFactory.debugEnabled) {
			Log.e("GoDebug", "Callback: [key]:" + packet.getCommand() + ", [value]:" + ByteUtils.format(packet.getValues()));
		}
		// Codes not listed fall to the default branch, which reports the whole payload as hex.
		switch (packet.getCommand()) {
			case Packet.CMD_TITLE:
				if (listener != null) {
					// Text is decoded with the platform default charset.
					listener.onTitle(new String(packet.getValues()));
				}
				break;
			case Packet.CMD_ALPHA:
				if (listener != null && packet.getValues().length > 0) {
					// Java bytes are signed, so a value such as 0xC8 reaches the callback as -56.
					// The same applies to the other callbacks that take values[0].
					listener.onAlpha(packet.getValues()[0]);
				}
				break;
			case Packet.CMD_ENABLE:
				if (listener != null && packet.getValues().length > 0) {
					// Only exactly 1 means enabled; any other byte gives false.
					boolean enable = packet.getValues()[0] == 0x0000_0001;
					listener.onEnable(enable);
				}
				break;
			case Packet.CMD_CLEAR:
				if (listener != null) {
					listener.onClear();
				}
				break;
			case Packet.CMD_APPEND_CONTENT:
				if (listener != null) {
					listener.onText(new String(packet.getValues()));
				}
				break;
			case Packet.CMD_REFRESH:
				if (listener != null) {
					listener.onFinish();
				}
				break;
			case Packet.CMD_PAGE_INDEX:
				if (listener != null && packet.getValues().length > 0) {
					listener.onIndex(packet.getValues()[0]);
				}
				break;
			case Packet.CMD_PAGE_NAVIGATION:
				if (listener != null && packet.getValues().length > 0) {
					// Value 0 navigates back; every other value navigates forward.
					boolean prev = packet.getValues()[0] == 0x0000_0000;
					if (prev) {
						listener.onNavigateBack();
					} else {
						listener.onNavigateForward();
					}
				}
				break;
			case Packet.CMD_PAGE_SETTINGS:
				if (listener != null) {
					try {
						// A parse failure is printed and swallowed, so onList is not called for a
						// malformed list. The device info case below works the same way.
						listener.onList(new ListParser(packet.getValues()).parse());
					} catch (DataInValidException exception) {
						exception.printStackTrace();
					}
				}
				break;
			case Packet.CMD_PAGE_FILE_INFO:
				// The first 6 bytes are the MAC and the rest, possibly empty, is the serial
				// number; for example, 10 value bytes give a 4-byte serial.
				if (listener != null && packet.getValues().length >= 6) {
					byte[] mac = ByteUtils.copyOfRange(packet.getValues(), 0, 6);
					byte[] sn = ByteUtils.copyOfRange(packet.getValues(), 6, packet.getValues().length);
					BindBean bindBean = new BindBean();
					bindBean.setMac(ByteUtils.toMac(mac));
					bindBean.setSn(new String(sn));
					listener.onFileInfo(bindBean);
				}
				break;
			case Packet.CMD_TRANSLATE_STATUS:
				if (listener != null && packet.getValues().length > 0) {
					listener.onStatus(packet.getValues()[0]);
				}
				break;
			case Packet.CMD_MODE_SWITCH:
				if (listener != null && packet.getValues().length > 0) {
					// 1 selects left, 2 right, and any other value the default mode.
					boolean modeLeft = packet.getValues()[0] == 1;
					boolean modeRight = packet.getValues()[0] == 2;
					if (modeLeft) {
						listener.onModeLeft();
					} else if (modeRight) {
						listener.onModeRight();
					} else {
						listener.onModeDefault();
					}
				}
				break;
			case Packet.CMD_PROGRESS:
				if (listener != null) {
					// The whole value array is turned into one int by ByteUtils.toInt, with no
					// length check here. Volume, text size, scale, color and signal use the same
					// conversion.
					listener.onProgress(ByteUtils.toInt(packet.getValues()));
				}
				break;
			case Packet.CMD_RESET:
				if (listener != null) {
					listener.onReset();
				}
				break;
			case Packet.CMD_VOLUME:
				if (listener != null) {
					listener.onVolume(ByteUtils.toInt(packet.getValues()));
				}
				break;
			case Packet.CMD_LOCK:
				if (listener != null && packet.getValues().length > 0) {
					listener.onLock(packet.getValues()[0] == 1);
				}
				break;
			case Packet.CMD_PAGE_SUBTITLE:
				if (listener != null) {
					// Unlike the list and device-info cases, this parser's result is passed on
					// without a catch.
					TranslateModeParser info = new TranslateModeParser(packet.getValues());
					TranslateMode mode = info.parse();
					listener.onTranslateMode(mode);
				}
				break;
			case Packet.CMD_MUTE:
				if (listener != null) {
					listener.onSubtitle(new SilenceModeParser(packet.getValues()).parse());
				}
				break;
			case Packet.CMD_TEXT_SIZE:
				if (listener != null) {
					listener.onTextSize(ByteUtils.toInt(packet.getValues()));
				}
				break;
			case Packet.CMD_DEVICE_INFO:
				if (listener != null) {
					try {
						listener.onDeviceInfo(new SoundStateParser(packet.getValues()).parse());
					} catch (DataInValidException exception) {
						exception.printStackTrace();
					}
				}
				break;
			case Packet.CMD_VOICE_TEST:
				if (listener != null) {
					listener.onResult(new SpecialBrightnessParser(packet.getValues()).parse());
				}
				break;
			case Packet.CMD_POWER_OFF:
				if (listener != null) {
					listener.onPause();
				}
				break;
			case Packet.CMD_POWER_ON:
				if (listener != null) {
					listener.onWake();
				}
				break;
			case Packet.CMD_ON_SCREEN:
				if (listener != null && packet.getValues().length > 0) {
					// 1 opens; every other value, including 0, closes.
					if (packet.getValues()[0] == 1) {
						listener.onOpen();
					} else {
						listener.onClose();
					}
				}
				break;
			case Packet.CMD_SCALE:
				if (listener != null) {
					listener.onScale(ByteUtils.toInt(packet.getValues()));
				}
				break;
			case Packet.CMD_BRIGHT:
				if (listener != null && packet.getValues().length > 0) {
					listener.onBrightness(packet.getValues()[0]);
				}
				break;
			case Packet.CMD_COLOR:
				if (listener != null) {
					listener.onColor(ByteUtils.toInt(packet.getValues()));
				}
				break;
			case Packet.CMD_WIFI_SIGNAL:
				if (listener != null) {
					listener.onSignal(ByteUtils.toInt(packet.getValues()));
				}
				break;
			default:
				if (listener != null) {
					// getText hex-encodes the whole payload, header bytes included, not only the
					// values.
					listener.onUnknownCommand(packet.getText());
				}
				break;
		}
	}
	
	/**
	 * Every callback is a no-op by default, so subclasses override only the events they handle.
	 */
	public static abstract class Listener {
		public void onTitle(String name) {
		
		}
		
		public void onAlpha(int visibility) {
		
		}
		
		public void onEnable(boolean visible) {
		
		}
		
		public void onClear() {
		
		}
		
		public void onText(String content) {
		
		}
		
		public void onFinish() {
		
		}
		
		public void onIndex(int index) {
		
		}
		
		public void onNavigateForward() {
		
		}
		public void onNavigateBack() {
		
		}
		
		public void onStatus(int options) {
		
		}
		
		public void onModeLeft() {
		
		}
		public void onModeRight() {
		
		}
		public void onModeDefault() {
		
		}
		
		public void onProgress(int progress) {
		
		}
		
		public void onReset() {
		
		}
		
		public void onVolume(int percent) {
		
		}
		
		public void onTranslateMode(TranslateMode mode) {
		
		}
		
		public void onLock(boolean enable) {
		
		}
		
		public void onSubtitle(SilenceModeBean2 subtitle) {
		
		}
		
		public void onTextSize(int offset) {
		
		}
		
		public void onScale(int size) {
		
		}
		
		public void onColor(int tone) {
		
		}
		
		public void onBrightness(int value) {
		
		}
		
		public void onOpen() {
		
		}
		public void onClose() {
		
		}
		
		public void onUnknownCommand(String command) {
		
		}
		
		public void onSignal(int level) {
		
		}
		
		public void onPause() {
		
		}
		
		public void onWake() {
		
		}
		
		public void onList(List<PhoneBookBean> list) {
		
		}
		
		public void onResult(SpecialBrightnessBean2 dataBean2) {
		}
		
		public void onDeviceInfo(SoundState dataBean2) {
		
		}
		
		public void onFileInfo(BindBean dataBean2) {
		
		}
	}
}
