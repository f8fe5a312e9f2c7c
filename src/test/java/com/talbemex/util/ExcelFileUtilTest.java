/*
 * Checks ExcelFileUtil's template filling against small XSSF workbooks built in memory. Each
 * workbook has a Report sheet with a header placeholder row, one detail row of placeholders and a
 * footer placeholder row, plus a Config sheet whose first cell describes that layout. Each Row in
 * the detail list yields one filled copy of the detail row, which pushes the footer down. The
 * file-based test runs the full sequence: read the workbook from disk, fill header, details and
 * footer, then drop the Config sheet.
 */
package com.talbemex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExcelFileUtilTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Header row, one detail row and one footer row, with the layout on the Config sheet. */
	private Workbook template(String... detailCells) {
		Workbook workbook = new XSSFWorkbook();
		Sheet sheet = workbook.createSheet("Report");
		sheet.createRow(0).createCell(0).setCellValue("${name}");
		org.apache.poi.ss.usermodel.Row detail = sheet.createRow(1);
		for (int i = 0; i < detailCells.length; i++) {
			detail.createCell(i).setCellValue(detailCells[i]);
		}
		sheet.createRow(2).createCell(0).setCellValue("${total}");
		// The numbers match the three rows created above counted from one, which is why header,
		// detail and footer sit on indexes 0, 1 and 2 before filling.
		workbook.createSheet("Config").createRow(0).createCell(0).setCellValue("#CONFIG,HEADER:1,DETAIL:2,FOOTER:3");
		return workbook;
	}

	/**
	 * Arguments alternate key and value; an odd count throws ArrayIndexOutOfBoundsException on the
	 * missing value, and a non-String key throws ClassCastException.
	 */
	private static Row row(Object... keyValues) {
		Row row = new Row();
		for (int i = 0; i < keyValues.length; i += 2) {
			row.put((String) keyValues[i], keyValues[i + 1]);
		}
		return row;
	}

	private static List<Row> details() {
		return Arrays.asList(row("name", "n0"), row("name", "n1"));
	}

	/**
	 * Reads cell 0 as text; a missing row or cell fails with NullPointerException instead of
	 * returning null.
	 */
	private static String text(Sheet sheet, int row) {
		return sheet.getRow(row).getCell(0).getStringCellValue();
	}

	@Test
	public void fillsHeaderDetailsAndFooterOfTemplateFile() throws Exception {
		try (OutputStream out = new FileOutputStream(new File(folder.getRoot(), "report.xlsx"))) {
			template("${name}").write(out);
		}
		// The folder is passed with a trailing separator and the file name separately, and the
		// pair must resolve to the file just written.
		Workbook workbook = ExcelFileUtil.getWorkbook("report.xlsx", folder.getRoot().getPath() + File.separator);

		ExcelFileUtil.setHeader(workbook, row("name", "HEADERNAME"));
		ExcelFileUtil.setDetail(workbook, details());
		ExcelFileUtil.setFooter(workbook, row("total", "2 rows"));
		ExcelFileUtil.deleteConfigSheet(workbook);

		Sheet sheet = workbook.getSheetAt(0);
		assertEquals("HEADERNAME", text(sheet, 0));
		assertEquals("n0", text(sheet, 1));
		assertEquals("n1", text(sheet, 2));
		assertEquals("2 rows", text(sheet, 3));
		// The single template detail row became two rows, so the footer moved from index 2 to 3
		// and nothing follows it.
		assertEquals(3, sheet.getLastRowNum());
		assertEquals(1, workbook.getNumberOfSheets());
	}

	@Test
	public void bfDetailKeepsFooterRightAfterDetails() throws Exception {
		Workbook workbook = template("${name}");
		ExcelFileUtil.setBfDetail(workbook, details());
		Sheet sheet = workbook.getSheetAt(0);
		assertEquals("n0", text(sheet, 1));
		assertEquals("n1", text(sheet, 2));
		// setBfDetail fills and expands the detail rows but leaves the footer placeholder
		// unfilled, directly under the last detail.
		assertEquals("${total}", text(sheet, 3));
		assertEquals(3, sheet.getLastRowNum());
	}

	@Test
	public void headersAndFootersFromConfigMap() throws Exception {
		Workbook workbook = template("${name}");
		Sheet sheet = workbook.getSheetAt(0);
		ExcelFileUtil.setDetail(workbook, details());
		// Bounds are counted from one, naming row 1 cell 1 as the only header cell; the footer is
		// placed using the detail list and lands at index 3 after two details.
		Map<String, String> config = new HashMap<String, String>();
		config.put("HEADER_ROW_FROM", "1");
		config.put("HEADER_ROW_TO", "1");
		config.put("HEADER_CELL_FROM", "1");
		config.put("HEADER_CELL_TO", "1");
		config.put("DETAIL_ROW_FROM", "2");
		ExcelFileUtil.setHeaders(workbook, sheet, config, row("name", "HEADERNAME"));
		ExcelFileUtil.setFooters(workbook, sheet, config, row("total", "2 rows"), details());
		assertEquals("HEADERNAME", text(sheet, 0));
		assertEquals("n0", text(sheet, 1));
		assertEquals("2 rows", text(sheet, 3));
	}

	@Test
	public void detailFormats() throws Exception {
		// The suffix after the colon selects the cell format; the trailing ${other} has no
		// matching key and must survive as literal text.
		Workbook workbook = template("${count:C}", "${count:C}", "${money:M}", "${rate:P2}", "${day:D}", "${day:D}",
				"${time:DT}", "${other}");
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		ExcelFileUtil.setDetail(workbook, Arrays.asList(
				row("count", "1,234", "money", "1234.5", "rate", "25", "day", "2024-05-01",
						"time", format.parse("2024-05-01 13:45:00")),
				row("count", "1.5", "money", null, "rate", "5", "day", "2024/05/01 10:00")));
		org.apache.poi.ss.usermodel.Row first = workbook.getSheetAt(0).getRow(1);
		org.apache.poi.ss.usermodel.Row second = workbook.getSheetAt(0).getRow(2);
		// Grouped text "1,234" under C becomes the number 1234, while "1.5" under C yields an
		// empty string in the second row.
		assertEquals(1234d, first.getCell(0).getNumericCellValue(), 0d);
		assertEquals("", second.getCell(0).getStringCellValue());
		// M writes text with grouping and two decimals, and a null value gives an empty string.
		assertEquals("1,234.50", first.getCell(2).getStringCellValue());
		assertEquals("", second.getCell(2).getStringCellValue());
		// P2 divides by one hundred, so 25 becomes the number 0.25.
		assertEquals(0.25d, first.getCell(3).getNumericCellValue(), 1e-9);
		// Both "2024-05-01" and "2024/05/01 10:00" come out as midnight of that day, so D drops
		// the time and accepts either separator.
		assertEquals(format.parse("2024-05-01 00:00:00"), first.getCell(4).getDateCellValue());
		assertEquals(format.parse("2024-05-01 00:00:00"), second.getCell(4).getDateCellValue());
		// DT writes a Date value as text in the same pattern as format.
		assertEquals("2024-05-01 13:45:00", first.getCell(6).getStringCellValue());
		assertEquals("${other}", first.getCell(7).getStringCellValue());
		// Two details plus the footer end at index 3, so row 4 must not exist.
		assertNull(workbook.getSheetAt(0).getRow(4));
	}
}
