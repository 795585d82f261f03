/*
 * Saves a bitmap as PNG to one fixed file, net_info.png, directly in a WiFiData directory on
 * external storage. It first creates that directory and its images and saves subdirectories. The
 * constructor computes the path even when directory creation fails, so the error only surfaces
 * from saveBitmap, which retries ensureDirectories before writing. writePng replaces any existing
 * file and throws AppException instead of returning false.
 */
package com.beldetor.util;

import android.graphics.Bitmap;
import android.os.Environment;

import com.beldetor.exceptions.AppException;
import com.beldetor.exceptions.DirectoryException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapSaver {

    private File storageDir;
    private File imagesDir;
    private File savesDir;
    private String filePath;

    public BitmapSaver() {
        try {
            // A DirectoryException is ignored here; storageDir is assigned before any throw, so
            // filePath below is still set.
            ensureDirectories();
        } catch (DirectoryException e) {
        }
        filePath = storageDir.getAbsolutePath() + File.separator + "net_info.png";
    }

    public void ensureDirectories() throws DirectoryException {
        File externalDir = Environment.getExternalStorageDirectory();
        storageDir = new File(externalDir, "WiFiData");
        imagesDir = new File(storageDir.getAbsolutePath(), "images");
        savesDir = new File(storageDir.getAbsolutePath(), "saves");
        // The exists check comes first because mkdirs returns false for a directory that already
        // exists.
        if (!(storageDir.exists())) {
            if (!(storageDir.mkdirs())) {
                throw new DirectoryException("Cannot create main sGraph directory");
            }
        }
        if (!(imagesDir.exists())) {
            if (!(imagesDir.mkdirs())) {
                throw new DirectoryException("Cannot create sGraph image directory");
            }
        }
        if (!(savesDir.exists())) {
            if (!(savesDir.mkdirs())) {
                throw new DirectoryException("Cannot create sGraph saved directory");
            }
        }
    }

    public void saveBitmap(Bitmap bitmap) throws AppException {
        ensureDirectories();
        writePng(filePath, bitmap);
    }

    public String getFilePath() {
        return filePath;
    }

    private boolean writePng(String strFileName, Bitmap bitmap) throws AppException {
        if ((strFileName == null) || (bitmap == null)) {
            throw new AppException("Null strFileName or bitmap");
        }
        File newFile = new File(strFileName);
        if (newFile.exists()) {
            if (!newFile.delete()) {
                throw new AppException("Cannot delete file while overwriting.");
            }
        }
        boolean created = false;
        try {
            // createNewFile returns false or throws if creation fails; either way created stays
            // false.
            created = newFile.createNewFile();
        } catch (IOException ignore) {
        }
        OutputStream stream = null;
        boolean saved = false;
        try {
            stream = new FileOutputStream(newFile);
            // Quality 100 is ignored for PNG, which is lossless.
            saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        } catch (Exception ignore) {
        } finally {
            if (stream != null) {
                try {
                    stream.flush();
                    stream.close();
                    stream = null;
                } catch (IOException ignore) {
                } finally {
                    // Reached only when flush or close threw and left stream set; close is tried
                    // once more.
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException ignore) {
                        }
                        stream = null;
                    }
                }
            }
        }
        // Throws unless the file was newly created and compress reported success.
        if (!(created && saved)) {
            throw new AppException("Unknown exception while saving bitmap PNG");
        }
        // This is the only return, so a caller never sees false.
        return true;
    }
}
