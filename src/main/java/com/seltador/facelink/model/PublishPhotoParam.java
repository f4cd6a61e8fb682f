/*
 * Bundles the values for one photo publish request as public fields with no accessors or logic.
 * Coordinates appear both as a Long pair and as Double pairs, and nothing here keeps them
 * consistent.
 */
package com.seltador.facelink.model;

@SuppressWarnings({"unused", "WeakerAccess"})
public class PublishPhotoParam {
    public String title;
    public String type;
    public Integer app;
    public String device;
    public Integer file_id;
    public Long latitude;
    public Long longitude;
    public Double author_latitude;
    public Double author_longitude;
    public Double pic_latitude;
    public Double pic_longitude;
    public Integer nid;
    public String position;
    public FacelinkExtra extra;
    public Double similarity;
    public Integer related_nid;
    public String tag_ids;
    public String labels;
}
