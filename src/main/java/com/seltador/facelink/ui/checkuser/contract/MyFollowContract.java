/*
 * Declares roles for loading the device's albums and images and for opening an image picker with a
 * crop path. The model loads the albums for a given Context and returns them as an Observable
 * list.
 */
package com.seltador.facelink.ui.checkuser.contract;

import io.reactivex.Observable;

import android.app.Activity;
import android.content.Context;

import com.seltador.facelink.model.Album;
import com.seltador.facelink.ui.album.base.BaseModel;
import com.seltador.facelink.ui.album.base.BasePresenter;
import com.seltador.facelink.ui.album.base.BaseView;
import com.seltador.facelink.ui.album.contract.AlbumContract;

import java.util.List;

public interface MyFollowContract {

    /**
     * Typed to AlbumContract's View and Model rather than to the View and Model below, so an
     * implementation is wired to those album types.
     */
    abstract class Presenter extends BasePresenter<AlbumContract.View, AlbumContract.Model> {
        public abstract void getLocalAlbumsAndImages();

        public abstract void openImageSelectActivity(Activity activity,String cropPath);
    }

    interface View extends BaseView{
        void showAlbums(List<Album> albumList);
    }

    interface Model extends BaseModel {
        Observable<List<Album>> loadAlbumsAndImages(Context context);
    }
}
