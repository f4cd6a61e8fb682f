/*
 * Plain holder for an image upload reply: nid, fid, a success flag, a message and an array of
 * FaceData.
 */
package com.seltador.facelink.model;

import java.io.Serializable;

public class DrupalImageUploadResponse implements Serializable {
    private static final long serialVersionUID = 5213230387175987834L;

    public Integer nid;
    public Integer fid;
    public Integer success;
    public String msg;
    public FaceData[] facephoto;
}
