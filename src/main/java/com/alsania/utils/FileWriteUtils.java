package com.alsania.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** Writes to files: a log line appended to a text file, or bytes as a whole file. */
public class FileWriteUtils {

    public static void writeToFile(String text, String path) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path, true)) {
            out.write((text + "\n").getBytes(StandardCharsets.UTF_8));
        }
    }

    /** False when the file could not be written. */
    public static boolean writeBytes(byte[] bytes, File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
