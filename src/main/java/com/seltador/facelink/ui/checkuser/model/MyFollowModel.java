/*
 * Implements the album contract by querying the device's MediaStore for image bucket names and
 * file paths, turning them into one Album per bucket. Each Album is shown with the most recently
 * added image in that bucket that still exists on disk. The query runs on the io scheduler, and
 * the finished list is emitted once, followed by completion on the main thread.
 */
package com.seltador.facelink.ui.checkuser.model;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.lzy.okgo.model.Progress;
import com.seltador.facelink.model.Album;
import com.seltador.facelink.ui.album.contract.AlbumContract;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MyFollowModel implements AlbumContract.Model {
    /**
     * Column order matters: the loop reads index 0 as the album name and index 1 as the image
     * path.
     */
    private final String[] projection = new String[]{
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATA
    };

    @Override
    public Observable<List<Album>> loadAlbumsAndImages(final Context context) {
        return Observable.create(new ObservableOnSubscribe<List<Album>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Album>> emitter) throws Exception {
                // Rows are sorted by DATE_ADDED ascending, so walking back from moveToLast visits
                // the newest images first, and the first usable image met for a bucket becomes its
                // cover.
                Cursor cursor = context.getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                        MediaStore.Images.Media.DATE_ADDED);
                if (cursor != null) {
                    List<Album> albums = new ArrayList<>(cursor.getCount());
                    // Records bucket names that already have an Album, so each bucket yields
                    // exactly one entry. For example, three photos in one bucket produce a single
                    // Album built from the newest of them.
                    Set<String> duplicationFixer = new HashSet<>();

                    if (cursor.moveToLast()) {
                        do {
                            // Stops the scan early if the worker thread has been interrupted.
                            // Thread.interrupted() also clears the flag.
                            if (Thread.interrupted())
                                return;

                            final String albumName =
                                    cursor.getString(cursor.getColumnIndex(projection[0]));
                            final String imagePath =
                                    cursor.getString(cursor.getColumnIndex(projection[1]));

                            // Rows whose file is gone from disk are skipped without marking the
                            // bucket, so an older existing image in that bucket can still become
                            // its cover.
                            if (new File(imagePath).exists()
                                    && !duplicationFixer.contains(albumName)) {
                                Album album = new Album(albumName, imagePath);
                                albums.add(album);
                                duplicationFixer.add(albumName);
                            }
                        } while (cursor.moveToPrevious());
                    }
                    cursor.close();
                    emitter.onNext(albums);
                    emitter.onComplete();
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<Progress> uploadImage(Context context, String pictureTag, Boolean isPublish, Boolean isPrivacy) {
        return null;
    }

}
