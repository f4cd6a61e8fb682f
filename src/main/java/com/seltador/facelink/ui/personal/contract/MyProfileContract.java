/*
 * Declares the MVP contract for editing a profile. The presenter sends nickname, address and sex
 * as strings to the model, which answers with a success response. It also loads address options
 * for the view to show in a spinner. Model extends the common library's base, while View and
 * Presenter use the album package's.
 */
package com.seltador.facelink.ui.personal.contract;

import io.reactivex.Observable;

import com.jaydenxiao.common.base.BaseModel;
import com.seltador.facelink.model.DrupalResponse;
import com.seltador.facelink.model.DrupalSuccessResponse;
import com.seltador.facelink.model.GetAddress;
import com.seltador.facelink.ui.album.base.BasePresenter;
import com.seltador.facelink.ui.album.base.BaseView;

import java.util.List;

public class MyProfileContract {

    public interface Model extends BaseModel {

        /**
         * All three values are plain Strings passed by position, so swapping nickname, address or
         * sex still compiles.
         */
        Observable<DrupalSuccessResponse> changePersonalProfile(String nickname, String address, String sex);

        Observable<DrupalResponse<List<GetAddress>>> getAddressSpinner();
    }

    public interface View extends BaseView{
        void showAddressSpinner(DrupalResponse<List<GetAddress>> addressSpinner);

    }

    public static  abstract class Presenter extends BasePresenter<View, Model> {

        public abstract void getChangeProfileRequest(String nickname, String address, String sex);

        public abstract void getAddressRequest();

    }

    
}
