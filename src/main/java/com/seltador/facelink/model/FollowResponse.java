/*
 * Holds the two Integer values of a follow reply, follow and follow_nid, with getters and setters;
 * both stay null until set.
 */
package com.seltador.facelink.model;

public class FollowResponse {
    private Integer follow;
    private Integer follow_nid;

    public Integer getFollow_nid() {
        return follow_nid;
    }

    public void setFollow_nid(Integer follow_nid) {
        this.follow_nid = follow_nid;
    }

    public Integer getFollow() {
        return follow;
    }

    public void setFollow(Integer follow) {
        this.follow = follow;
    }
}
