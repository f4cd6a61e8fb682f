/*
 * Declares the model, view and presenter types for the user screens. All three are empty and
 * inherit everything from the base types, with Presenter tied to this View and Model.
 */
package com.seltador.facelink.ui.user.contract;

import com.jaydenxiao.common.base.BaseModel;
import com.jaydenxiao.common.base.BasePresenter;
import com.jaydenxiao.common.base.BaseView;

public interface UserContract {

    interface Model extends BaseModel {
    }

    interface View extends BaseView {
    }

    abstract static class Presenter extends BasePresenter<View, Model> {
    }
}
