/*
 * 代替 linphone 的 org.linphone.core.Log：把各参数连成一条消息，交给 android.util.Log（标签 "Linphone"）。
 */
package org.linphone.core;

public final class Log {
	private static final String TAG = "Linphone";

	private Log() {
	}

	public static void e(Object... objects) {
		android.util.Log.e(TAG, toString(objects));
	}

	private static String toString(Object... objects) {
		StringBuilder sb = new StringBuilder();
		for (Object o : objects) {
			sb.append(o);
		}
		return sb.toString();
	}
}
