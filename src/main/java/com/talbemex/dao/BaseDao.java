/*
 * Gives DAO subclasses JDBC helpers on top of Spring's JdbcDaoSupport. Each query helper logs the
 * SQL and parameters, turns every result column map into a Row, and returns an empty Row rather
 * than null when no single row is found. The dbType property defaults to mysql and decides how
 * sequence and paging SQL are worded. The paged queryForList rewrites the SQL through getPageSQL,
 * then hands it to the plain queryForList. The helpers call getJdbcTemplate(), so a DataSource or
 * template must be set before use.
 */
package com.talbemex.dao;

import com.talbemex.util.Row;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.wicket.util.string.Strings;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.dao.IncorrectResultSizeDataAccessException;
import org.springframework.jdbc.core.support.JdbcDaoSupport;

public abstract class BaseDao extends JdbcDaoSupport {
	private static Logger baseLogger = LoggerFactory.getLogger(BaseDao.class);
	protected Logger logger = LoggerFactory.getLogger(getClass());
	private String dbType = null;

	/**
	 * Wraps each column map from JdbcTemplate in a Row, keeping the database's row order; no rows
	 * gives an empty list.
	 */
	protected List<Row> queryForList(String sql, Object... params) {
		baseLogger.debug("[SQL]:" + sql + " [Params]:" + Arrays.toString(params));
		List<Map<String, Object>> dataList = getJdbcTemplate().queryForList(sql, params);
		List<Row> out = new ArrayList<Row>();
		for (Map<String, Object> data : dataList) {
			out.add(new Row(data));
		}
		return out;
	}

	/**
	 * Keeps only the first row and silently drops any others; no rows gives a new empty Row
	 * instead of null.
	 */
	protected Row query(String sql, Object... params) {
		baseLogger.debug("[SQL]:" + sql + " [Params]:" + Arrays.toString(params));
		List<Map<String, Object>> rtn = getJdbcTemplate().queryForList(sql, params);
		if (rtn == null || rtn.isEmpty()) {
			return new Row();
		} else {
			return new Row(rtn.get(0));
		}
	}

	/**
	 * queryForMap throws when there are zero rows or more than one. Both cases are only logged at
	 * debug and give an empty Row, so the return value alone can't tell "none" from "too many".
	 */
	protected Row singleQuery(String sql, Object... params) {
		try {
			baseLogger.debug("[SQL]:" + sql + " [Params]:" + Arrays.toString(params));
			return new Row(getJdbcTemplate().queryForMap(sql, params));
		} catch (EmptyResultDataAccessException e) {
			baseLogger.debug("数据未取到。");
		} catch (IncorrectResultSizeDataAccessException e) {
			baseLogger.debug("数据取到多件。");
		}
		return new Row();
	}
	
	/**
	 * Returns the affected row count; unlike the query helpers, it logs nothing.
	 */
	protected int update(String sql, Object... params) {
		return getJdbcTemplate().update(sql, params);
	}


	/**
	 * Goes through getDbType(), so an unset dbType uses the mysql form. An unknown dbType gives
	 * null.
	 */
	protected BigInteger nextSequence(String sequenceName) {
		StringBuilder sql = new StringBuilder();

		if ("mysql".equalsIgnoreCase(getDbType())) {
			sql.append("SELECT NEXTVAL('").append(sequenceName).append("')");
		} else if ("oracle".equalsIgnoreCase(getDbType())) {
			sql.append("SELECT ").append(sequenceName).append(".NEXTVAL FROM DUAL");
		} else {
			return null;
		}

		// Read as BigDecimal so both databases' numeric types fit, then cut to a BigInteger.
		BigDecimal seq = getJdbcTemplate().queryForObject(sql.toString(), BigDecimal.class);
		return seq.toBigInteger();
	}

	/**
	 * pageSize 0 turns paging off. Otherwise the start offset is pageIndex * pageSize, e.g. page 2
	 * of size 10 starts at row 20.
	 */
	private String getPageSQL(String sql, int pageIndex, int pageSize) {
		if (pageSize == 0)
			return sql;
		return getPageSQL(sql, getDbType(), pageIndex * pageSize, pageSize);
	}

	/**
	 * An unrecognised dbType returns the SQL unpaged.
	 */
	private String getPageSQL(String sql, String dbType, int start, int pageSize) {
		if ("mysql".equalsIgnoreCase(dbType)) {
			return getMySQLPageSQL(sql, start, pageSize);
		} else if ("oracle".equalsIgnoreCase(dbType)) {
			return getOraclePageSQL(sql, start, pageSize);
		}
		return sql;
	}
	
	/**
	 * mysqlのページングSQL
	 */
	private String getMySQLPageSQL(String sql, int start, int size) {
		StringBuilder sb = new StringBuilder();
		sb.append(sql);
		sb.append(" limit ");
		// MySQL "limit offset,count": start 20, size 10 gives " limit 20,10".
		sb.append(start);
		sb.append(",");
		sb.append(size);
		return sb.toString();
	}
	
	/**
	 * oracleのページングSQL
	 */
	private String getOraclePageSQL(String sql, int start, int size) {
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT * FROM ( ");
		sb.append(" SELECT T.*, ROWNUM RN ");
		sb.append(" FROM ( ");
		sb.append(sql);
		sb.append(" ) T ");
		sb.append(" WHERE ROWNUM <= ");
		// Rows are numbered from 1. Start 20, size 10 keeps ROWNUM <= 30 inside and RN > 20
		// outside, which is rows 21 to 30.
		sb.append(start + size);
		sb.append(" ) ");
		sb.append(" WHERE RN > ");
		sb.append(start);
		return sb.toString();
	}

	/**
	 * pageIndex counts pages from 0, so the first row returned is pageIndex * pageSize.
	 */
	protected List<Row> queryForList(final String sql, final int pageIndex, final int pageSize, Object... params) {
		return queryForList(getPageSQL(sql, pageIndex, pageSize), params);
	}

	/**
	 * A null count from the driver is reported as 0.
	 */
	protected int getCount(String sql, Object... params) {
		Integer count = getJdbcTemplate().queryForObject(sql, params, Integer.class);
		return count != null ? count.intValue() : 0;
	}

	/**
	 * A null or empty dbType falls back to "mysql".
	 */
	public String getDbType() {
		return Strings.isEmpty(dbType) ? "mysql" : dbType;
	}

	public void setDbType(String dbType) {
		this.dbType = dbType;
	}
}
