package com.seltador.facelink.model;

import java.io.Serializable;

/**
 * Image object of a photo (JSON key src: the image URL). Serializable because the photo models
 * that hold it are.
 */
public class DrupalImg implements Serializable {
    private static final long serialVersionUID = 3150986520674125913L;

    private String src;

    public String getSrc() {
        return src;
    }
}
