package com.seltador.facelink.model;

/**
 * A local image bucket: its display name and the path of one of its images, shown as the cover.
 */
public class Album {
    public String name;
    public String cover;

    public Album(String name, String path) {
        this.name = name;
        this.cover = path;
    }
}
