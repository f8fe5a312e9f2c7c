/*
 * Each dao call creates a fresh in-memory H2 database in the given compatibility mode, creates an
 * ITEM table seeded with rows 1 to 5 plus the ITEM_SEQ sequence, and returns an anonymous BaseDao
 * subclass with the given dbType. The tests pin down row queries into Row, single-row queries,
 * paging chosen by dbType, and sequence numbering.
 */
package com.talbemex.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talbemex.util.Row;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * Runs BaseDao on H2 in MySQL or Oracle mode, standing in for those servers.
 */
public class BaseDaoTest {

	/**
	 * Each database gets a new name from this counter, so tests never see another test's rows.
	 */
	private static int databases;

	private static final String ITEMS = "SELECT ID, NAME FROM ITEM ORDER BY ID";

	/**
	 * An explicit empty parameter array for the paging calls.
	 */
	private static final Object[] NO_PARAMS = new Object[0];

	private static BaseDao dao(String mode, String dbType) {
		BaseDao dao = new BaseDao() {
		};
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections, since
		// DriverManagerDataSource opens a new connection for each call.
		dao.setDataSource(new DriverManagerDataSource("jdbc:h2:mem:db" + (++databases) + ";MODE=" + mode
				+ ";DB_CLOSE_DELAY=-1"));
		dao.setDbType(dbType);
		dao.update("CREATE TABLE ITEM (ID INT PRIMARY KEY, NAME VARCHAR(20))");
		dao.update("CREATE SEQUENCE ITEM_SEQ");
		for (int i = 1; i <= 5; i++) {
			dao.update("INSERT INTO ITEM (ID, NAME) VALUES (?, ?)", i, "item" + i);
		}
		return dao;
	}

	private static List<Integer> ids(List<Row> rows) {
		List<Integer> ids = new ArrayList<Integer>();
		for (Row row : rows) {
			ids.add(row.getInt("ID"));
		}
		return ids;
	}

	@Test
	public void queriesIntoRows() {
		BaseDao dao = dao("MySQL", "mysql");
		List<Row> rows = dao.queryForList("SELECT ID, NAME FROM ITEM WHERE ID > ? ORDER BY ID", 3);
		assertEquals("[4, 5]", ids(rows).toString());
		assertEquals("item4", rows.get(0).getString("NAME"));

		// query returns the first of several rows, and an empty Row when nothing matches.
		assertEquals("item1", dao.query(ITEMS).getString("NAME"));
		assertTrue(dao.query("SELECT ID FROM ITEM WHERE ID = ?", 9).isEmpty());
		assertEquals("item2", dao.singleQuery("SELECT NAME FROM ITEM WHERE ID = ?", 2).getString("NAME"));
		assertTrue(dao.singleQuery("SELECT NAME FROM ITEM WHERE ID = ?", 9).isEmpty());
		// singleQuery gives a Row only for exactly one result: id 2 gives a Row, no match gives
		// empty, and five rows also give empty.
		assertTrue(dao.singleQuery(ITEMS).isEmpty());

		// update returns the affected count: ids 1 and 2 are below 3.
		assertEquals(2, dao.update("UPDATE ITEM SET NAME = ? WHERE ID < ?", "low", 3));
		assertEquals(2, dao.getCount("SELECT COUNT(*) FROM ITEM WHERE NAME = ?", "low"));
	}

	@Test
	public void pagesOnMysql() {
		BaseDao dao = dao("MySQL", "mysql");
		// Paging is zero-based: page 1 with size 2 skips 1×2 rows and returns ids 3 and 4, while
		// page 2 returns only id 5.
		assertEquals("[3, 4]", ids(dao.queryForList(ITEMS, 1, 2, NO_PARAMS)).toString());
		assertEquals("[5]", ids(dao.queryForList(ITEMS, 2, 2, NO_PARAMS)).toString());
		// A page size of 0 turns paging off and returns all 5 rows.
		assertEquals(5, dao.queryForList(ITEMS, 1, 0, NO_PARAMS).size());
		dao.setDbType("db2");
		// With dbType "db2" no paging is applied, so all 5 rows come back despite size 2.
		assertEquals(5, dao.queryForList(ITEMS, 1, 2, NO_PARAMS).size());
	}

	@Test
	public void pagesOnOracle() {
		BaseDao dao = dao("Oracle", "oracle");
		// Oracle mode gives the same zero-based page as MySQL.
		assertEquals("[3, 4]", ids(dao.queryForList(ITEMS, 1, 2, NO_PARAMS)).toString());
	}

	@Test
	public void nextSequence() {
		BaseDao mysql = dao("MySQL", "mysql");
		// The sequence starts at 1 and increments on each call.
		assertEquals(BigInteger.ONE, mysql.nextSequence("ITEM_SEQ"));
		assertEquals(BigInteger.valueOf(2), mysql.nextSequence("ITEM_SEQ"));
		assertEquals(BigInteger.ONE, dao("Oracle", "oracle").nextSequence("ITEM_SEQ"));
		// A null dbType still reads the sequence under MySQL mode.
		assertEquals(BigInteger.ONE, dao("MySQL", null).nextSequence("ITEM_SEQ"));
	}
}
