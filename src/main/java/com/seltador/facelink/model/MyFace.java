/*
 * Holds one face entry, an Integer id, location and label strings and an Integer number, through
 * plain getters and setters that do no checks; unset Integers read as null.
 */
package com.seltador.facelink.model;

public class MyFace {
    private Integer face_id;
    private String location;
    private String label;
    private Integer number;

    public void setFace_id(Integer face_id) {
        this.face_id = face_id;
    }

    public Integer getFace_id() {
        return face_id;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocation() {
        return location;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public Integer getNumber() {
        return number;
    }
}
