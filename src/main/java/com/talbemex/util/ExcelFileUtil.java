/*
 * Fills a spreadsheet template from keyed data rows. Template cells hold placeholders such as
 * ${key} or ${key:format}. setCellValue resolves each placeholder through getElString and writes
 * the converted value from the data row, leaving other cells as they are. setHeader, setDetail,
 * setBfDetail and setFooter take their 1-based row positions from the KEY:value list that
 * getTamplateConfigMap reads from cell A1 of the "Config" sheet, while setHeaders and setFooters
 * take theirs from a map the caller supplies. Detail rows grow by copying the template row
 * downward once per data row.
 */
package com.talbemex.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

public class ExcelFileUtil {

    /**
     * @param workbook
     * @throws Exception
     */
    public static void deleteConfigSheet(Workbook workbook) throws Exception {

        // The fill methods that call getTamplateConfigMap read this sheet, so it must be removed
        // only after they have run.
        workbook.removeSheetAt(workbook.getSheetIndex("Config"));

    }

    /**
     * @param workbook workbook
     * @param dataRow map
     * @throws Exception exception
     */
    public static void setHeader(Workbook workbook, Row dataRow) throws Exception {
        // 一.获取模板的config部分
        Map<String, String> templateCongigMap = getTamplateConfigMap(workbook);

        // 二.设置表头
        final Sheet sheet = workbook.getSheetAt(0);
        // HEADER and DETAIL are 1-based row numbers. With HEADER:1 and DETAIL:5, indexes 0 to 3
        // are filled; the header ends before the detail template row.
        int headerRowNumberFrom = Integer.parseInt(templateCongigMap.get("HEADER")) - 1;
        int headerRowNumberTo = Integer.parseInt(templateCongigMap.get("DETAIL")) - 1;

        for (int i = headerRowNumberFrom; i < headerRowNumberTo; i++) {
            org.apache.poi.ss.usermodel.Row row = sheet.getRow(i);
            if (row == null) {
                continue;
            }
            // getLastCellNum is one past the last cell index, and -1 for a row without cells,
            // which skips the inner loop; missing rows and cells are skipped as well.
            final int lastColumn = row.getLastCellNum();

            for (int j = 0; j < lastColumn; j++) {
                Cell cell = row.getCell(j);
                if (cell == null) {
                    continue;
                }
                // Non-string cells, and cells whose placeholder key is absent from dataRow, keep
                // their template content.
                setCellValue(cell, dataRow);
            }
        }
    }

    /**
     * @param workbook workbook
     * @param dataRow map
     * @throws Exception exception
     */
    public static void setFooter(Workbook workbook, Row dataRow) throws Exception {
        // 一.获取模板的config部分
        Map<String, String> templateCongigMap = getTamplateConfigMap(workbook);

        // 二.设置页脚
        final Sheet sheet = workbook.getSheetAt(0);
        // FOOTER is 1-based and the footer runs to the last row inclusive, e.g. FOOTER:10 with
        // last row index 12 fills indexes 9 to 12.
        int footerRowNumberFrom = Integer.parseInt(templateCongigMap.get("FOOTER")) - 1;
        int footerRowNumberTo = sheet.getLastRowNum() + 1;
        for (int i = footerRowNumberFrom; i < footerRowNumberTo; i++) {
            org.apache.poi.ss.usermodel.Row row = sheet.getRow(i);
            if (row == null) {
                continue;
            }
            final int lastColumn = row.getLastCellNum();

            for (int j = 0; j < lastColumn; j++) {
                Cell cell = row.getCell(j);
                if (cell == null) {
                    continue;
                }
                setCellValue(cell, dataRow);
            }
        }
    }

    /**
     * 设置表头。
     *
     * @param workbook workbook
     * @param sheet    sheet对象
     * @param configMap 设置
     * @param dataRow map
     * @throws Exception exception
     */
    public static void setHeaders(Workbook workbook, Sheet sheet, Map<String, String> configMap,
            Row dataRow) throws Exception {
        
        // All four bounds are 1-based and inclusive: HEADER_ROW_FROM:2 and HEADER_ROW_TO:3 visit
        // row indexes 1 and 2, whereas setHeader stops before DETAIL.
        int headerRowNumberFrom = Integer.parseInt(configMap.get("HEADER_ROW_FROM")) - 1;
        int headerRowNumberTo = Integer.parseInt(configMap.get("HEADER_ROW_TO")) - 1;

        for (int i = headerRowNumberFrom; i <= headerRowNumberTo; i++) {

            org.apache.poi.ss.usermodel.Row row = sheet.getRow(i);

            if (row == null) {
                continue;
            }
            // The column range is parsed again for each row; placeholders outside it are not
            // filled.
            int headerCellNumberFrom = Integer.parseInt(configMap.get("HEADER_CELL_FROM")) - 1;
            int headerCellNumberTo = Integer.parseInt(configMap.get("HEADER_CELL_TO")) - 1;
            for (int j = headerCellNumberFrom; j <= headerCellNumberTo; j++) {
                Cell cell = row.getCell(j);
                if (cell == null) {
                    continue;
                }
                setCellValue(cell, dataRow);
            }
        }
    }

    /**
     * 设置页脚。
     *
     * @param workbook workbook
     * @param sheet    sheet对象
     * @param configMap 设置
     * @param dataRow map
     * @param dataList List<Row>
     * @throws Exception Exception
     */
    public static void setFooters(Workbook workbook, Sheet sheet, Map<String, String> configMap,
            Row dataRow, List<?> dataList) throws Exception {
        
        // Exactly one row is filled, the one right after the expanded detail block: with
        // DETAIL_ROW_FROM:5 and three list items the detail rows are indexes 4 to 6 and the footer
        // row is index 7. The list's elements are only counted.
        int footerRowNumberFrom = Integer.parseInt(configMap.get("DETAIL_ROW_FROM")) - 1 + dataList.size();
        int footerRowNumberTo = footerRowNumberFrom + 1;
        for (int i = footerRowNumberFrom; i < footerRowNumberTo; i++) {
            org.apache.poi.ss.usermodel.Row row = sheet.getRow(i);
            if (row == null) {
                continue;
            }
            final int lastColumn = row.getLastCellNum();

            for (int j = 0; j < lastColumn; j++) {
                Cell cell = row.getCell(j);
                if (cell == null) {
                    continue;
                }
                setCellValue(cell, dataRow);
            }
        }
    }

    /**
     * @param workbook workbook
     * @param dataRowList List<Row>
     * @throws Exception Exception
     */
    public static void setDetail(Workbook workbook, List<Row> dataRowList) throws Exception {
        // 一.获取模板的config部分
        Map<String, String> templateCongigMap = getTamplateConfigMap(workbook);
        // 二.设置表明细
        final Sheet sheet = workbook.getSheetAt(0);
        // Each pass copies the current row, still holding its placeholders, to the row below
        // before filling it, so the copy is the template for the next item: with DETAIL:5 and two
        // items, index 4 is copied to 5 and filled, then 5 is copied to 6 and filled.
        final int listSize = dataRowList.size();
        for (int i = 0; i < listSize; i++) {
            Row dataRow = dataRowList.get(i);
            // 追加数据行
            final int currentRowNumber = Integer.parseInt(templateCongigMap.get("DETAIL")) - 1 + i;
            copyRowToUnder(sheet, sheet.getRow(currentRowNumber));
            org.apache.poi.ss.usermodel.Row row = sheet.getRow(currentRowNumber);
            if (row == null) {
                continue;
            }
            final int lastColumn = row.getLastCellNum();
            for (int j = 0; j < lastColumn; j++) {
                Cell cell = row.getCell(j);
                if (cell == null) {
                    continue;
                }
                setCellValue(cell, dataRow);
            }
        }

        // After the loop this index holds the last unfilled copy (index 6 in the example above);
        // it is removed and the rows below move up one to close the gap. With an empty list it is
        // the template row itself.
        final int lastAddedRowNumber = Integer.parseInt(templateCongigMap.get("DETAIL")) - 1
                + listSize;
        sheet.removeRow(sheet.getRow(lastAddedRowNumber));
        // The shift is skipped when the removed row was the last one, since nothing lies below it.
        if (lastAddedRowNumber + 1 <= sheet.getLastRowNum()) {
            // The two true arguments copy row heights and reset the original heights of the moved
            // rows.
            sheet.shiftRows(lastAddedRowNumber + 1, sheet.getLastRowNum(), -1, true, true);
        }

    }

    /**
     * @param workbook workbook
     * @param dataRowList List<Row>
     * @throws Exception Exception
     */
    public static void setBfDetail(Workbook workbook, List<Row> dataRowList) throws Exception {
        // 一.获取模板的config部分
        Map<String, String> templateCongigMap = getTamplateConfigMap(workbook);
        // 二.设置表明细
        final Sheet sheet = workbook.getSheetAt(0);
        // Same expansion and cleanup as setDetail, except that rows are inserted with
        // copyBfRowToUnder.
        final int listSize = dataRowList.size();
        for (int i = 0; i < listSize; i++) {
            Row dataRow = dataRowList.get(i);
            // 追加数据行
            final int currentRowNumber = Integer.parseInt(templateCongigMap.get("DETAIL")) - 1 + i;
            copyBfRowToUnder(sheet, sheet.getRow(currentRowNumber));
            org.apache.poi.ss.usermodel.Row row = sheet.getRow(currentRowNumber);
            if (row == null) {
                continue;
            }
            final int lastColumn = row.getLastCellNum();
            for (int j = 0; j < lastColumn; j++) {
                Cell cell = row.getCell(j);
                if (cell == null) {
                    continue;
                }
                setCellValue(cell, dataRow);
            }
        }

        final int lastAddedRowNumber = Integer.parseInt(templateCongigMap.get("DETAIL")) - 1
                + listSize;
        sheet.removeRow(sheet.getRow(lastAddedRowNumber));
        if (lastAddedRowNumber + 1 <= sheet.getLastRowNum()) {
            sheet.shiftRows(lastAddedRowNumber + 1, sheet.getLastRowNum(), -1, true, true);
        }

    }

    /**
     * @param workbook workbook
     * @return Map<String, String>
     */
    private static Map<String, String> getTamplateConfigMap(Workbook workbook) {
        // Expects a sheet named "Config" whose cell A1 holds a string such as
        // "#CONFIG,HEADER:1,DETAIL:5,FOOTER:7", which yields HEADER=1, DETAIL=5, FOOTER=7.
        final Sheet sheet = workbook.getSheetAt(workbook.getSheetIndex("Config"));
        org.apache.poi.ss.usermodel.Row infoRow = sheet.getRow(0);
        Cell firstCell = infoRow.getCell(0);

        String tamplateConfig = firstCell.getStringCellValue();

        if (tamplateConfig != null && !"".equals(tamplateConfig)) {

            final String[] templateConfigValues = tamplateConfig.split(",");

            final Map<String, String> templateConfigMap = new HashMap<String, String>();
            for (int i = 0; i < templateConfigValues.length; i++) {
                // The "#CONFIG" marker token is skipped. Every other token needs a colon, or
                // keyValue[1] throws ArrayIndexOutOfBoundsException. Only the text between the
                // first and second colon becomes the value, and a repeated key keeps its last
                // value.
                if (!"#CONFIG".equals(templateConfigValues[i])) {
                    String[] keyValue = templateConfigValues[i].split(":");
                    templateConfigMap.put(keyValue[0], keyValue[1]);
                }
            }
            return templateConfigMap;
        }
        // An empty A1 gives null, not an empty map.
        return null;
    }

    /**
     * @param fileName String
     * @param excelTmplateDirectory excel路径
     * @return Workbook
     * @throws IOException exception
     */
    public static Workbook getWorkbook(String fileName, String excelTmplateDirectory) throws IOException {
        // The directory is joined to the file name as plain text, so it must end with a separator.
        // Any failure, such as a missing file or an unreadable workbook, reaches the caller as
        // IOException. The stream is closed once WorkbookFactory has read it.
        try (InputStream is = new FileInputStream(excelTmplateDirectory + fileName)) {
            return WorkbookFactory.create(is);
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /**
     * 获取错误报告模板。
     *
     * @param excelTmplateDirectory excel根目录
     * @return Workbook
     * @throws IOException ioException
     */
    public static Workbook getErrorWorkbook(String excelTmplateDirectory) throws IOException {
        // Same loading as getWorkbook, with a fixed template file name.
        try (InputStream is = new FileInputStream(excelTmplateDirectory + "ErrorTamplate.xlsx")) {
            return WorkbookFactory.create(is);
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /**
     * @param sheet   Excel的sheet
     * @param sourceRow 源数据行
     */
    public static void copyRowToUnder(Sheet sheet, org.apache.poi.ss.usermodel.Row sourceRow) {
        // 得到目标行的索引之前,保存行号和列数
        final int rowPos = sourceRow.getRowNum();
        // getLastCellNum is one past the last cell index, so it gives the number of columns to
        // copy. The source row is not moved, because the shift starts one row below it.
        final int celCount = sourceRow.getLastCellNum();
        // 把要插入新行的那行之后的所有行下移一行
        sheet.shiftRows(rowPos + 1, sheet.getLastRowNum(), 1);
        // The shift has freed rowPos + 1. The new row receives value, style and comment of each
        // source cell, but not the row height.
        sheet.createRow(rowPos + 1);
        // 设置新的空白行
        org.apache.poi.ss.usermodel.Row destRow = sheet.getRow(rowPos + 1);
        // 创建每一个单元格
        for (int i = 0; i < celCount; i++) {
            destRow.createCell(i);
            // 复制单元格的内容
            copyCell(sourceRow.getCell(i), destRow.getCell(i));
        }
    }

    /**
     * @param sheet   Excel的sheet
     * @param sourceRow 源数据行
     */
    public static void copyBfRowToUnder(Sheet sheet, org.apache.poi.ss.usermodel.Row sourceRow) {
        // 得到目标行的索引之前,保存行号和列数
        final int rowPos = sourceRow.getRowNum();
        // Matches copyRowToUnder, except that the shifted range ends at getLastRowNum() + 1, one
        // past the last row.
        final int celCount = sourceRow.getLastCellNum();
        // 把要插入新行的那行之后的所有行下移一行
        sheet.shiftRows(rowPos + 1, sheet.getLastRowNum() + 1, 1);
        sheet.createRow(rowPos + 1);
        // 设置新的空白行
        org.apache.poi.ss.usermodel.Row destRow = sheet.getRow(rowPos + 1);
        // 创建每一个单元格
        for (int i = 0; i < celCount; i++) {
            destRow.createCell(i);
            // 复制单元格的内容
            copyCell(sourceRow.getCell(i), destRow.getCell(i));
        }
    }

    /**
     * @param fromCell from
     * @param toCell target cell
     */
    private static void copyCell(Cell fromCell, Cell toCell) {
        // A null source leaves the newly created destination cell empty and unstyled. A blank
        // source copies only style and comment.
        if (fromCell != null) {
            switch (fromCell.getCellType()) {
            case Cell.CELL_TYPE_BLANK:
                break;
            case Cell.CELL_TYPE_BOOLEAN:
                toCell.setCellValue(fromCell.getBooleanCellValue());
                break;
            case Cell.CELL_TYPE_NUMERIC:
                toCell.setCellValue(fromCell.getNumericCellValue());
                break;
            case Cell.CELL_TYPE_STRING:
                toCell.setCellValue(fromCell.getRichStringCellValue());
                break;
            case Cell.CELL_TYPE_ERROR:
                toCell.setCellErrorValue(fromCell.getErrorCellValue());
                break;
            case Cell.CELL_TYPE_FORMULA:
                // The formula text is set as given, so its cell references are not adjusted for
                // the row below.
                toCell.setCellFormula(fromCell.getCellFormula());
                break;
            default:
                break;
            }
            if (fromCell.getCellStyle() != null) {
                toCell.setCellStyle(fromCell.getCellStyle());
            }
            if (fromCell.getCellComment() != null) {
                toCell.setCellComment(fromCell.getCellComment());
            }
        }
    }

    /**
     * 解析形如 ${key} 或 ${key:格式} 的单元格占位符。
     *
     * @param cell 单元格
     * @return 键及格式，非占位符时为 {""}
     */
    private static String[] getElString(Cell cell) {
        // Only string cells reach here, because setCellValue checks the type first.
        String celData = cell.getStringCellValue();
        celData = celData.trim();
        // Text shorter than four characters, such as "${}", cannot hold "${", a key of at least
        // one character and "}".
        if (celData.length() < 4) {
            return new String[] {""};
        }
        String startString = celData.substring(0, 2);
        String endString = celData.substring(celData.length() - 1, celData.length());
        if ("${".equals(startString) && "}".equals(endString)) {
            // The inside is split on colons: "${amount:M}" gives {"amount", "M"} and "${name}"
            // gives {"name"}.
            String[] configString = celData.substring(2, celData.length() - 1).split(":");
            // A two-part placeholder with an unknown format, such as "${amount:X}", counts as no
            // placeholder. Three or more parts are returned as they are, and setCellValue then
            // writes the plain string of the first part.
            if (configString.length == 2 && !("C".equals(configString[1]) || "M".equals(configString[1])
                    || "P1".equals(configString[1]) || "P2".equals(configString[1])
                    || "P3".equals(configString[1]) || "D".equals(configString[1])
                    || "DT".equals(configString[1]))) {
                return new String[] {""};
            }
            return configString;
        } else {
            return new String[] {""};
        }
    }

    /**
     * @param cell 单元格
     * @param dataRow 行数据集合Map
     * @throws Exception exception
     */
    private static void setCellValue(Cell cell,
            Row dataRow) throws Exception {

        // Only string cells can hold placeholders, so numbers, formulas and blanks are skipped.
        if (cell.getCellType() != Cell.CELL_TYPE_STRING) {
            return;
        }

        String[] key = getElString(cell);

        // A cell whose key is absent from dataRow keeps its template text, placeholder included.
        if (dataRow.containsKey(key[0])) {
            if (key.length == 2 && "C".equals(key[1])) {
                try {
                    // C strips thousands separators and writes an integer, e.g. "1,234" becomes
                    // 1234. Any conversion failure writes an empty string.
                    cell.setCellValue(parseInt(ConvUtils.convToString(dataRow.get(key[0]))));
                } catch (Exception e) {
                    cell.setCellValue("");                    
                }
            } else if (key.length == 2 && "M".equals(key[1])) {                
                try {
                    // M converts through ConvUtils.convToMoney, and any failure writes an empty
                    // string.
                    cell.setCellValue(ConvUtils.convToMoney(dataRow.get(key[0])));
                } catch (Exception e) {
                    cell.setCellValue("");                    
                }
            } else if (key.length == 2 && "P1".equals(key[1])) {                
                // P1, P2 and P3 need the value to be a String holding a number, and divide it by
                // 10, 100 and 10000; e.g. "250" with P2 writes 2.5. Unlike C and M, a parse
                // failure is not caught and reaches the caller.
                Double data = Double.parseDouble((String) dataRow.get(key[0]));
                cell.setCellValue(data / 10);
            } else if (key.length == 2 && "P2".equals(key[1])) {                
                Double data = Double.parseDouble((String) dataRow.get(key[0]));
                cell.setCellValue(data / 100);
            } else if (key.length == 2 && "P3".equals(key[1])) {                
                Double data = Double.parseDouble((String) dataRow.get(key[0]));
                cell.setCellValue(data / 10000);
            } else if (key.length == 2 && "D".equals(key[1])) {
                // D writes an empty string for an empty value.
                if (StringUtils.isEmpty((String) dataRow.get(key[0]))) {
                    cell.setCellValue("");
                } else {
                    Date date = null;
                    try {
                        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
                        // Only the first ten characters are parsed, first as yyyy-MM-dd and then
                        // as yyyy/MM/dd, so any time part is ignored. If both fail, including a
                        // value shorter than ten characters, an empty string is written.
                        date = format1.parse(((String) dataRow.get(key[0])).substring(0, 10));
                    } catch (Exception ex) {
                        try {
                            SimpleDateFormat format2 = new SimpleDateFormat("yyyy/MM/dd");
                            date = format2.parse(((String) dataRow.get(key[0])).substring(0, 10));
                        } catch (Exception e) {
                            date = null;
                        }
                    }
                    if (date == null) {
                        cell.setCellValue("");
                    } else {
                        cell.setCellValue(date);
                    }
                }
            } // 判断是日期时间
            else if (key.length == 2 && "DT".equals(key[1])) {
                // DT needs the value to be a Date and writes it as yyyy-MM-dd HH:mm:ss text, not
                // as a date cell.
                cell.setCellValue(DateUtils.convertDate2String((Date) dataRow.get(key[0]),
                        "yyyy-MM-dd HH:mm:ss"));
            } else {
                // Placeholders without a format, or with three or more parts, are written through
                // dataRow.getString.
                cell.setCellValue(dataRow.getString(key[0]));
            }
        }
    }

    /**
     * @param data 数值字符串
     * @return int 数值
     * @throws Exception exception
     */
    public static int parseInt(String data) throws Exception {
        // Commas are removed before parsing, so "1,234" gives 1234. A null argument or non-integer
        // text throws.
        return Integer.parseInt(data.replaceAll(",", ""));
    }

}
