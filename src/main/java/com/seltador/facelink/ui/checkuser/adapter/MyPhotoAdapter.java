/*
 * Supplies rows of MyPhoto items to a recycler list. It keeps the context, the hosting fragment
 * and the presenter, and passes all of them to MyPhotoViewHolder.create, so each holder can reach
 * the fragment. On bind, each MyPhotoViewHolder gets the presenter, the item and its position.
 */
package com.seltador.facelink.ui.checkuser.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.aspsine.irecyclerview.baseadapter.BaseReclyerViewAdapter;
import com.seltador.facelink.model.MyPhoto;
import com.seltador.facelink.ui.checkuser.presenter.MyPhotoPresenter;
import com.seltador.facelink.ui.checkuser.viewholder.MyPhotoViewHolder;

public class MyPhotoAdapter extends BaseReclyerViewAdapter<MyPhoto> {
    private Context mContext;
    private Fragment mFragment;
    private MyPhotoPresenter mPresenter;

    public MyPhotoAdapter(Context context,Fragment fragment,MyPhotoPresenter presenter) {
        super(context);
        mContext = context;
        mPresenter = presenter;
        mFragment = fragment;
    }

    /**
     * Every position reports type 0, so onCreateViewHolder always passes 0 to
     * MyPhotoViewHolder.create.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        return MyPhotoViewHolder.create(mContext,mFragment, viewType, mPresenter);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Holders of any other type receive only the binding from the base class.
        if (holder instanceof MyPhotoViewHolder) {
            ((MyPhotoViewHolder) holder).setData(mPresenter, get(position), position);

        }
    }


}
