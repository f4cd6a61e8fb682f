/*
 * A plain image cell. setData shows the overlay fully opaque when the image is selected and hides
 * it otherwise, then loads the image from its path. The stored position is not read inside this
 * holder.
 */
package com.seltador.facelink.ui.findface.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.seltador.facelink.R;
import com.seltador.facelink.model.Image;

public class FindFaceAnimationViewHolder extends RecyclerView.ViewHolder {
    private static final String TAG = FindFaceAnimationViewHolder.class.getSimpleName();
    public ImageView mImageView;
    public View mAlphaView;

    private View itemView;
    private Context mContext;

    private int mPosition;

    public static FindFaceAnimationViewHolder create(Context context) {
        return new FindFaceAnimationViewHolder(LayoutInflater.from(context).inflate(R.layout.item_image_common, null), context);
    }

    public FindFaceAnimationViewHolder(View itemView, Context context) {
        super(itemView);

        this.itemView = itemView;
        mContext = context;

        initView();
    }

    private void initView() {
        mImageView = itemView.findViewById(R.id.image);
        mAlphaView = itemView.findViewById(R.id.view_alpha);
    }

    public void setData(Image image, int position) {
        mPosition = position;

        if (image.isSelected) {
            // Full alpha lets the overlay cover the image completely, unlike the half dim used in
            // the face-selection grid.
            mAlphaView.setAlpha(1.0f);
        } else {
            mAlphaView.setAlpha(0.0f);
        }
        ImageLoaderUtils.display(mContext, mImageView, image.path);
    }
}
