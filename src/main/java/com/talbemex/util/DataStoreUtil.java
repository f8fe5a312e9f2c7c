package com.talbemex.util;

import java.io.File;

public class DataStoreUtil {

    private static final String FILE_SEPARATOR = File.separator;

    /**
     * 根据路径串获取文件名。
     *
     * @param path 文件路径
     * @return 文件名
     */
    public static String getFileName(String path) {
        // Splits on the platform separator. On Unix "a/b/c.txt" gives "c.txt". A path without a
        // separator is returned whole.
        int i = path.lastIndexOf(FILE_SEPARATOR);

        if (i == -1) {
            return path;
        }

        return path.substring(i + 1);
    }

    /**
     * 根据路径串获取文件路徑。
     *
     * @param path 文件路径
     * @return 文件全路径
     */
    public static String getFilePath(String path) {
        int i = path.lastIndexOf(FILE_SEPARATOR);

        // With no separator the folder is empty.
        if (i == -1) {
            return "";
        }

        return path.substring(0, path.lastIndexOf(FILE_SEPARATOR));
    }

}
