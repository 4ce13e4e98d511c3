/*
 * File helpers rooted at basePath, the storage root that only the constructor copies into a static
 * field, so a FileHelper must be constructed before the static methods resolve relative paths.
 * writeStream, writeStreamWithProgress and writeReaderToFile prepare the directory and file
 * through ensureDir and createFile, then copy data. The two stream writers report running byte
 * totals to WhhyPlayApp. deleteFiles and deleteFilesAndGetSize empty a directory, and the
 * remaining methods check, create or delete single paths. Failures are logged and returned as
 * codes.
 */
package com.garmetec.tool;

import com.garmetec.systemset.AudioTables;
import com.garmetec.systemset.WhhyPlayApp;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

public final class FileHelper {
    private static String basePath;

    public FileHelper() {
        basePath = AudioTables.storageRoot;
    }

    /**
     * Copies is into inPath + outFile in 4096-byte chunks and passes the running total to
     * setVolumeLevel after each chunk. Returns bytes copied, -1 if any step throws, or -2 if the
     * close in finally throws, including a NullPointerException when fos was never opened. The
     * input stream is left open for the caller.
     */
    public static int writeStream(String inPath, String outFile, InputStream is) {
        int sz = 0;
        File toFile = null;
        FileOutputStream fos = null;
        try {
            // ensureDir creates only the last directory level; if a parent is missing, file
            // creation throws and the method returns -1.
            ensureDir(inPath);
            toFile = createFile(inPath + outFile);
            fos = new FileOutputStream(toFile);
            byte[] buffer = new byte[4096];
            int read;
            while ((read = is.read(buffer)) != -1) {
                fos.write(buffer, 0, read);
                sz += read;
                WhhyPlayApp.getInstance().setVolumeLevel(sz);
            }
            fos.flush();
            fos.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            sz = -1;
        } finally {
            try {
                fos.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                sz = -2;
            }
        }
        return sz;
    }

    /**
     * Same copy and return codes as writeStream, but progress is recorded through putPendingEntry
     * under depMicroId and depOrder.
     */
    public static int writeStreamWithProgress(String inPath, String outFile,
            InputStream is, int depMicroId, int depOrder) {
        int sz = 0;
        File toFile = null;
        FileOutputStream fos = null;
        try {
            ensureDir(inPath);
            toFile = createFile(inPath + outFile);
            fos = new FileOutputStream(toFile);
            byte[] buffer = new byte[4096];
            int read;
            while ((read = is.read(buffer)) != -1) {
                fos.write(buffer, 0, read);
                sz += read;
                WhhyPlayApp.getInstance().putPendingEntry(depMicroId, depOrder, sz);
            }
            fos.flush();
            fos.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            sz = -1;
        } finally {
            try {
                fos.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                sz = -2;
            }
        }
        return sz;
    }

    /**
     * Deletes the direct children of basePath + inPath and sums their lengths, each measured
     * before its delete, whether or not that delete succeeds. File.delete does not recurse, so a
     * subdirectory goes only if it is empty. Returns 0 when listFiles gives null, as for a missing
     * path.
     */
    public static long deleteFilesAndGetSize(String inPath) throws IOException {
        long totalSize = 0L;
        File dir = new File(basePath + inPath);
        File[] children = dir.listFiles();
        if (children == null) return totalSize;
        for (File child : children) {
            if (child.exists()) {
                totalSize += child.length();
                System.out.println(
                        "\u5220\u9664\u6587\u4ef6" + child.getName() + " \u5927\u5c0f "
                                + child.length());
                child.delete();
            }
        }
        return totalSize;
    }

    /**
     * Copies reader line by line, ending every line, including the last, with the platform line
     * separator. Returns the file, or null on failure; the reader is not closed here.
     */
    public static File writeReaderToFile(String inPath, String outFile,
            BufferedReader reader) {
        File toFile = null;
        BufferedWriter writer = null;
        try {
            ensureDir(inPath);
            toFile = createFile(inPath + outFile);
            writer = new BufferedWriter(new FileWriter(toFile));
            String line;
            while ((line = reader.readLine()) != null) {
                writer.write(line);
                writer.newLine();
            }
            writer.flush();
        } catch (Exception ex) {
            ex.printStackTrace();
            toFile = null;
        } finally {
            try {
                writer.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return toFile;
    }

    /**
     * Same directory sweep as deleteFilesAndGetSize, without summing sizes.
     */
    public static void deleteFiles(String inPath) {
        String deletePath = basePath + inPath;
        File dir = new File(deletePath);
        File[] children = dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            if (child.exists()) {
                System.out.println("\u5220\u9664\u6587\u4ef6:" + child.getName());
                child.delete();
            }
        }
    }

    /**
     * Creates one directory level under basePath; an existing directory is left as it is.
     */
    public static void createDir(String path) {
        File dir = new File(basePath + path);
        if (!dir.exists()) dir.mkdir();
    }

    public static void deleteFile(String path) {
        String deletePath = basePath + path;
        File toDelete = new File(deletePath);
        if (toDelete.exists()) toDelete.delete();
    }

    /** Closes a stream that may be null; a failure to close is only logged. */
    public static void closeQuietly(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            }
            catch(IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean fileExists(String path) {
        String checkPath = basePath + path;
        File toCheck = new File(checkPath);
        return toCheck.exists();
    }

    // Paths containing "sdcard" after the first character or starting with basePath are used as-is, others are relative to basePath.
    private static File ensureDir(String path) {
        File dir;
        if (path.indexOf("sdcard") <= 0 && !path.startsWith(basePath)) {
            dir = new File(basePath + path);
        } else {
            dir = new File(path);
        }
        // The mkdir result is ignored, so an existing directory is accepted.
        dir.mkdir();
        return dir;
    }

    private static File createFile(String path) throws IOException {
        File file;
        if (path.indexOf("sdcard") <= 0 && !path.startsWith(basePath)) {
            file = new File(basePath + path);
        } else {
            file = new File(path);
        }
        // createNewFile does nothing when the file exists; callers then open it with
        // FileOutputStream or FileWriter, which truncate it.
        file.createNewFile();
        return file;
    }
}
