/*
 * Holds a face search reply: search_result is an array of FacelinkInfo matches, each with its own
 * bounding box, and search_face_info holds a single FaceInfo. All fields are public and also have
 * accessors; the nested types carry only values and contain no logic.
 */
package com.seltador.facelink.model;

public class FindFaceResult {
    public FacelinkInfo[] search_result;

    public FaceInfo search_face_info;

    public void setSearch_result(FacelinkInfo[] search_result) {
        this.search_result = search_result;
    }

    public FacelinkInfo[] getSearch_result() {
        return search_result;
    }

    public void setSearch_face_info(FaceInfo search_face_info) {
        this.search_face_info = search_face_info;
    }

    public FaceInfo getSearch_face_info() {
        return search_face_info;
    }

    /**
     * One match: similarity and facelink_img are kept as strings, and bounding_box gives the box
     * edges and a confidence value.
     */
    public static class FacelinkInfo {
        public Integer facelink_id;
        public Integer face_id;
        public String similarity;
        public String facelink_extra;
        public String facelink_img;
        public GetBounding_box bounding_box;

        public void setFacelink_id(Integer facelink_id) {
            this.facelink_id = facelink_id;
        }

        /**
         * Spelled with a capital L, unlike setFacelink_id, so callers must use this exact name.
         */
        public Integer getFaceLink_id() {
            return facelink_id;
        }

        public void setFacelink_img(String facelink_img) {
            this.facelink_img = facelink_img;
        }

        public Integer getFace_id() {
            return face_id;
        }

        public String getFacelink_img() {
            return facelink_img;
        }

        public String getSimilarity() {
            return similarity;
        }

        public GetBounding_box getBounding_box() {
            return bounding_box;
        }

        /**
         * The edges and confidence are boxed Floats, so any of them can be null, and unboxing a
         * missing one throws NullPointerException.
         */
        public static class GetBounding_box {
            public Float x_left;
            public Float x_right;
            public Float y_bottom;
            public Float y_top;
            public Float confidence;

            public Float getX_left() {
                return x_left;
            }

            public Float getX_right() {
                return x_right;
            }

            public Float getY_bottom() {
                return y_bottom;
            }

            public Float getY_top() {
                return y_top;
            }

            public Float getconfidence() {
                return confidence;
            }

        }
    }

    /**
     * Describes one face with its id, label, Float lon and lat, author, extra text, creation time,
     * number, author_uid and a single tag string.
     */
    public static class FaceInfo {
        public Integer face_id;
        public String label;
        public Float lon;
        public Float lat;
        public String author_name;
        public String extra;
        public String create_time;
        public Integer number;
        public Integer author_uid;
        public String tag;

        public void setFace_id(Integer face_id) {
            this.face_id = face_id;
        }

        public Integer getFace_id() {
            return face_id;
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

        /**
         * Despite the plural name, this stores one string into tag, and getTag returns it.
         */
        public void setTags(String tag) {
            this.tag = tag;
        }

        public String getTag() {
            return tag;
        }

        public Float getLon() {
            return lon;
        }

        public Float getLat() {
            return lat;
        }

        public String getAuthor_name() {
            return author_name;
        }
    }
}
