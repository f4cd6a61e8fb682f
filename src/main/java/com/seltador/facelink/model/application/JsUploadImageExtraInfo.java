/*
 * Extends DrupalImageUploadResponse with an Integer nid, two double coordinates that default to
 * 0.0 when unset, and a FacelinkExtra reference.
 */
package com.seltador.facelink.model.application;

import com.seltador.facelink.model.DrupalImageUploadResponse;
import com.seltador.facelink.model.FacelinkExtra;

import java.io.Serializable;

/**
 * 上传图片到 JS 需要的额外信息
 */
@SuppressWarnings("unused")
public class JsUploadImageExtraInfo extends DrupalImageUploadResponse implements Serializable {
    public Integer nid;
    public double latitude;
    public double longitude;
    public FacelinkExtra facelinkExtra;
}
