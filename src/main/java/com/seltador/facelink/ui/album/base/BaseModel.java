/*
 * Ties this package's models to the common library's BaseModel.
 */
package com.seltador.facelink.ui.album.base;

public interface BaseModel extends com.jaydenxiao.common.base.BaseModel{
}
