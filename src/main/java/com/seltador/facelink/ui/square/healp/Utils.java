/*
 * Picks the most specific non-empty place name from a picture's parsed extra address, preferring
 * district, then city, then province.
 */
package com.seltador.facelink.ui.square.healp;

import android.text.TextUtils;

import com.seltador.facelink.model.FaceLinkPictureModel;
import com.seltador.facelink.model.FacelinkExtra;

public class Utils {
    /**
     * Returns null when the extra, its address or all three fields are absent. TextUtils.isEmpty
     * treats both null and "" as empty, so an address with only a city set yields the city.
     */
    public static String getAddressFromPictureModel(FaceLinkPictureModel item) {
        String addressPart = null;
        FacelinkExtra facelinkExtra = item.getFacelinkExtra();
        if (facelinkExtra != null) {
            FacelinkExtra.Address address = facelinkExtra.getAddress();
            if (address != null) {
                if (!TextUtils.isEmpty(address.getDistrict())) {
                    addressPart = address.getDistrict();
                } else if (!TextUtils.isEmpty(address.getCity())) {
                    addressPart = address.getCity();
                } else if (!TextUtils.isEmpty(address.getProvince())) {
                    addressPart = address.getProvince();
                }
            }
        }
        return addressPart;
    }
}
