/*
 * Builds photo file names from the current time.
 */
package com.seltador.facelink.util;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *
 * 获取各种地方的照片绝对路径
 *
 *
 */
public class PhotoFiles {
    private static final String TAG = PhotoFiles.class.getSimpleName();
    private String dcimDir = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM
            + File.separator;


    /**
     * 根据系统时间、前缀产生一个文件名
     */
    public static String generateFileName() {
        // The name is "IMG_" plus year, month and day, an underscore, then hour, minute and second
        // in the default time zone, so two calls within one second return the same name.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        return "IMG_" + dateFormat.format(date);
    }


    
}
