/*
 * RecyclerView adapter for the follow list, using the same MyFollowAndFans item type as the fans
 * adapter. MyFollowViewHolder.create builds each row from the context, activity, view type and
 * presenter. Each bind passes the presenter, the item at that position and the position. View
 * types come from the base adapter because getItemViewType is not overridden.
 */
package com.seltador.facelink.ui.personal.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.aspsine.irecyclerview.baseadapter.BaseReclyerViewAdapter;
import com.seltador.facelink.model.MyFollowAndFans;
import com.seltador.facelink.ui.personal.presenter.MyFollowPresenter;
import com.seltador.facelink.ui.personal.viewholder.MyFollowViewHolder;

public class MyFollowAdapter extends BaseReclyerViewAdapter<MyFollowAndFans> {
    private Context mContext;
    /**
     * Handed to holders both at creation and on every bind, so row actions can reach it.
     */
    private MyFollowPresenter mPresenter;
    private Activity activity;

    public MyFollowAdapter(Context context, MyFollowPresenter presenter, Activity activity) {
        super(context);
        mContext = context;
        mPresenter = presenter;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return MyFollowViewHolder.create(mContext, activity, viewType, mPresenter);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The base class binds first; item data then goes only to MyFollowViewHolder instances,
        // and other holder types are skipped.
        super.onBindViewHolder(viewHolder, position);
        if (viewHolder instanceof MyFollowViewHolder) {
            ((MyFollowViewHolder) viewHolder).setData(mPresenter, get(position), position);
        }
    }
}
