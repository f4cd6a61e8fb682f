/*
 * Read-only view of a profile: every field has a getter and none has a setter, so the values come
 * only from parsing the reply. The nested Address holds the location as numeric ids rather than
 * names.
 */
package com.seltador.facelink.model;

/**
 * A user's profile as get_my_infomation returns it (JSON keys username, head_pic, is_flag,
 * follow_num, follow_me_num, common_num, face_swiping_number, background_pic, sex and address
 * with province_id and city_id).
 */
public class Personal {
    private String username;
    private String head_pic;
    /**
     * The counters and the flag are boxed Integers, so keys missing from the reply read back as
     * null, and unboxing them throws.
     */
    private Integer is_flag;
    private Integer follow_num;
    private Integer follow_me_num;
    private Integer common_num;
    private Integer face_swiping_number;
    private String background_pic;
    private String sex;
    private Address address;

    public String getUsername() {
        return username;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public Integer getIs_flag() {
        return is_flag;
    }

    public Integer getFollow_num() {
        return follow_num;
    }

    public Integer getFollow_me_num() {
        return follow_me_num;
    }

    public Integer getCommon_num() {
        return common_num;
    }

    public Integer getFace_swiping_number() {
        return face_swiping_number;
    }

    public String getBackground_pic() {
        return background_pic;
    }

    public String getSex() {
        return sex;
    }

    public Address getAddress() {
        return address;
    }

    /**
     * Unlike FacelinkExtra.Address, this Address carries province and city ids, not names.
     */
    public static class Address {
        private Integer province_id;
        private Integer city_id;

        public Integer getProvince_id() {
            return province_id;
        }

        public Integer getCity_id() {
            return city_id;
        }
    }
}
