// Stand-in for the object storage library that util/CacheManager calls under com.a.a (its real
// name can't be told): the disk cache, one file a key in a folder, kept within a size cap.
package com.a.a;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;

public class c_2 {
    private final File folder;
    private final long maxSize;

    public c_2(File folder, int appVersion, long maxSize) {
        this.folder = new File(folder, String.valueOf(appVersion));
        this.maxSize = maxSize;
    }

    /** Writes the text under the key, dropping the oldest other entries past the size cap. */
    void write(String key, String text) throws IOException {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        if (data.length > maxSize) {
            throw new IOException("entry of " + data.length + " bytes is over the cache size " + maxSize);
        }
        folder.mkdirs();
        File file = new File(folder, key);
        Files.write(file.toPath(), data);
        File[] entries = folder.listFiles();
        Arrays.sort(entries, Comparator.comparingLong(File::lastModified));
        long size = 0;
        for (File entry : entries) size += entry.length();
        for (File entry : entries) {
            if (size <= maxSize) break;
            if (!entry.equals(file)) {
                size -= entry.length();
                entry.delete();
            }
        }
    }

    /** The text kept under the key, or null */
    String read(String key) throws IOException {
        File file = new File(folder, key);
        return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
    }
}
