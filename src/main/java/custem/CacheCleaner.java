/*
 * Measures and empties the app's internal and external cache directories. Both methods walk each
 * directory tree recursively. The external one is included only when the platform reports it, and
 * the total byte count is turned into a two-decimal string in binary units.
 */
package custem;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 缓存大小统计与清除：内部缓存目录和外部缓存目录
 */
public class CacheCleaner {

    /**
     * 两个缓存目录的总大小，如 "0B"、"12.50KB"、"3.20MB"
     */
    public static String getCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        // getExternalCacheDir returns null when shared storage is not available, so that tree is
        // skipped instead of dereferenced.
        if (context.getExternalCacheDir() != null) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    /**
     * 删掉两个缓存目录里的全部内容，目录本身留着
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (context.getExternalCacheDir() != null) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        // listFiles returns null for an unreadable directory or an I/O error; that directory is
        // left alone.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Children are removed first because File.delete fails on a directory that still
                // has entries.
                deleteContents(file);
            }
            file.delete();
        }
    }

    private static long getFolderSize(File file) {
        // Files contribute their length; a path that no longer exists is not a directory, and
        // File.length gives 0 for it.
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static String getFormatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        // Example: 1,572,864 bytes gives 1536.0 KB, one loop pass divides that to 1.5, and the
        // result is "1.50MB".
        double value = size / 1024.0;
        int unit = 0;
        // The unit index stops at TB, so larger totals stay in TB with a value above 1024.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // HALF_UP at two places turns, for instance, 12.499 into 12.50; toPlainString keeps
        // scientific notation out of the text.
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).toPlainString() + units[unit];
    }
}
