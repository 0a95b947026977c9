/*
 * Packs a file or a whole directory tree into one ZIP archive. zipFile opens a ZipOutputStream
 * buffered at 1 MB, and addToZip recurses, adding one entry per regular file. The stream is closed
 * in finally even when adding fails.
 */
package com.alsania.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * ZIP压缩工具
 */
public class ZipUtils {

    /**
     * 压缩文件
     *
     * @throws IOException
     */
    public static void zipFile(File srcfile, File descfile)
            throws IOException {
        ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(
                new FileOutputStream(descfile), 1048576));
        try {
            addToZip(srcfile, out, "");
        } finally {
            out.close();
        }
    }

    /**
     * 递归添加文件到压缩包
     *
     * @throws IOException
     */
    private static void addToZip(File file, ZipOutputStream out,
            String parentFile) throws IOException {
        // The root call passes an empty parent, so zipping a directory logs that holds a.txt gives
        // the entry logs/a.txt.
        String name = parentFile + (parentFile.trim().length() == 0 ? "" : File.separator) + file.getName();
        name = new String(name.getBytes("UTF-8"), "UTF-8");
        if (file.isDirectory()) {
            // Directories get no entry of their own, so an empty directory adds nothing to the
            // archive.
            File[] files = file.listFiles();
            for (File file2 : files) {
                addToZip(file2, out, name);
            }
        } else {
            byte[] buf = new byte[1024 * 1024];
            BufferedInputStream  in  = new BufferedInputStream(     
                      new FileInputStream(file), 1048576); 
            try {
                // Each file becomes one entry copied in 1 MB chunks; the input is closed in
                // finally.
                out.putNextEntry(new ZipEntry(name));
                int len;
                while ( (len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
            } finally {
                in.close();
            }
            out.flush();
            out.closeEntry();
        }
    }
}
