/*
 * Declares empty model, view and presenter types that link the map screen's MVP classes through
 * the generic base types.
 */
package com.seltador.facelink.ui.amap.contract;

import com.jaydenxiao.common.base.BaseModel;
import com.jaydenxiao.common.base.BasePresenter;
import com.jaydenxiao.common.base.BaseView;

public interface AMapContract {
    interface Model extends BaseModel {
    }

    interface View extends BaseView {
    }

    abstract class Presenter extends BasePresenter<View, Model> {
    }
}
