package com.talbemex.util;

import java.io.File;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileUtils {

    /**
     * 日志对象
     */
    protected static Logger logger = LoggerFactory.getLogger(FileUtils.class);

    /**
     * 文件分隔符常量
     */
    public static final String FILE_SEPARATOR = "/";

    /**
     * 根据路径串获取文件名。
     *
     * @param path 文件路径
     * @return 文件名
     */
    public static String getFileName(String path) {
        return DataStoreUtil.getFileName(path);
    }

    /**
     * 根据路径获取文件夹文档名称。
     *
     * @param path 文件路径
     * @return String[]
     */
    public static String[] getFileListName(String path) {
        // list() returns null when the path is not a readable directory.
        final File file = new File(path);
        return file.list();
    }

    /**
     * 根据路径串获取文件路徑。
     *
     * @param path 文件路径
     * @return 文件全路径
     */
    public static String getFilePath(String path) {
        return DataStoreUtil.getFilePath(path);
    }

    /**
     * 创建文件。
     *
     * @param filename 文件名
     * @throws IOException IOException
     */
    public static void createFile(String filename) throws IOException {

        File file = null;
        try {
            // 1.根据文件的全路径获得该文件所在文件夹的全路径，调用createDirectory方法，创建文件夹
            createDirectory(filename);

            // 2.创建实例
            file = new File(filename);
            // An existing file is left untouched.
            if (!file.exists()) {
                file.createNewFile();
                logger.info("文件(createFile):" + file.getPath() + "已作成");
            }
        } catch (IOException ioe) {
            // The IOException is logged and passed on to the caller.
            logger.error("createFile Error:" + ioe.getMessage());
            file = null;
            throw ioe;
        }
    }

    /**
     * 创建文件路。
     *
     * @param path 文件路径
     */
    public static void createDirectory(String path) {

        logger.debug("path:" + path);
        // 文件的路径
        String pathBef = "";
        // 如果是绝对路径则取绝对路径
        if (path.indexOf(File.separator) == 0) {
            // For an absolute path the prefix covers the first segment. "/home/app/out/a.txt"
            // gives prefix "/home/" and remainder "app/out/a.txt".
            pathBef = path.substring(0, 2);
            path = path.substring(2);
            pathBef += path.substring(0, path.indexOf(File.separator) + 1);
        }
        // 相对路径
        else {
            pathBef = path.substring(0, path.indexOf(File.separator) + 1);
        }

        path = path.substring(path.indexOf(File.separator) + 1);
        int index = 0;
        // 文件夹对象
        File dir = null;
        // 创建文件夹
        while (path.indexOf(File.separator, index) > 0) {
            index = path.indexOf(File.separator, index) + 1;
            final String curPath = pathBef + path.substring(0, index);
            dir = new File(curPath);
            if (!dir.exists()) {
                dir.mkdir();
            }
        }
    }

    /**
     * 删除文件。
     * 
     * @param filename 文件名
     * @return 成功与否
     */
    public static boolean deleteFile(String filename) {
        final File file = new File(filename);
        // Returns false when the file is absent or cannot be deleted.
        if (file == null || !file.exists()) {
            logger.info("文件:" + file.getPath() + "不存在");
            return false;
        }
        if (file.exists()) {
            if (!file.delete()) {
                logger.error("文件:" + file.getPath() + "删除失败");
                return false;
            }
            logger.info("文件:" + file.getPath() + "正常删除");
        }
        return true;
    }

    /**
     * 判断文件夹是否存在。
     *
     * @param path 文件夹路径
     * @return boolean
     */
    public static boolean isExist(String path) {
        final File file = new File(path);
        return file.exists();
    }

    /**
     * 删除文件夹。
     *
     * @param path 文件夹路径
     * @return boolean
     */
    public static boolean deleteDirectory(String path) {
        boolean delFlg;
        File file = null;
        try {
            file = new File(path);
            // A missing directory counts as deleted.
            if (file == null || !file.exists()) {
                logger.info("文件夹:" + file.getPath() + "不存在");
                return true;
            }
            // 获取
            final File[] files = file.listFiles();
            // A regular file or an unreadable directory cannot be walked.
            if (files == null) {
                logger.error("文件夹:" + file.getPath() + "删除失败");
                return false;
            }
            // 遍历所有的文件夹
            for (int i = 0; i < files.length; i++) {
                // Non-empty subdirectories are emptied first; empty or unreadable ones and files are
                // deleted directly below. The first entry that cannot be removed stops the walk and leaves
                // the rest in place.
                final File[] children = files[i].isDirectory() ? files[i].listFiles() : null;
                if (children != null && children.length > 0) {
                    // 如果下面有文件文件夹，递归删除
                    deleteDirectory(files[i].getPath());
                }

                // 递归时已删除的子文件夹视为删除成功
                delFlg = !files[i].exists();

                if (!delFlg && files[i].canWrite()) {
                    delFlg = files[i].delete();
                }

                if (delFlg) {
                    logger.debug("文件:" + files[i].getPath() + "正常删除");
                } else {
                    logger.error("文件夹:" + files[i].getPath() + "删除失败");
                    return false;
                }
            }

            return file.delete();
        } catch (SecurityException ioe) {
            logger.error("deleteDirectory Error1:" + ioe.getMessage());
            return false;
        } finally {
            file = null;
        }
    }
}
