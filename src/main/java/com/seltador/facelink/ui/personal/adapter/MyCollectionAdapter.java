/*
 * RecyclerView adapter for collection items. Each row holder is built by
 * MyCollectionViewHolder.create with the context, activity, view type and presenter. On binding,
 * the holder receives the presenter, the item at that position and the position itself, and every
 * position reports the same view type.
 */
package com.seltador.facelink.ui.personal.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.aspsine.irecyclerview.baseadapter.BaseReclyerViewAdapter;
import com.seltador.facelink.model.MyCollection;
import com.seltador.facelink.ui.personal.presenter.MyCollectionPresenter;
import com.seltador.facelink.ui.personal.viewholder.MyCollectionViewHolder;

public class MyCollectionAdapter extends BaseReclyerViewAdapter<MyCollection> {
    private Context mContext;
    private Activity mActivity;
    /**
     * Passed both when holders are created and on every bind, so holders can call back into it.
     */
    private MyCollectionPresenter mPresenter;

    public MyCollectionAdapter(Context context, Activity activity, MyCollectionPresenter presenter) {
        super(context);
        mContext = context;
        mPresenter = presenter;
        mActivity = activity;
    }

    @Override
    public int getItemViewType(final int position) {

        // Always 0, so every holder is created with viewType 0.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return MyCollectionViewHolder.create(mContext, mActivity, viewType, mPresenter);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The base adapter's binding runs first; then only MyCollectionViewHolder instances get
        // item data, and any other holder type is left as the base class bound it.
        super.onBindViewHolder(viewHolder, position);
        if (viewHolder instanceof MyCollectionViewHolder) {
            ((MyCollectionViewHolder) viewHolder).setData(mPresenter, get(position), position);
        }
    }
}
