/*
 * Loads a properties file from a path into a Properties object. When opening the file fails with
 * FileNotFoundException but a sibling file ending in ".zh" exists, that file is read as UTF-8. Its
 * non-comment lines are converted with StringUtils.native2Ascii and written to the original path,
 * and the new file is then loaded. Failures are printed rather than thrown, so the caller always
 * gets a Properties object, empty if nothing could be loaded.
 */
package com.talbemex.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Resource {
    private Resource() {
    }

    private static Logger logger = LoggerFactory.getLogger(Resource.class);

    /**
     * 获取指定的Properties文件中的内容
     * 
     * @param resourcePath 文件路径
     * @return Properties properties
     */
    public static Properties reloadProperties(String resourcePath) {
        Properties properties = new Properties();
        FileInputStream fs = null;
        try {
            final File file = new File(resourcePath);
            fs = new FileInputStream(file);
            properties.load(fs);
        } catch (FileNotFoundException e) {
            final File file = new File(resourcePath);
            // The ".zh" file is the UTF-8 source and is read only after the plain file failed to
            // open.
            final File altProperties = new File(resourcePath + ".zh");
            if (altProperties.exists()) {
                try {
                    final BufferedReader reader = new BufferedReader(new InputStreamReader(
                            new FileInputStream(altProperties), "UTF-8"));
                    final BufferedWriter writer = new BufferedWriter(new FileWriter(file));

                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        final String trimed = line.trim();
                        // Lines starting with # or ! are properties comments and are written
                        // unconverted.
                        if (!trimed.startsWith("#") && !trimed.startsWith("!")) {
                            line = StringUtils.native2Ascii(line);
                        }
                        writer.write(line);
                        writer.newLine();
                    }

                    reader.close();
                    writer.close();
                    // The regenerated file is opened into fs so that the finally block closes it.
                    // Properties.load reads ISO 8859-1, which the escaped output fits.
                    fs = new FileInputStream(file);
                    properties.load(fs);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.error("reloadProperties(String)", e);
        } finally {//NOPMD
            if (fs != null) {
                try {
                    fs.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return properties;
    }
}
