/*
 * Formats a date with a caller-given pattern, building a new SimpleDateFormat for each call, so
 * calls share no formatter state.
 */
package com.talbemex.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具类。
 */
public class DateUtils {

    /**
     * 将日期按指定格式转换为字符串，null时返回""。
     */
    public static String convertDate2String(Date date, String pattern) {
        return (date == null) ? "" : new SimpleDateFormat(pattern).format(date);
    }
}
