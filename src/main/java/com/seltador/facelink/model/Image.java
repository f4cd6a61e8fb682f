package com.seltador.facelink.model;

import android.graphics.Bitmap;

/**
 * One picture in a grid or strip: a gallery image, a file of the app's album or a face crop.
 * path is a file path or a URL; width and height (pixels) are null when unknown; bitmap is set
 * only for locally cropped faces.
 */
public class Image {
    public long id;
    public String name;
    public String path;
    public boolean isSelected;
    public Integer width;
    public Integer height;
    public Bitmap bitmap;

    public Image() {
    }

    public Image(long id, String name, String path, boolean isSelected) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.isSelected = isSelected;
    }

    public Image(long id, String name, String path, boolean isSelected, Integer width, Integer height) {
        this(id, name, path, isSelected);
        this.width = width;
        this.height = height;
    }
}
