/*
 * Plain holder for group_id, number, face_id and name, with a getter and a setter for each.
 */
package com.seltador.facelink.model;

public class FaceSwipingOrder {
    private Integer group_id;
    private Integer number;
    private Integer face_id;
    private String name;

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

    @Override
    public String toString() {
        return "FaceSwipingOrder{" +
                "group_id=" + group_id +
                ", number=" + number +
                ", face_id=" + face_id +
                ", name='" + name + '\'' +
                '}';
    }
}
