/*
 * RecyclerView adapter for Personal items. Unlike the other adapters, it holds a Fragment rather
 * than an Activity, plus a SquareHotPresenter. PersonalSettingViewHolder.create builds rows from
 * the context, fragment, view type and presenter. Each bind gives the holder the presenter, the
 * item at that position and the position.
 */
package com.seltador.facelink.ui.personal.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.aspsine.irecyclerview.baseadapter.BaseReclyerViewAdapter;
import com.seltador.facelink.model.Personal;
import com.seltador.facelink.ui.personal.viewholder.PersonalSettingViewHolder;
import com.seltador.facelink.ui.square.presenter.SquareHotPresenter;

public class PersonaSettinglAdapter extends BaseReclyerViewAdapter<Personal> {
    private Context mContext;
    private SquareHotPresenter mPresenter;
    /**
     * Passed to holder creation in place of an activity, so holders work from the fragment.
     */
    private Fragment mFragment;

    public PersonaSettinglAdapter(Context context, Fragment fragment, SquareHotPresenter presenter) {
        super(context);
        mContext = context;
        mPresenter = presenter;
        mFragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return PersonalSettingViewHolder.create(mContext, mFragment, viewType, mPresenter);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The base adapter binds first; the item is then set only on PersonalSettingViewHolder
        // instances, and other holder types receive nothing.
        super.onBindViewHolder(viewHolder, position);
        if (viewHolder instanceof PersonalSettingViewHolder) {
            ((PersonalSettingViewHolder) viewHolder).setData(mPresenter, get(position), position);
        }
    }


}
