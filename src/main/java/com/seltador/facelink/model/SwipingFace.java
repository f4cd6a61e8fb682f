/*
 * Holds one face entry, an Integer id, a name, an Integer group id and an Integer number, through
 * plain getters and setters that do no checks; unset Integers read as null.
 */
package com.seltador.facelink.model;

public class SwipingFace {
    private Integer face_id;
    private String name;
    private Integer group_id;
    private Integer number;

    public void setFace_id(Integer face_id) {
        this.face_id = face_id;
    }

    public Integer getFace_id() {
        return face_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setGroup_id(Integer group_id) {
        this.group_id = group_id;
    }

    public Integer getGroup_id() {
        return group_id;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public Integer getNumber() {
        return number;
    }
}
