package com.seltador.facelink.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Extra facts about a published photo, sent as the JSON "extra" field and read back from
 * facelink_extra (JSON keys address, image_width, image_height, model, version). The image size
 * is in pixels of the original image; model is the device model and version the app's
 * versionName.
 */
public class FacelinkExtra implements Serializable {
    private static final long serialVersionUID = 8301547226412708925L;

    public Address address;
    private Float image_width;
    private Float image_height;
    private String model;
    private String version;

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public Float getImage_width() {
        return image_width;
    }

    public void setImage_width(float image_width) {
        this.image_width = image_width;
    }

    public Float getImage_height() {
        return image_height;
    }

    public void setImage_height(float image_height) {
        this.image_height = image_height;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Where the photo was taken, as the location service named it.
     */
    public static class Address implements Serializable {
        private static final long serialVersionUID = 4791262370588409174L;

        private String province;
        private String city;
        private String district;

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        /**
         * Province, city and district joined in that order, leaving out the empty ones; an empty
         * string when all three are empty.
         */
        public static String getAddressInfo(Address address) {
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(address.province)) {
                sb.append(address.province);
            }
            if (!TextUtils.isEmpty(address.city)) {
                sb.append(address.city);
            }
            if (!TextUtils.isEmpty(address.district)) {
                sb.append(address.district);
            }
            return sb.toString();
        }
    }
}
