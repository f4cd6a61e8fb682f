/*
 * RecyclerView adapter for the fans list of MyFollowAndFans items. Rows are built by
 * MyFansViewHolder.create with the context, activity, view type and presenter, and each bind hands
 * the holder the presenter, the item at its position and the position. getItemViewType is not
 * overridden here, so the view type comes from the base adapter.
 */
package com.seltador.facelink.ui.personal.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.aspsine.irecyclerview.baseadapter.BaseReclyerViewAdapter;
import com.seltador.facelink.model.MyFollowAndFans;
import com.seltador.facelink.ui.personal.presenter.MyFansPresenter;
import com.seltador.facelink.ui.personal.viewholder.MyFansViewHolder;

public class MyFansAdapter extends BaseReclyerViewAdapter<MyFollowAndFans> {
    private Context mContext;
    /**
     * Given to holders both at creation and on each bind, so they can call back into it.
     */
    private MyFansPresenter mPresenter;
    private Activity activity;

    public MyFansAdapter(Context context, MyFansPresenter presenter,Activity activity) {
        super(context);
        mContext = context;
        mPresenter = presenter;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return MyFansViewHolder.create(mContext, activity, viewType, mPresenter);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Base binding runs before the typed check; holders that are not MyFansViewHolder receive
        // no item.
        super.onBindViewHolder(viewHolder, position);
        if (viewHolder instanceof MyFansViewHolder) {
            ((MyFansViewHolder) viewHolder).setData(mPresenter, get(position), position);
        }
    }
}
