/*
 * Shows a list of Image items, building each row through FacelinkAlbumViewHolder.create with the
 * stored context, hosting fragment and FacelinkAlbumPresenter. It then binds the image at each
 * position to that holder, together with the presenter and the index.
 */
package com.seltador.facelink.ui.album.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.aspsine.irecyclerview.baseadapter.BaseReclyerViewAdapter;
import com.seltador.facelink.model.Image;
import com.seltador.facelink.ui.album.presenter.FacelinkAlbumPresenter;
import com.seltador.facelink.ui.album.viewholder.FacelinkAlbumViewHolder;

public class FacelinkAlbumAdapter extends BaseReclyerViewAdapter<Image> {

    private FacelinkAlbumPresenter mPresenter;
    private Context mContext;
    private Fragment mFragment;

    public FacelinkAlbumAdapter(final Context context, Fragment fragment, FacelinkAlbumPresenter presenter) {
        super(context);
        this.mContext = context;
        this.mPresenter = presenter;
        this.mFragment = fragment;
    }

    /**
     * Type 0 is returned for every row, so one kind of holder serves the whole list.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return FacelinkAlbumViewHolder.create(mContext, mFragment, mPresenter);
    }

    /**
     * The base binding runs before the typed one, and holders of any other class receive no image
     * data.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        if(viewHolder instanceof FacelinkAlbumViewHolder)
            ((FacelinkAlbumViewHolder) viewHolder).setData(mPresenter, get(position), position);
    }
}
