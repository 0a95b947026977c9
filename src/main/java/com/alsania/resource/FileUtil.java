package com.alsania.resource;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Keeps serialisable objects in files under the app's private files directory.
 */
public class FileUtil {

    private static File file(String name) {
        Context c = com.blankj.utilcode.util.Utils.getApp();
        return new File(c.getFilesDir(), name);
    }

    /** The object stored under name, or null when there is none or it cannot be read. */
    public static Object getObject(String name) {
        File f = file(name);
        if (!f.exists()) return null;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean saveObject(String name, Serializable object) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(name)))) {
            out.writeObject(object);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
