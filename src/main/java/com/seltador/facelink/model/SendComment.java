package com.seltador.facelink.model;

/**
 * Reply to posting a comment (JSON key cid: the new comment's id).
 */
public class SendComment {
    private Integer cid;

    public Integer getCid() {
        return cid;
    }
}
