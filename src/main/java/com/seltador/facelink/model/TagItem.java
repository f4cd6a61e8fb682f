package com.seltador.facelink.model;

/**
 * A tag placed on a photo: its name, id and type, its side and its position (x, y). left (the
 * default) means the tag sits in the left half of the photo, so its text runs to the right of its
 * point; false puts the text to the left of the point.
 */
public class TagItem {
    private String name;
    private long id;
    private int type;
    private boolean left = true;
    private int x;
    private int y;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isLeft() {
        return left;
    }

    public void setLeft(boolean left) {
        this.left = left;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }
}
