/*
 * Mutable data holder for one collection entry with an author: one public field and eight private
 * fields. Each private field has a getter and setter that store and return the value unchanged,
 * with no validation or derived values. The image is kept as a DrupalImg reference, so a getter
 * caller gets the same object that was passed to the setter.
 */
package com.seltador.facelink.model;

public class MyCollection {
    /**
     * Public and without accessors, unlike the other fields, so callers read and write it
     * directly.
     */
    public String facelink_extra;
    private Integer facelink_id;
    private String facelink_title;
    private DrupalImg facelink_img;
    /**
     * The counters and author_uid are boxed Integers that stay null until set, so unboxing one
     * before its setter is called throws NullPointerException.
     */
    private Integer collection_counter;
    private Integer like_counter;
    private Integer author_uid;
    private String author_name;
    private String author_pic;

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

    public void setAuthor_uid(Integer author_uid) {
        this.author_uid = author_uid;
    }

    public Integer getAuthor_uid() {
        return author_uid;
    }

    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public void setAuthor_pic(String author_pic) {
        this.author_pic = author_pic;
    }

    public String getAuthor_pic() {
        return author_pic;
    }
}
