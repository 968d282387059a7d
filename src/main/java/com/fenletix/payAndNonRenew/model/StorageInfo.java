/*
 * Reports free and total space of the data partition as human-readable strings.
 */
package com.fenletix.payAndNonRenew.model;

import android.os.Environment;
import android.os.StatFs;

public class StorageInfo {

    public static String getAvailableSpace() {
        StatFs stat = new StatFs( Environment.getDataDirectory().getPath() );
        // Casting both factors to long keeps the product from overflowing int: 4096-byte blocks
        // times 1,000,000 blocks is 4,096,000,000.
        long bytesAvailable = (long) stat.getBlockSize() * (long) stat.getAvailableBlocks();
        return formatSize(bytesAvailable);
    }

    public static String getTotalSpace() {
        StatFs stat = new StatFs( Environment.getDataDirectory().getPath() );
        long bytesTotalSpace = (long) stat.getBlockSize() * (long) stat.getBlockCount();
        return formatSize(bytesTotalSpace);
    }

    /**
     * Divides by 1024 at most twice with truncation, so MB is the largest unit: 5,000,000 gives
     * 4882 KB, then "4 MB"; below 1024 the suffix is empty.
     */
    public static String formatSize(long size) {
        String suffix = "";

        if (size >= 1024) {
            suffix = "KB";
            size /= 1024;
            if (size >= 1024) {
                suffix = "MB";
                size /= 1024;
            }
        }

        return String.format("%,d %s", size, suffix);
    }
}
