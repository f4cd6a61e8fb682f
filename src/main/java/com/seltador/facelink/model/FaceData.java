package com.seltador.facelink.model;

import java.io.Serializable;

/**
 * One detected face of a photo, as the server sends it (JSON keys face_id, x_left, x_right, y_top,
 * y_bottom, confidence, label, x, y). The box is in pixels of the image the face was found in;
 * x and y place the face's name label in the same pixels.
 * <p>
 * The box edges are kept as Double, so fractional pixels such as 100.9 parse, and read back as
 * Integer truncated toward zero (100.9 gives 100): callers put them into int variables and int
 * arithmetic. face_id is a Long, because callers compare it with and pass it as a Long.
 * Serializable, because published photos store their face list as a Java-serialized blob.
 */
public class FaceData implements Serializable {
    private static final long serialVersionUID = 6405627419823176402L;

    private Long face_id;
    private Double x_left;
    private Double x_right;
    private Double y_top;
    private Double y_bottom;
    private Double confidence;
    private String label;
    private Float x;
    private Float y;

    public Long getFace_id() {
        return face_id;
    }

    public Integer getX_left() {
        return toInteger(x_left);
    }

    public void setX_left(Double x_left) {
        this.x_left = x_left;
    }

    public Integer getX_right() {
        return toInteger(x_right);
    }

    public void setX_right(Double x_right) {
        this.x_right = x_right;
    }

    public Integer getY_top() {
        return toInteger(y_top);
    }

    public void setY_top(Double y_top) {
        this.y_top = y_top;
    }

    public Integer getY_bottom() {
        return toInteger(y_bottom);
    }

    public void setY_bottom(Double y_bottom) {
        this.y_bottom = y_bottom;
    }

    public void setConfidence(Double confidence) {
        this.confidence = confidence;
    }

    public String getLabel() {
        return label;
    }

    public Float getX() {
        return x;
    }

    public Float getY() {
        return y;
    }

    /**
     * null stays null; other values are truncated toward zero.
     */
    private static Integer toInteger(Double value) {
        return value == null ? null : value.intValue();
    }
}
