/*
 * Holds the settings section of the personal centre, which has three rows found by id when the
 * holder is built. create and the constructor keep only the context and the fragment. setData does
 * nothing, so the rows show exactly what the layout defines. The rows are public fields, and no
 * click listener is set on them in this class.
 */
package com.seltador.facelink.ui.personal.viewholder;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.seltador.facelink.R;
import com.seltador.facelink.model.Personal;
import com.seltador.facelink.ui.square.presenter.SquareHotPresenter;

/**
 * 个人中心设置    ViewHolder
 */
public class PersonalSettingViewHolder extends RecyclerView.ViewHolder {

    private static final String TAG = PersonalSettingViewHolder.class.getSimpleName();

    private int position;//位置
    private Context mContext;
    private Fragment mFragment;
    private Personal personalItem;
    /**
     * No listener is attached to these rows here.
     */
    public LinearLayout mGoAPPStore;
    public LinearLayout mClearCache;
    public LinearLayout mAboutUs;
    private SquareHotPresenter mPresenter;

    private View itemView;

    /**
     * The item is inflated with no parent, and the viewType and presenter arguments are not kept.
     */
    public static PersonalSettingViewHolder create(Context context, Fragment mFragment, int viewType, SquareHotPresenter mPresenter) {
        // The inflated layout is the settings activity layout, used here as a list item.
        return new PersonalSettingViewHolder(LayoutInflater.from(context).inflate(R.layout.activity_personal_setting, null), context, mFragment, viewType);
    }

    public PersonalSettingViewHolder(View itemView, Context mContext, Fragment mFragment, int viewType) {
        super(itemView);
        this.itemView = itemView;
        this.mFragment = mFragment;
        this.mContext = mContext;

        initView();
    }

    private void initView() {
        mGoAPPStore = itemView.findViewById(R.id.btnGoAPPStore);
        mClearCache = itemView.findViewById(R.id.btnClearCache);
        mAboutUs = itemView.findViewById(R.id.btnAboutUs);

    }


    /**
     * Empty: binding leaves the views, position and item as they were.
     */
    public void setData(SquareHotPresenter presenter, Personal personal, int position) {
    }

    /**
     * Replaces the fragment stored at construction.
     */
    public void setFragment(Fragment fragment) {
        mFragment=fragment;
    }
}
