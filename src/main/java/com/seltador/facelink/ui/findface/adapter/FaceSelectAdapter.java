/*
 * Adapts a list of Image items for a face RecyclerView. Every row is a FaceViewHolder built from
 * the context, activity and FaceSelectPresenter given at construction. At bind time each holder
 * receives that same presenter, the Image at its position and the position itself, so actions on
 * any row go back through the one shared presenter.
 */
package com.seltador.facelink.ui.findface.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.aspsine.irecyclerview.baseadapter.BaseReclyerViewAdapter;
import com.seltador.facelink.model.Image;
import com.seltador.facelink.ui.findface.presenter.FaceSelectPresenter;
import com.seltador.facelink.ui.findface.viewholder.FaceViewHolder;

public class FaceSelectAdapter extends BaseReclyerViewAdapter<Image> {

    private Context mContext;
    private FaceSelectPresenter mPresenter;
    private Activity mActivity;
    public static final String ACTION_COLLECTION_BUTTON_CLICKED = "action_collection_button_button";
    public static final String ACTION_LIKE_BUTTON_CLICKED = "action_like_button_button";
    public static final int ITEM_VIEW_TYPE_DEFAULT = 0;
    public static final int ITEM_VIEW_TYPE_IMAGE = 1;
    public static final int ITEM_VIEW_TYPE_URL = 2;

    public FaceSelectAdapter(Context context, Activity activity, FaceSelectPresenter presenter) {
        super(context);
        mContext = context;
        mPresenter = presenter;
        mActivity = activity;
    }

    /**
     * Every position reports ITEM_VIEW_TYPE_DEFAULT, so onCreateViewHolder can ignore viewType.
     */
    @Override
    public int getItemViewType(int position) {
        return ITEM_VIEW_TYPE_DEFAULT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return FaceViewHolder.create(mContext, mActivity, mPresenter);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base adapter's binding runs first. The instanceof check keeps the cast from failing
        // on a holder of another type, which then gets only that base binding.
        super.onBindViewHolder(holder, position);
        if (holder instanceof FaceViewHolder) {
            FaceViewHolder viewHolder = (FaceViewHolder)holder;
            viewHolder.setData(mPresenter, get(position), position);
        }
    }

}
