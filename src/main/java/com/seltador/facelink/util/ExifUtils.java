/*
 * Reads the GPS tags of an image file through ExifInterface and turns them into signed decimal
 * degrees, either as a Location or written into a PublishPhotoParam with the camera model. Both
 * readers share parseDms, whose failure value 999 makes each reader give up when a coordinate
 * exceeds 180. copyExif moves the GPS tags, date-time and model between two ExifInterface objects.
 */
package com.seltador.facelink.util;

import android.content.Context;
import android.location.Location;
import android.media.ExifInterface;
import android.text.TextUtils;

import com.seltador.facelink.model.PublishPhotoParam;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 *
 * 读取\写入照片的第一点:
 * 1. Location. 使用android.location.Location.
 * 2. exif...
 */

public class ExifUtils {
    /**
     * Returns null when the file can't be read or either coordinate fails to parse; otherwise
     * south latitudes and west longitudes come back negative, e.g. 33.5 with ref "S" gives -33.5.
     */
    public static Location readLocation(String filename) {

        try {
            ExifInterface exifInterface = new ExifInterface(filename);
            String latitude = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
            String longitude = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
            String latitudeRef = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
            String longitudeRef = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);


            double latitudeDouble = parseDms(latitude);
            // parseDms yields 999 when nothing could be parsed, and this bound turns that into a
            // null result.
            if (latitudeDouble > 180) {
                return null;
            }

            double longitudeDouble = parseDms(longitude);
            if (longitudeDouble > 180) {
                return null;
            }

            if (latitudeRef.contains("S")) {
                latitudeDouble = -latitudeDouble;
            }
            if (longitudeRef.contains("W")) {
                longitudeDouble = -longitudeDouble;
            }
            Location location = new Location("exif");
            location.setLatitude(latitudeDouble);
            location.setLongitude(longitudeDouble);

            return location;

        } catch (IOException e) {
        }

        return null;
    }
    /**
     * Fills pic_latitude, pic_longitude and device in param only when both coordinates parse; on
     * an unreadable file or a bad coordinate it returns with param unchanged.
     */
    public static void writePhotoGps(Context context, String imageFullPath, PublishPhotoParam param) {
        try {
            ExifInterface exifInterface = new ExifInterface(imageFullPath);
            //解析pic_latitude,和,pic_longitude,放到param中.
            double latitudeDouble = parseDms(exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE));
            if (latitudeDouble > 180) {
                return;
            }

            double longitudeDouble = parseDms(exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE));
            if (longitudeDouble > 180) {
                return;
            }

            String latitudeRef = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
            String longitudeRef = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);

            if (latitudeRef.contains("S")) {
                latitudeDouble = -latitudeDouble;
            }
            if (longitudeRef.contains("W")) {
                longitudeDouble = -longitudeDouble;
            }

            String model = exifInterface.getAttribute(ExifInterface.TAG_MODEL);

            // The pattern and US symbols give six decimals with a dot separator, so Double.valueOf
            // can parse the text under any device locale; e.g. 40.4461444 becomes "40.446144".
            DecimalFormat decimalFormat = new DecimalFormat("#.000000", DecimalFormatSymbols.getInstance(Locale.US));

            param.pic_latitude = Double.valueOf(decimalFormat.format(latitudeDouble));
            param.pic_longitude = Double.valueOf(decimalFormat.format(longitudeDouble));
            param.device = model;

        } catch (IOException e) {
        }
    }

    // 解析失败时返回已累加的部分,完全失败返回999
    private static double parseDms(String dms) {
        // Expects three comma-separated rationals, degrees, minutes and seconds, each as
        // numerator/denominator; e.g. "40/1,26/1,4612/100" gives 40 + 26/60 + 46.12/3600 =
        // 40.4461444.
        double converted = 999;
        // A null dms throws before anything is added, so it also ends at 999.
        try {
            String[] parts = dms.split(",", 3);
            String[] degParts = parts[0].split("/", 2);
            // This overwrites the 999 start value, so once degrees parse the sentinel is gone even
            // if minutes or seconds fail.
            converted = new Double(degParts[0]) / new Double(degParts[1]);

            String[] minParts = parts[1].split("/", 2);
            converted += new Double(minParts[0]) / new Double(minParts[1]) / 60;

            String[] secParts = parts[2].split("/", 2);
            converted += new Double(secParts[0]) / new Double(secParts[1]) / 3600;
        } catch (Exception e) {
        }

        return converted;
    }

    /**
     * Skips tags that are empty in the source so values already in newExif are not blanked.
     * Nothing is written to disk here; the caller has to call saveAttributes on newExif.
     */
    public static void copyExif(ExifInterface oldExif, ExifInterface newExif) {
        if (oldExif == null || newExif == null) {
            return;
        }

        String latitude = oldExif.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
        if (!TextUtils.isEmpty(latitude)) {
            newExif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, latitude);
        }
        String longitude = oldExif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
        if (!TextUtils.isEmpty(longitude)) {
            newExif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, longitude);
        }
        String latitudeRef = oldExif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
        if (!TextUtils.isEmpty(latitudeRef)) {
            newExif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, latitudeRef);
        }
        String longitudeRef = oldExif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);
        if (!TextUtils.isEmpty(longitudeRef)) {
            newExif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, longitudeRef);
        }
        String dateTime = oldExif.getAttribute(ExifInterface.TAG_DATETIME);
        if (!TextUtils.isEmpty(dateTime)) {
            newExif.setAttribute(ExifInterface.TAG_DATETIME, dateTime);
        }
        String model = oldExif.getAttribute(ExifInterface.TAG_MODEL);
        if (!TextUtils.isEmpty(model)) {
            newExif.setAttribute(ExifInterface.TAG_MODEL, model);
        }
    }
}
