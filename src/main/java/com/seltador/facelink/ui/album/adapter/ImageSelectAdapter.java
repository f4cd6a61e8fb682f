/*
 * Lists Image items for selection. Each holder comes from ImageViewHolder.create with the stored
 * context, activity and ImageSelectPresenter. Binding passes the presenter, the image at the
 * position and the position itself.
 */
package com.seltador.facelink.ui.album.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.aspsine.irecyclerview.baseadapter.BaseReclyerViewAdapter;
import com.seltador.facelink.model.Image;
import com.seltador.facelink.ui.album.presenter.ImageSelectPresenter;
import com.seltador.facelink.ui.album.viewholder.ImageViewHolder;

public class ImageSelectAdapter extends BaseReclyerViewAdapter<Image> {
    public static final int ITEM_VIEW_TYPE_DEFAULT = 0;
    public static final int ITEM_VIEW_TYPE_IMAGE = 1;
    public static final int ITEM_VIEW_TYPE_URL = 2;

    public static final String ACTION_COLLECTION_BUTTON_CLICKED = "action_collection_button_button";
    public static final String ACTION_LIKE_BUTTON_CLICKED = "action_like_button_button";

    private ImageSelectPresenter mPresenter;
    private Context mContext;
    private Activity mActivity;

    /**
     * All three values are kept for the adapter's lifetime and handed to every holder it creates.
     */
    public ImageSelectAdapter(final Context context, Activity activity, ImageSelectPresenter presenter) {
        super(context);
        this.mContext = context;
        this.mPresenter = presenter;
        this.mActivity = activity;
    }

    /**
     * Returns 0 for every position, so onCreateViewHolder builds the same ImageViewHolder whatever
     * viewType arrives.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ImageViewHolder.create(mContext, mActivity, mPresenter);
    }

    /**
     * The base class binds first; only an ImageViewHolder then receives the presenter, the image
     * and the position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        if(viewHolder instanceof ImageViewHolder)
            ((ImageViewHolder) viewHolder).setData(mPresenter, get(position), position);
    }
}
