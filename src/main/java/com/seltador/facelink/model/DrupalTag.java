package com.seltador.facelink.model;

/**
 * A photo tag from get-tags (JSON keys tag_id, tag_name).
 */
public class DrupalTag {
    private Integer tag_id;
    private String tag_name;

    public Integer getTag_id() {
        return tag_id;
    }

    public void setTag_id(Integer tag_id) {
        this.tag_id = tag_id;
    }

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }
}
