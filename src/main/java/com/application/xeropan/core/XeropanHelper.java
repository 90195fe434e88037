/*
 * Static helpers: a StatFs free-space reading in whole megabytes, extraction of an 11-character
 * YouTube video id from a URL by regex, and a view background setter. The first two log their
 * results through XLog.
 */
package com.application.xeropan.core;

import android.graphics.drawable.Drawable;
import android.os.StatFs;
import android.view.View;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XeropanHelper {

    /**
     * @return free external memory for the specified location in MB, or -1 on failure
     */
    public static long getFreeExternalMemory(String location) {
        StatFs stat;
        long freeMB = 0;
        try {
            stat = new StatFs(location);
            long blockSize = stat.getBlockSizeLong();
            long availableBlocks = stat.getAvailableBlocksLong();
            // Integer division truncates: 5000 free blocks of 4096 bytes is 20,480,000 bytes,
            // which gives 19.
            freeMB = availableBlocks * blockSize / (1024 * 1024);
        } catch (Exception e) {
            // Any failure, such as a bad path, returns -1 without logging, so 0 is a real reading
            // below one megabyte.
            return -1;
        }
        XLog.i("XeropanHelper", location + " free space: " + freeMB);
        return freeMB;
    }


    public static String getYoutubeVideoId(String youtubeUrl) {
        XLog.i("YT:", "youtubeUrl :  " + youtubeUrl);
        String video_id = "";
        // Returns an empty string for null, blank or non-http input, for a URL with no match, and
        // for a candidate that is not 11 characters long.
        if (youtubeUrl != null && youtubeUrl.trim().length() > 0 && youtubeUrl.startsWith("http")) {

            String expression = "^.*((youtu.be\\/)"
                    + "|(v\\/)"
                    + "|(\\/u\\/w\\/)" + "|(embed\\/)"
                    + "|(watch\\?))\\??(v=)?"
                    + "([^#\\&\\?]*).*"; // trailing part may hold other parameters like start=116s

            Pattern pattern = Pattern.compile(expression,
                    Pattern.CASE_INSENSITIVE);

            Matcher matcher = pattern.matcher(youtubeUrl);
            if (matcher.matches()) {
                // Group 8 is the id after the path marker and the optional v=; for
                // watch?v=abcdefghijk&t=5 it is abcdefghijk, stopping at the ampersand.
                String groupIndex1 = matcher.group(8);
                XLog.i("YT:", "groupIndex1: " + groupIndex1);
                if (groupIndex1 != null && groupIndex1.length() == 11) {
                    video_id = groupIndex1;
                }
            }
            XLog.i("YT:", "getYoutubeVideoId: " + video_id);
        }
        return video_id;
    }

    public static void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }

}
