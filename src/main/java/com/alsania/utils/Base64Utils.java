package com.alsania.utils;

import android.util.Base64;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * A file's bytes as Base64 text (no line breaks), as the army icon is sent.
 */
public class Base64Utils {

    public static String encodeFile(String path) throws IOException {
        return Base64.encodeToString(Files.readAllBytes(new File(path).toPath()), Base64.NO_WRAP);
    }
}
