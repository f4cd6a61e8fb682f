/*
 * A cell in a horizontal strip of similar faces. The count label is hidden when the cell is built.
 * setData loads a face thumbnail whose address comes from the face id, and a tap opens
 * FindFaceResultActivity for that face. The stored presenter, position and item model are not read
 * inside this holder.
 */
package com.seltador.facelink.ui.findface.viewholder;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.seltador.facelink.R;
import com.seltador.facelink.ui.findface.activity.FindFaceResultActivity;
import com.seltador.facelink.ui.findface.adapter.HorizontalSimmilarFaceAdapter;
import com.seltador.facelink.ui.findface.presenter.FindFaceResultPresenter;

public class SimmilarFaceHorizontalRecyclerViewItemHolder extends RecyclerView.ViewHolder {
    private static final String TAG = SimmilarFaceHorizontalRecyclerViewItemHolder.class.getSimpleName();
    public ImageView mImageView;
    public TextView mFaceCount;
    private View itemView;
    private Context mContext;
    private Activity mActivity;

    private FindFaceResultPresenter mPresenter;
    private HorizontalSimmilarFaceAdapter.HorizontalSimmilarFaceModel   mItemModel;

    private int mPosition;

    public static SimmilarFaceHorizontalRecyclerViewItemHolder create(Context context, Activity activity) {
        return new SimmilarFaceHorizontalRecyclerViewItemHolder(LayoutInflater.from(context).inflate(R.layout.item_horizontal_sim_face_recyclerview, null), context,activity);
    }

    public SimmilarFaceHorizontalRecyclerViewItemHolder(View itemView, Context context,Activity activity) {
        super(itemView);

        this.itemView = itemView;
        mContext = context;
        mActivity=activity;
        initView();
    }

    private void initView() {
        mImageView = itemView.findViewById(R.id.faceImage);
        mFaceCount= itemView.findViewById(R.id.faceCount);
        // Nothing in this holder shows the count label again once it is hidden here.
        mFaceCount.setVisibility(View.GONE);
    }

    public void setData(FindFaceResultPresenter presenter, final Integer faceID, int position) {
        mPresenter = presenter;
        mPosition = position;
        // The address is a fixed base followed by the face id and ".jpg", so face 42 loads
        // "42.jpg" under that base.
        String url="http://photos.example/faceweb_new/sites/default/files/field/image/face/"+faceID+".jpg";
        ImageLoaderUtils.display(mContext, mImageView,url );
        // The listener is replaced on every bind, so a recycled cell always opens the face it was
        // most recently bound to.
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FindFaceResultActivity.openFindFaceResultActivity(mActivity, Long.valueOf(faceID), true,true);
            }
        });
    }
}
