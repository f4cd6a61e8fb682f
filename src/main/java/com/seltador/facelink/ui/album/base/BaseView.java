/*
 * Extends the common library view with showToast, which takes a message.
 */
package com.seltador.facelink.ui.album.base;

public interface BaseView extends com.jaydenxiao.common.base.BaseView{

    void showToast(String msg);
}
