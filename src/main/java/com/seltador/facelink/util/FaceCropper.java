/*
 * Cuts a face out of a bitmap using a FaceData box widened by a padding, and turns a possibly null
 * Integer into a string.
 */
package com.seltador.facelink.util;

import android.graphics.Bitmap;

import com.seltador.facelink.model.FaceData;

public class FaceCropper {
    public static int cropPadding=10;
    public static Bitmap cropFace(Bitmap photo, FaceData faceData, int cropPadding){
        int photoWidth=photo.getWidth();
        int photoHeight=photo.getHeight();

        int x_left=faceData.getX_left();
        int y_bottom=faceData.getY_bottom();
        int x_right=faceData.getX_right();
        int y_top=faceData.getY_top();

        // Each side is padded only when the padded edge stays inside the photo; e.g. with padding
        // 10, x_left 8 stays 8 while x_left 30 becomes 20.
        if(x_left>cropPadding)x_left=x_left-cropPadding;
        if(x_right+cropPadding<photoWidth)x_right=x_right+cropPadding;
        if(y_top>cropPadding)y_top=y_top-cropPadding;
        if(y_bottom+cropPadding<photoHeight)y_bottom=y_bottom+cropPadding;


        return Bitmap.createBitmap( photo, x_left,y_top,x_right-x_left,y_bottom-y_top);
    }

    public static String integerToString(Integer num) {
        if(num == null) {
            return "";
        }
        return num.toString();
    }
}
