/*
 * RecyclerView adapter for the user's photo items. Holders come from MyPhotoViewHolder.create with
 * the context, activity, view type and presenter. Each bind passes the presenter, the item at that
 * position and the position. Every position reports view type 0, so all rows share one holder
 * layout path.
 */
package com.seltador.facelink.ui.personal.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.aspsine.irecyclerview.baseadapter.BaseReclyerViewAdapter;
import com.seltador.facelink.model.MyPhoto;
import com.seltador.facelink.ui.personal.presenter.MyPhotoPresenter;
import com.seltador.facelink.ui.personal.viewholder.MyPhotoViewHolder;

public class MyPhotoAdapter extends BaseReclyerViewAdapter<MyPhoto> {
    private Context mContext;
    private Activity mActivity;
    /**
     * Shared by holder creation and every bind, letting photo rows call back into it.
     */
    private MyPhotoPresenter mPresenter;

    public MyPhotoAdapter(Context context, Activity activity, MyPhotoPresenter presenter) {
        super(context);
        mContext = context;
        mPresenter = presenter;
        mActivity = activity;
    }

    @Override
    public int getItemViewType(final int position) {

        // Always 0, whatever the position, so create always receives viewType 0.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return MyPhotoViewHolder.create(mContext, mActivity, viewType, mPresenter);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The base adapter binds first; only MyPhotoViewHolder instances then get photo data, and
        // any other holder is left untouched here.
        super.onBindViewHolder(viewHolder, position);
        if (viewHolder instanceof MyPhotoViewHolder) {
            ((MyPhotoViewHolder) viewHolder).setData(mPresenter, get(position), position);
        }
    }
}
