/*
 * Turns a string into uppercase, toneless pinyin one character at a time. A character that has a
 * pinyin reading contributes its first reading, and any other character is kept as it is but
 * upper-cased.
 */
package com.dortanor.mostmusic.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音(大写、不带声调), 其他字符保留(字母转为大写), 以便首字母与字母索引条一致
 */
public class LanguageConvent {

	public static String getPinYin(String text) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		StringBuilder pinyin = new StringBuilder();
		for (char c : text.toCharArray()) {
			String[] readings;
			try {
				// A character with several readings contributes only the first one in the array
				// pinyin4j returns.
				readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				// Rethrown unchecked so callers of getPinYin need not declare the checked format
				// exception.
				throw new IllegalStateException(e);
			}
			if (readings != null && readings.length > 0) {
				pinyin.append(readings[0]);
			} else {
				// For example 'a' becomes 'A', and '1' stays '1'.
				pinyin.append(Character.toUpperCase(c));
			}
		}
		return pinyin.toString();
	}
}
