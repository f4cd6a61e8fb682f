package com.seltador.facelink.model;

/**
 * The signed-in user inside Login. LoginStore.parseLogin sets uid and name only, so picture
 * stays null.
 */
public class User {
    private Integer uid;
    private String name;
    private String picture;

    public Integer getUid() {
        return uid;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }
}
