package com.evdarel.mobile.utils;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text helpers of the SMS mask: the masked SMS is plain ASCII text, "A:" + offset + ":" + masked
 * time + ":" + masked content, the time written without separators.
 */
public final class StringUtils {

	private static final Charset ASCII = Charset.forName("US-ASCII");

	private StringUtils() {
	}

	/**
	 * The text in ASCII; a character outside ASCII becomes '?'.
	 */
	public static String getASCIIString(String text) {
		return new String(text.getBytes(ASCII), ASCII);
	}

	/**
	 * The number in ASCII decimal digits.
	 */
	public static String getASCIIString(int number) {
		return getASCIIString(Integer.toString(number));
	}

	/**
	 * The current local time as yyyyMMddHHmmss.
	 */
	public static String getNoSplitCurrentTime() {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
	}
}
