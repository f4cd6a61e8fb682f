/*
 * Mutable data holder for one photo: the same id, title, image and counter fields as MyCollection,
 * without the author fields, plus a list of FaceData. Each private field has a getter and setter
 * that store and return the value as given.
 */
package com.seltador.facelink.model;

import java.util.List;

public class MyPhoto {
    /**
     * Public and without accessors, so it is read and written directly.
     */
    public String facelink_extra;
    private Integer facelink_id;
    private String facelink_title;
    private DrupalImg facelink_img;
    private Integer collection_counter;
    private Integer like_counter;
    /**
     * The list reference is stored and returned as is, so the setter's caller and any getter
     * caller share one list; it is null until set.
     */
    private List<FaceData> faceData;

    public void setFacelink_id(Integer facelink_id) {
        this.facelink_id = facelink_id;
    }

    public Integer getFacelink_id() {
        return facelink_id;
    }

    public void setFacelink_title(String facelink_title) {
        this.facelink_title = facelink_title;
    }

    public String getFacelink_title() {
        return facelink_title;
    }

    public void setFacelink_img(DrupalImg facelink_img) {
        this.facelink_img = facelink_img;
    }

    public DrupalImg getFacelink_img() {
        return facelink_img;
    }

    public void setCollection_counter(Integer collection_counter) {
        this.collection_counter = collection_counter;
    }

    public Integer getCollection_counter() {
        return collection_counter;
    }

    public void setLike_counter(Integer like_counter) {
        this.like_counter = like_counter;
    }

    public Integer getLike_counter() {
        return like_counter;
    }

    public List<FaceData> getFaceData() {
        return faceData;
    }

    public void setFaceData(List<FaceData> faceData) {
        this.faceData = faceData;
    }
}
