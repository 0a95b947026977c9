/*
 * Provides file helpers: deleting a directory's contents recursively, and copying an asset file or
 * an asset directory tree into a target path. copyAssets treats an asset path with a non-empty
 * listing as a directory and recurses; otherwise it streams that single asset through copyStream.
 * copyStream never overwrites an existing destination and deletes a partly written one.
 */
package app.util2;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils2 {

    /**
     * Only the contents are removed; dir itself is kept. The method returns true whether or not
     * each delete succeeded.
     */
    public static boolean deleteDirectory(File dir) {
        if (!dir.exists()) {
            return true;
        }
        for (File file : dir.listFiles()) {
            if (file.isDirectory()) {
                deleteDirectory(file);
                file.delete();
            } else if (file.exists()) {
                file.delete();
            }
        }
        return true;
    }

    /**
     * 拷贝assets中的文件
     */
    public static void copyAssets(AssetManager assetManager, String fileName, String mToPath) throws IOException {
        // An asset directory with no entries counts as a file here, so the code tries to open it
        // as an asset.
        if (isAssetDirectory(assetManager, fileName)) {
            File out = new File(mToPath + File.separator + fileName);
            if (!out.exists() && !out.mkdirs()) {
                throw new IllegalStateException("mkdir failed");
            }
            for (String inner : assetManager.list(fileName)) {
                String pName = "-- 开始下载文件 " + inner + "     ";
                copyAssets(assetManager, fileName + "/" + inner, mToPath);
            }
        } else {
            InputStream is = assetManager.open(fileName);
            try {
                copyStream(is, new File(mToPath, fileName));
            } finally {
                is.close();
            }
        }
    }


    public static void copyStream(InputStream in, File dst) throws IOException {
        // Skipping existing files makes repeated copies cheap, but a stale file is never
        // refreshed.
        if (dst.exists()) {
            return;
        }

        // 若不存在文件夹，则新建
        File parent = dst.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = new FileOutputStream(dst);
        boolean done = false;
        try {
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) >= 0) {
                out.write(buf, 0, len);
            }
            done = true;
        } finally {
            out.flush();
            try {
                // A failed sync is ignored; the data has already been flushed.
                out.getFD().sync();
            } catch (IOException e) {
            }
            try {
                out.close();
            } finally {
                // Only a copy that did not reach done is deleted, so an interrupted read leaves no
                // partial file behind.
                if (!done) {
                    dst.delete();
                }
            }
        }
    }

    public static boolean isAssetDirectory(AssetManager am, String path) {
        try {
            String list[] = am.list(path);
            return list != null && list.length > 0;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
