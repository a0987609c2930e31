package com.cytanix.tools;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 联系人名的拼音、拼音缩写及缩写对应的拨号键数字
 */
public class ContactsPinyinUtils {

	private static ContactsPinyinUtils instance;

	/** 拨号键盘 a-z 对应的数字 */
	private static final String KEYPAD = "22233344455566677778889999";

	private HanyuPinyinOutputFormat format;

	private ContactsPinyinUtils() {
		format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static synchronized ContactsPinyinUtils instance() {
		if (instance == null) {
			instance = new ContactsPinyinUtils();
		}
		return instance;
	}

	/**
	 * 单个汉字的拼音，非汉字返回null
	 */
	private String toPinyin(char c) {
		try {
			String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
			if (pinyins != null && pinyins.length > 0) {
				return pinyins[0];
			}
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 拼音缩写：汉字取拼音首字母，字母(小写)和数字照留，如 "张三" -> "zs"
	 */
	public String getStringPinYin(String str) {
		StringBuilder sb = new StringBuilder();
		for (char c : str.toCharArray()) {
			String pinyin = toPinyin(c);
			if (pinyin != null) {
				sb.append(pinyin.charAt(0));
			} else if (Character.isLetterOrDigit(c)) {
				sb.append(Character.toLowerCase(c));
			}
		}
		return sb.toString();
	}

	/**
	 * 全拼：汉字取拼音，字母(小写)和数字照留，如 "张三" -> "zhangsan"
	 */
	public String getStringPinYin2(String str) {
		StringBuilder sb = new StringBuilder();
		for (char c : str.toCharArray()) {
			String pinyin = toPinyin(c);
			if (pinyin != null) {
				sb.append(pinyin);
			} else if (Character.isLetterOrDigit(c)) {
				sb.append(Character.toLowerCase(c));
			}
		}
		return sb.toString();
	}

	/**
	 * 字母转为拨号键上的数字，数字照留，如 "zs" -> "97"
	 */
	public String getStringNum(String str) {
		StringBuilder sb = new StringBuilder();
		for (char c : str.toLowerCase().toCharArray()) {
			if (c >= 'a' && c <= 'z') {
				sb.append(KEYPAD.charAt(c - 'a'));
			} else if (c >= '0' && c <= '9') {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
