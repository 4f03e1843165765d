/*
 * Keeps string values as UTF-8 files in one directory, each named by the MD5 hex of its key plus
 * ".entry". The constructor compares a version number with the one stored in a separate file and,
 * when they differ, deletes every entry and records the new number. Each write is followed by a
 * trim that sums the entry sizes and deletes the oldest-modified files until the total fits
 * maxBytes. getValue, setKeyValue and clearKey are synchronized on the cache, and only names
 * ending in the suffix count as entries, so the version file is never wiped or trimmed.
 */
package com.bratedor.objectcache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * String values on disk, one file per key in a folder of their own. A new version empties the
 * folder; when the files pass maxBytes, the least recently written ones go first.
 */
public class DiskCache {
    private static final String VERSION_FILE = "cache.version";
    private static final String SUFFIX = ".entry";
    private static final String UTF8 = "UTF-8";

    private final File directory;
    private final int maxBytes;

    /**
     * maxBytes is compared with summed file lengths, so it is a limit in bytes on disk.
     */
    public DiskCache(File directory, int version, int maxBytes) throws IOException {
        this.directory = directory;
        this.maxBytes = maxBytes;
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        File versionFile = new File(directory, VERSION_FILE);
        // A fresh folder has no version file, and the null read never equals a number, so the
        // first run also clears the folder and writes the version.
        String stored = versionFile.exists() ? read(versionFile) : null;
        if (!String.valueOf(version).equals(stored)) {
            for (File file : entries()) {
                file.delete();
            }
            write(versionFile, String.valueOf(version));
        }
    }

    /** null when the key has no value */
    synchronized String getValue(String key) throws IOException {
        File file = fileOf(key);
        return file.exists() ? read(file) : null;
    }

    synchronized void setKeyValue(String key, String value) throws IOException {
        write(fileOf(key), value);
        // The trim runs after the write, so the new value counts toward the limit, and a value
        // larger than maxBytes by itself is deleted again.
        trim();
    }

    /**
     * Deleting a missing file just returns false, so clearing an absent key does nothing.
     */
    synchronized void clearKey(String key) {
        fileOf(key).delete();
    }

    private void trim() {
        File[] files = entries();
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        if (total <= maxBytes) {
            return;
        }
        // Sorted oldest modification first; rewriting a key gives its file a new time, so recently
        // written keys survive longest.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        // E.g. with maxBytes 100 and entries of 60 (oldest) and 30 bytes, writing 50 bytes gives
        // 140; deleting the 60-byte file leaves 80 and the loop stops.
        for (int i = 0; i < files.length && total > maxBytes; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }

    private File[] entries() {
        File[] files = directory.listFiles();
        if (files == null) {
            return new File[0];
        }
        // Matching files are packed to the front of the same array and only those n are copied
        // out.
        int n = 0;
        for (File file : files) {
            if (file.getName().endsWith(SUFFIX)) {
                files[n++] = file;
            }
        }
        return Arrays.copyOf(files, n);
    }

    /** The key's MD5 in hex names its file, so any key is a safe file name. */
    private File fileOf(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(UTF8));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0 to 255 so that %02x gives two hex digits
                // each, 32 characters in all.
                name.append(String.format("%02x", b & 0xff));
            }
            return new File(directory, name.append(SUFFIX).toString());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String read(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // The whole file is read into memory and decoded as UTF-8, matching how write encodes
            // it.
            return out.toString(UTF8);
        } finally {
            in.close();
        }
    }

    private static void write(File file, String value) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            // FileOutputStream truncates the file first, so the value replaces any older one for
            // the key.
            out.write(value.getBytes(UTF8));
        } finally {
            out.close();
        }
    }
}
