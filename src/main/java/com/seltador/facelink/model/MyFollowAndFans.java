/*
 * Carries one user profile record: uid, head picture, background reference, address, sex, nick
 * name, phone, a flag, several Integer counts and an update time string. Every field has a getter
 * and setter that pass the value straight through, with no checks, conversion or derived values.
 * The numeric fields are boxed, so an unset count reads as null rather than 0, and callers doing
 * arithmetic must handle that.
 */
package com.seltador.facelink.model;

public class MyFollowAndFans {
    /**
     * No access modifier, so classes in com.seltador.facelink.model can read and write these
     * fields directly, bypassing the accessors.
     */
    Integer uid;
    String head_pic;
    Integer background_fid;
    String address;
    String sex;
    String nick_name;
    /**
     * Kept as a raw Integer; no value range is checked or interpreted here.
     */
    Integer is_flag;
    String cell_phone;
    Integer like_num;
    Integer node_num;
    /**
     * Stored as an unparsed String, so any date format is accepted and comparing two values
     * compares text, not time.
     */
    String update_time;
    /**
     * The two follow counts are independent fields; nothing here keeps them consistent with each
     * other or with node_num and like_num.
     */
    Integer follow_user_num;
    Integer user_follow_num;

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public Integer getUid() {
        return uid;
    }

    public void setBackground_fid(Integer background_fid) {
        this.background_fid = background_fid;
    }

    public Integer getBackground_fid() {
        return background_fid;
    }

    public void setCell_phone(String cell_phone) {
        this.cell_phone = cell_phone;
    }

    public String getCell_phone() {
        return cell_phone;
    }

    public void setIs_flag(Integer is_flag) {
        this.is_flag = is_flag;
    }

    public Integer getIs_flag() {
        return is_flag;
    }

    public void setNode_num(Integer node_num) {
        this.node_num = node_num;
    }

    public Integer getNode_num() {
        return node_num;
    }

    public void setLike_num(Integer like_num) {
        this.like_num = like_num;
    }

    public Integer getLike_num() {
        return like_num;
    }

    public void setFollow_user_num(Integer follow_user_num) {
        this.follow_user_num = follow_user_num;
    }

    public Integer getFollow_user_num() {
        return follow_user_num;
    }

    public void setUser_follow_num(Integer user_follow_num) {
        this.user_follow_num = user_follow_num;
    }

    public Integer getUser_follow_num() {
        return user_follow_num;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSex() {
        return sex;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getUpdate_time() {
        return update_time;
    }
}
