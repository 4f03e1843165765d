package cn.fenrilio.android.widget.util;

import java.util.regex.Pattern;

/**
 * 输入校验工具类
 */
public class MatcherUtils {
	/** 手机号: 11 digits starting with 1 */
	private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

	/**
	 * 是否为手机号
	 */
	public static boolean isPhoneNum(String text) {
		// null gives false rather than an exception. matches() must cover the whole string.
		return text != null && PHONE.matcher(text).matches();
	}

	/**
	 * 是否有内容, whitespace alone counts as none.
	 */
	public static boolean isNotNull(String text) {
		return !isEmpty(text);
	}

	/**
	 * 是否为空: null, "" or whitespace only.
	 */
	public static boolean isEmpty(String text) {
		// trim drops every leading and trailing character up to and including the space character.
		return text == null || text.trim().length() == 0;
	}
}
