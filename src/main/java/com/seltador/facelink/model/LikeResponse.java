/*
 * Holds the two Integer values of a like reply, like and like_nid, with getters and setters; both
 * stay null until set.
 */
package com.seltador.facelink.model;

public class LikeResponse {
    private Integer like;
    private Integer like_nid;

    public Integer getLike_nid() {
        return like_nid;
    }

    public void setLike_nid(Integer like_nid) {
        this.like_nid = like_nid;
    }

    public Integer getLike() {
        return like;
    }

    public void setLike(Integer like) {
        this.like = like;
    }
}
