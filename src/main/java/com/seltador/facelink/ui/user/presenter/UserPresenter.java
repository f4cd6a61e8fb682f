/*
 * Presenter for the user screen. It keeps an activity reference set through setActivity and lists
 * READ_EXTERNAL_STORAGE as a required permission. onStart just defers to the base presenter.
 */
package com.seltador.facelink.ui.user.presenter;

import android.Manifest;
import android.app.Activity;

import com.seltador.facelink.ui.user.contract.UserContract;

public class UserPresenter extends UserContract.Presenter {

    private Activity activity;

    private final String[] requiredPermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

}
