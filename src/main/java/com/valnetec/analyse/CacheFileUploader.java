/*
 * Provides file-system helpers for cached event files, plus the upload callback for one such file.
 * EventUploader creates an instance per upload with the file path and its priority. By then the
 * path has already been taken off its queue, so on failure the callback puts it back at the front
 * of the same list and schedules a retry after the configured interval. On success it deletes the
 * file and, if either queue still holds paths, schedules the next upload one second later.
 */
package com.valnetec.analyse;

import android.os.Environment;

import com.valnetec.net.http.UploadCallback;
import java.io.File;
import java.io.IOException;
import java.util.List;

public class CacheFileUploader implements UploadCallback {
    private String filePath;
    private boolean highLevel;

    public CacheFileUploader() {
    }

    CacheFileUploader(String filePath, boolean isHighLevel) {
        this.filePath = filePath;
        this.highLevel = isHighLevel;
    }

    /**
     * Depth-first walk that adds the absolute path of every non-directory; a directory whose
     * listing returns null contributes nothing.
     */
    public static void collectFiles(File file, List<String> list) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    collectFiles(child, list);
                }
            }
            return;
        }
        list.add(file.getAbsolutePath());
    }

    /**
     * Returns true for an existing non-directory at the path; otherwise it ensures every parent
     * directory exists and creates an empty file. For "/data/c/x.log" the parent is "/data/c". A
     * path without any slash fails.
     */
    public static boolean createFile(String filePath) throws IOException {
        if (checkFileType(filePath, false)) {
            return true;
        }
        int index = filePath.lastIndexOf("/");
        if (index == -1) {
            Logger.d("faild make file 1");
            return false;
        }
        String dirPath = filePath.substring(0, index);
        if (makeDirs(dirPath)) {
            File file = new File(filePath);
            if (file.exists() && file.isFile()) {
                return true;
            }
            Logger.d("make new file " + filePath);
            return file.createNewFile();
        }
        Logger.d("faild make file 2 " + dirPath);
        return false;
    }

    /**
     * isDir chooses which kind counts: true requires a directory, false accepts anything existing
     * that is not one. A missing path is always false.
     */
    public static boolean checkFileType(String filePath, boolean isDir) {
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        }
        if (isDir) {
            return file.isDirectory();
        }
        return !file.isDirectory();
    }

    /**
     * The trailing slash lets callers append a file name directly. Falls back to internal app
     * storage when external storage is not mounted.
     */
    public static String getCacheDir() {
        if (isSdCardMounted()) {
            return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        }
        return AppInfo.getContext().getFilesDir().getAbsolutePath() + "/";
    }

    private static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Non-empty directories are left in place and reported as false; files and empty directories
     * are deleted.
     */
    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        if (file.isDirectory() && file.list().length > 0) {
            return false;
        }
        return file.delete();
    }

    /**
     * Trailing slashes are trimmed, keeping a lone "/". The recursion then climbs to the first
     * existing ancestor and creates each missing level on the way back down.
     */
    private static boolean makeDirs(String filePath) {
        int index;
        while (filePath.endsWith("/") && filePath.length() > 1) {
            filePath = filePath.substring(0, filePath.length() - 1);
        }
        if (checkFileType(filePath, true)) {
            return true;
        }
        index = filePath.lastIndexOf("/");
        if (index == -1) {
            Logger.d("failed to make dir 1 " + filePath);
            return false;
        }
        String dirPath = filePath.substring(0, index);
        if (makeDirs(dirPath)) {
            boolean created = new File(filePath).mkdir();
            if (created) {
                return created;
            }
            Logger.d("failed to make dir 3 " + filePath);
            return created;
        }
        Logger.d("failed to make dir 2 " + dirPath);
        return false;
    }

    @Override
    public void onSuccess(String str) {
        Logger.d("upload file " + this.filePath + " success");
        deleteFile(this.filePath);
        if (!(EventUploader.highLevelFiles.isEmpty() && EventUploader.lowLevelFiles.isEmpty())) {
            UploadScheduler.getInstance().schedule(1000);
        }
    }

    @Override
    public void onFailure() {
        if (this.highLevel) {
            // Index 0 makes this path the next one uploadFiles picks from its list.
            EventUploader.highLevelFiles.add(0, this.filePath);
        } else {
            EventUploader.lowLevelFiles.add(0, this.filePath);
        }
        int retryInterval = UploadConfig.getRetryInterval();
        Logger.d("upload file " + this.filePath + " failed for net， retry in " + retryInterval + " seconds");
        // The retry interval is configured in seconds, while schedule takes milliseconds.
        UploadScheduler.getInstance().schedule(retryInterval * 1000);
    }
}
