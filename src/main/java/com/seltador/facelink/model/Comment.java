/*
 * Mutable holder with a getter and setter for each of its five fields. The field names are the
 * JSON keys, so they keep the snake case.
 */
package com.seltador.facelink.model;

/**
 * One comment on a photo (JSON keys comment_id, comment, created_time, author_name, author_pic).
 */
public class Comment {
    private Integer comment_id;
    private String comment;
    private String created_time;
    private String author_name;
    private String author_pic;

    /**
     * Boxed, so a reply without comment_id gives null here, and unboxing that into an int throws
     * NullPointerException.
     */
    public Integer getComment_id() {
        return comment_id;
    }

    public void setComment_id(Integer comment_id) {
        this.comment_id = comment_id;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * The server's time text is kept as sent, without parsing.
     */
    public String getCreated_time() {
        return created_time;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
    }

    public String getAuthor_pic() {
        return author_pic;
    }

    public void setAuthor_pic(String author_pic) {
        this.author_pic = author_pic;
    }
}
