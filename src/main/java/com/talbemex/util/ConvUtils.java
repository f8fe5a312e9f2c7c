/*
 * Static helpers that turn values into display strings: toString with null becoming "", and money
 * with grouping and two decimals.
 */
package com.talbemex.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 值转换工具类。
 */
public class ConvUtils {

    /**
     * null时返回""，否则返回toString的结果。
     */
    public static String convToString(Object value) {
        return (value == null) ? "" : value.toString();
    }

    /**
     * 转换为金额格式（#,##0.00）。null或非数值时抛出异常。
     */
    public static String convToMoney(Object value) {
        // 1234.5 prints as "1,234.50"; extra decimals round with DecimalFormat's default HALF_EVEN
        // mode.
        return new DecimalFormat("#,##0.00").format(new BigDecimal(value.toString()));
    }
}
