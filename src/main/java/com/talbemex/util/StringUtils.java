package com.talbemex.util;

/**
 * 字符串工具类。isBlank、isEmpty等继承自commons-lang3。
 */
public class StringUtils extends org.apache.commons.lang3.StringUtils {

    /**
     * 根据上下文路径取得应用程序ID。"" 或 "/" 为 "root"，"/shop" 为 "shop"。
     *
     * @param contextPath 上下文路径
     * @return 应用程序ID
     */
    public static String denominateAppID(String contextPath) {
        if (isEmpty(contextPath) || "/".equals(contextPath)) {
            return "root";
        }
        // Only one leading slash is removed, so "/a/b" gives "a/b".
        return contextPath.startsWith("/") ? contextPath.substring(1) : contextPath;
    }

    /**
     * 将0x7F以上的字符转换为\\uXXXX形式，其余字符不变。
     *
     * @param line 源字符串
     * @return 转换后的字符串
     */
    public static String native2Ascii(String line) {
        StringBuilder sb = new StringBuilder();
        for (char c : line.toCharArray()) {
            // Works per UTF-16 char, so a character outside the BMP becomes two escapes, one for
            // each surrogate.
            if (c > 0x7F) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * 转换为long，空白或非数字时返回默认值。
     *
     * @param text 数值字符串
     * @param defaultValue 默认值
     * @return long值
     */
    public static long toLong(String text, long defaultValue) {
        try {
            // trim(null) is null and parseLong(null) throws NumberFormatException, so null, blank,
            // non-numeric and out-of-range text all yield the default.
            return Long.parseLong(trim(text));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
