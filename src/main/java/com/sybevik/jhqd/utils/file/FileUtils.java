/*
 * Static helpers for external storage state, recursive delete, copy, rename and a readable folder
 * size. deleteFile and sdCardSize walk directory trees depth first through private recursive
 * methods. copyFile and renameFile report failure by returning null instead of throwing.
 */
package com.sybevik.jhqd.utils.file;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;

/**
 * 文件操作
 */
public class FileUtils {

    /**
     * SD卡是否可用
     */
    public static boolean isSDCardEnable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 删除文件，是文件夹时连同其中内容一起删除
     */
    public static void deleteFile(String path) {
        if (path == null || path.length() == 0) {
            return;
        }
        deleteFile(new File(path));
    }

    private static void deleteFile(File file) {
        if (!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // listFiles returns null when a directory cannot be read, and such a folder keeps its
            // contents.
            if (files != null) {
                for (File f : files) {
                    deleteFile(f);
                }
            }
        }
        // Children go first because File.delete fails on a non-empty directory. Its boolean result
        // is ignored, so a failed delete goes unreported.
        file.delete();
    }

    /**
     * 复制文件到 newPath，失败返回 null
     */
    public static File copyFile(File file, String newPath) {
        File newFile = new File(newPath);
        // Missing parent folders of the target are created so FileOutputStream can open it.
        if (newFile.getParentFile() != null && !newFile.getParentFile().exists()) {
            newFile.getParentFile().mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(file);
            out = new FileOutputStream(newFile);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return newFile;
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 把 path 所在文件夹里的 oldName 改名为 newName，失败返回 null
     */
    public static File renameFile(String path, String oldName, String newName) {
        // Equal names return null even when the file exists. An existing target also returns null,
        // so this never overwrites.
        if (oldName.equals(newName)) {
            return null;
        }
        File file = new File(path);
        // Only the parent folder of path is used, so path itself need not name an existing file.
        File dir = file.getParentFile();
        File oldFile = new File(dir, oldName);
        File newFile = new File(dir, newName);
        if (!oldFile.exists() || newFile.exists()) {
            return null;
        }
        return oldFile.renameTo(newFile) ? newFile : null;
    }

    /**
     * 文件夹大小，如 "1.25M"
     */
    public static String sdCardSize(String path) {
        long size = getSize(new File(path));
        DecimalFormat df = new DecimalFormat("0.00");
        // Units step by 1024. 500 bytes gives "500B", and 1310720 gives 1310720 / 1048576 =
        // "1.25M". Only the B case has no decimals.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "K";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "M";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "G";
    }

    private static long getSize(File file) {
        if (!file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            // A file adds its length, while a missing path or unreadable folder adds 0.
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getSize(f);
            }
        }
        return size;
    }
}
