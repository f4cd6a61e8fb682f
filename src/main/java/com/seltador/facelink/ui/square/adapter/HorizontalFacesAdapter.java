/*
 * Binds a list of Image items to horizontal face rows whose view holders are tied to one of three
 * presenters. Each constructor stores the context and at most one presenter. onCreateViewHolder
 * checks which presenter field is non-null to pick the matching
 * FacesHorizontalRecyclerViewItemHolder factory overload, and onBindViewHolder hands each holder
 * its Image and position.
 */
package com.seltador.facelink.ui.square.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.aspsine.irecyclerview.baseadapter.BaseReclyerViewAdapter;
import com.seltador.facelink.model.Image;
import com.seltador.facelink.ui.square.presenter.PictureDetailPresenter;
import com.seltador.facelink.ui.square.presenter.SquareHotPresenter;
import com.seltador.facelink.ui.square.presenter.SquareListPresenter;
import com.seltador.facelink.ui.square.viewholder.FacesHorizontalRecyclerViewItemHolder;

public class HorizontalFacesAdapter extends BaseReclyerViewAdapter<Image> {

    /**
     * Each constructor sets at most one of these three presenter fields. The others stay null, and
     * that nullness decides the branch taken in onCreateViewHolder.
     */
    private SquareListPresenter mSquareDynamicPresenter;
    private SquareHotPresenter mSquareHotPresenter;

    private Context mContext;
    private PictureDetailPresenter mPictureDetailPresenter;


    public HorizontalFacesAdapter(Context context, SquareListPresenter mSquarePresenter) {
        super(context);
        this.mContext = context;
        this.mSquareDynamicPresenter = mSquarePresenter;
    }

    public HorizontalFacesAdapter(Context context, SquareHotPresenter mSquarePresenter) {
        super(context);
        this.mContext = context;
        this.mSquareHotPresenter = mSquarePresenter;
    }

    public HorizontalFacesAdapter(Context context, PictureDetailPresenter mSquarePresenter) {
        super(context);
        this.mContext = context;
        this.mPictureDetailPresenter = mSquarePresenter;
    }

    /**
     * All presenters stay null here, so onCreateViewHolder reaches its last branch and passes a
     * null SquareHotPresenter.
     */
    public HorizontalFacesAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position uses one view type, so any recycled holder can be rebound to any Image.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The precedence is the list presenter first, then the picture detail presenter, with the
        // hot presenter as the fallback.
        return mSquareDynamicPresenter != null ?
                FacesHorizontalRecyclerViewItemHolder.create(mContext, mSquareDynamicPresenter) :
                mPictureDetailPresenter != null ?
                        FacesHorizontalRecyclerViewItemHolder.create(mContext, mPictureDetailPresenter) :
                        FacesHorizontalRecyclerViewItemHolder.create(mContext, mSquareHotPresenter);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The base binding runs first. Only holders of the expected class then receive the Image
        // at this position.
        if (holder instanceof FacesHorizontalRecyclerViewItemHolder) {
            ((FacesHorizontalRecyclerViewItemHolder) holder).setData(get(position), position);
        }
    }
}
