/*
 * Model for the user screen. It holds only a MediaStore image projection of bucket display name
 * and data columns, and has no methods.
 */
package com.seltador.facelink.ui.user.model;

import android.provider.MediaStore;

import com.seltador.facelink.ui.user.contract.UserContract;

public class UserModel implements UserContract.Model {

    private final String[] projection = new String[] {
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATA
    };
}
