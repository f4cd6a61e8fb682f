/*
 * Binds one selectable image tile in a two-column RecyclerView grid. The tile width is fixed once
 * from the application's screen width. When the Image carries its dimensions, setData sizes the
 * image and its alpha overlay to the image's aspect ratio. It then shows or clears the selected
 * state and loads the picture by path through ImageLoaderUtils. Clicks pass the position stored by
 * the last setData to the presenter's onClick.
 */
package com.seltador.facelink.ui.album.viewholder;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.seltador.facelink.InstaMaterialApplication;
import com.seltador.facelink.R;
import com.seltador.facelink.model.Image;
import com.seltador.facelink.ui.album.contract.ImageSelectContract;
import com.seltador.facelink.ui.album.presenter.ImageSelectPresenter;

public class ImageViewHolder extends RecyclerView.ViewHolder {
    private final static String TAG = ImageViewHolder.class.getSimpleName();

    public ImageView mImageIV;
    public View mAlphaView;
    public TextView mAlbumNameTV;
    private View itemView;
    private Context mContext;
    private Activity mActivity;
    private int mPosition;
    private int screenWidth;
    private SimpleTarget mSimpleTarget;
    private int mImageWidth;

    private Fragment mFragment;
    private ImageSelectPresenter mPresenter;

    public static ImageViewHolder create(Context context, Activity activity, ImageSelectContract.Presenter presenter) {
        return new ImageViewHolder(LayoutInflater.from(context).inflate(R.layout.item_image_select, null), context, activity);
    }

    public ImageViewHolder(View itemView, Context context, Activity activity) {
        super(itemView);
        this.itemView = itemView;
        this.mContext = context;
        this.mActivity = activity;
        // Screen width is read before initView, which needs it to compute the tile width.
        this.screenWidth = InstaMaterialApplication.instance.getScreenWidth();
        initView();
    }

    private void initView() {
        mImageIV = itemView.findViewById(R.id.image_view_image_select);
        mAlphaView = itemView.findViewById(R.id.view_alpha);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.onClick(mPosition);
            }
        });

        // Two columns with a small gap
        mImageWidth = (screenWidth - 20) / 2;
    }

    public void setData(ImageSelectPresenter presenter, Image data, int position) {
        if (presenter == null) return;

        mPresenter = presenter;
        mPosition = position;

        // Without a positive width and height the existing layout params are kept, and a zero
        // width never reaches the ratio below.
        if (data.width != null && data.width > 0 && data.height != null && data.height > 0) {
            ViewGroup.LayoutParams layoutParams = mImageIV.getLayoutParams();
            layoutParams.width = mImageWidth;
            // A 4000 × 3000 image in a 530 px tile gets a height of 530 × 0.75 = 397.5, truncated
            // to 397.
            layoutParams.height = (int) (mImageWidth * ((float) data.height / data.width));
            mImageIV.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams alphaLayoutParams = mAlphaView.getLayoutParams();
            alphaLayoutParams.width = mImageWidth;
            alphaLayoutParams.height = layoutParams.height;
            mAlphaView.setLayoutParams(alphaLayoutParams);
        }

        // Both branches reset alpha and foreground, so recycled holders drop the previous item's
        // state. The root layout must be a FrameLayout.
        if (data.isSelected) {
            mAlphaView.setAlpha(0.5f);
            ((FrameLayout) itemView).setForeground(mContext.getResources().getDrawable(R.drawable.ic_done_white_48dp));
        } else {
            mAlphaView.setAlpha(0);
            ((FrameLayout) itemView).setForeground(null);
        }

        ImageLoaderUtils.display(mContext, mImageIV, data.path);
    }
}
