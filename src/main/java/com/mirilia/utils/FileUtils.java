/*
 * Writes a string to a named file in a folder, creating the folder first and replacing any earlier
 * content. Write failures are logged and not thrown.
 */
package com.mirilia.utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class FileUtils {
    private static final String TAG = "FileUtils";

    /**
     * Makes the folder when missing and replaces the file's text.
     */
    public static void writeTxtToFile(String text, String folder, String file_name) {
        File dir = new File(folder);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // With the append flag false, the file is overwritten, and the writer closes even when
        // writing fails.
        try (FileWriter writer = new FileWriter(new File(dir, file_name), false)) {
            writer.write(text);
        } catch (IOException e) {
            MainUtils.showExceptionLog(TAG, e);
        }
    }
}
