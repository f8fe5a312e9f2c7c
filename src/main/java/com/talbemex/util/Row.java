/*
 * Wraps a map of column names to values from a table record and adds typed getters that convert
 * the stored value on each call. When a value is absent or can't be converted, each getter except
 * getDate returns a neutral default (empty string, zero or false) instead of failing.
 */
package com.talbemex.util;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.wicket.util.string.Strings;

/**
 * 从表中读取的记录所对应的行类。
 * 构造内部数据结构为Map，用户编辑行中的数据。
 * 重新实现了getString、getInt、getDouble、getDate等取值方法。
 * 示例代码：
 * List&lt;Map&lt;String,Object&gt;&gt; rows = SQLUtil.select("select a,b,c from test");
 * for(Map&lt;String,Object&gt; objRow : rows){
 *     Row row = new Row(objRow);
 *     string view = string.format("%s-%s-%s",row.getInt("a"),row.getString("b"),row.getString("c"));
 * }
 **/
public class Row extends HashMap<String, Object> {

    private static final long serialVersionUID = 1L;

    public Row() {
        super();
    }

    /**
     * Copies the entries of the given map into this row, so later puts or removes on either map
     * don't affect the other; the value objects themselves are shared.
     */
    public Row(Map<String, Object> m) {
        super(m);
    }

    public String getString(String key) {
        Object tmp = get(key);
        // Null and values whose text is empty both yield "", so callers never receive null from
        // this getter.
        if (tmp == null) return "";
        if (Strings.isEmpty(tmp.toString())) return "";
        return tmp.toString();
    }

    public int getInt(String key) {
        Object tmp = get(key);
        if (tmp == null) return 0;
        try {
            // Trimming lets padded text such as " 42 " parse to 42, while decimal text like "3.5"
            // fails parseInt and yields 0 through the catch.
            return Integer.parseInt(tmp.toString().trim());
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    public long getLong(String key) {
        Object tmp = get(key);
        if (tmp == null) return 0L;
        try {
            return Long.parseLong(tmp.toString().trim());
        } catch (NumberFormatException ex) {
            return 0L;
        }
    }

    public double getDouble(String key) {
        Object tmp = get(key);
        if (tmp == null) return 0d;
        try {
            return Double.parseDouble(tmp.toString().trim());
        } catch (NumberFormatException ex) {
            return 0d;
        }
    }

    public BigDecimal getBigDecimal(String key) {
        Object tmp = get(key);
        if (tmp == null) return new BigDecimal("0");
        // An existing BigDecimal is returned as the same instance. Other types are parsed from
        // their trimmed text, and any failure, e.g. "abc", gives zero.
        if (tmp instanceof BigDecimal) return (BigDecimal) tmp;
        try {
            return new BigDecimal(tmp.toString().trim());
        } catch (Exception ex) {
            return new BigDecimal("0");
        }
    }

    public Date getDate(String key) {
        // The value is cast, not parsed, so the column must already hold a Date (or a subtype) or
        // null.
        return (Date) get(key);
    }

    /**
     * 适配oracle(number(1,0)),mysql(bit),sql server(bit)
     */
    public boolean getBoolean(String key) {
        Object tmp = get(key);
        if (tmp == null) return false;
        // Bit columns may arrive as byte arrays; only a first byte equal to 1 counts as true.
        if (tmp instanceof byte[]) {
            byte[] bytes = (byte[]) tmp;
            return bytes[0] == 1;
        }
        // Text is compared untrimmed. "1" and "true" in any case give true, while "0", "false" and
        // every other text end as false.
        if ("1".equals(tmp.toString())) {
            return true;
        } else if ("0".equals(tmp.toString())) {
            return false;
        } else if ("true".equalsIgnoreCase(tmp.toString())) {
            return true;
        } else if ("false".equalsIgnoreCase(tmp.toString())) {
            return false;
        }
        return false;
    }

}
