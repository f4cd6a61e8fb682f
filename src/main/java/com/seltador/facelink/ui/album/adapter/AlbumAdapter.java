/*
 * Feeds a list of Album items to a RecyclerView. Each row's holder comes from
 * AlbumViewHolder.create, built with the stored context, activity, presenter and background flag.
 * Binding then hands that holder the presenter, the album at the row's position and the position
 * itself. The constructor must supply all four values before the list asks for holders, because
 * creation reads them.
 */
package com.seltador.facelink.ui.album.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.aspsine.irecyclerview.baseadapter.BaseReclyerViewAdapter;
import com.seltador.facelink.model.Album;
import com.seltador.facelink.ui.album.presenter.AlbumPresenter;
import com.seltador.facelink.ui.album.viewholder.AlbumViewHolder;

public class AlbumAdapter extends BaseReclyerViewAdapter<Album> {
    public static final int ITEM_VIEW_TYPE_DEFAULT = 0;
    public static final int ITEM_VIEW_TYPE_IMAGE = 1;
    public static final int ITEM_VIEW_TYPE_URL = 2;

    public static final String ACTION_COLLECTION_BUTTON_CLICKED = "action_collection_button_button";
    public static final String ACTION_LIKE_BUTTON_CLICKED = "action_like_button_button";

    private AlbumPresenter mPresenter;
    private Context mContext;
    private Activity mActivity;
    private Boolean mChangeBackground;

    public AlbumAdapter(final Context context, Activity activity, AlbumPresenter presenter, Boolean changeBackground) {
        super(context);
        this.mContext = context;
        this.mPresenter = presenter;
        this.mActivity = activity;
        this.mChangeBackground = changeBackground;
    }

    /**
     * Every position reports type 0, so the list keeps a single holder pool and onCreateViewHolder
     * never has to look at viewType.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return AlbumViewHolder.create(mContext, mActivity, mPresenter, mChangeBackground);
    }

    /**
     * The base adapter's binding runs first. Because of the instanceof test, a holder of any other
     * class gets only that base binding and no album.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        if(viewHolder instanceof AlbumViewHolder)
            ((AlbumViewHolder) viewHolder).setData(mPresenter, get(position), position);
    }
}
