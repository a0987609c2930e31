/*
 * 代替 liuli 时间选择库的 org.feezu.liuli.timeselector.Utils.TextUtil：字符串判空。
 */
package org.feezu.liuli.timeselector.Utils;

public class TextUtil {

	/** null、""、"null" 或全是空白都算空 */
	public static boolean isEmpty(String str) {
		if (str == null || "".equals(str) || "null".equalsIgnoreCase(str)) {
			return true;
		}
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
				return false;
			}
		}
		return true;
	}
}
