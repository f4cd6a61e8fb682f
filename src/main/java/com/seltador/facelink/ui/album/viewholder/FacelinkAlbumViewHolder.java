/*
 * Binds one image tile of a RecyclerView grid. create inflates item_image_select, and setData
 * marks the tile selected or not, then loads the image through ImageLoaderUtils. Its callback
 * sizes the image and its overlay once the bitmap arrives. The stored position serves two
 * purposes: clicks pass it to the presenter's onClick, and it lets the holder discard bitmaps from
 * an earlier binding of a recycled holder.
 */
package com.seltador.facelink.ui.album.viewholder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.transition.Transition;
import com.jaydenxiao.common.commonutils.GlideResourceReadyCallback;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.seltador.facelink.R;
import com.seltador.facelink.model.Image;
import com.seltador.facelink.ui.album.contract.FacelinkAlbumContracat;
import com.seltador.facelink.ui.album.presenter.FacelinkAlbumPresenter;

public class FacelinkAlbumViewHolder extends RecyclerView.ViewHolder {
    private final static String TAG = FacelinkAlbumViewHolder.class.getSimpleName();

    public ImageView mImageIV;
    public View mAlphaView;
    public TextView mAlbumNameTV;
    private View itemView;
    private Context mContext;
    private Fragment mFragment;
    private int mPosition;
    private int screenWidth;

    private FacelinkAlbumPresenter mPresenter;

    public static FacelinkAlbumViewHolder create(Context context, Fragment fragment, FacelinkAlbumContracat.Presenter presenter) {
        return new FacelinkAlbumViewHolder(LayoutInflater.from(context).inflate(R.layout.item_image_select, null), context, fragment);
    }

    public FacelinkAlbumViewHolder(View itemView, Context context, Fragment fragment) {
        super(itemView);
        this.itemView = itemView;
        this.mContext = context;
        this.mFragment = fragment;
        initView();

        // Requires an Activity context on the image view, since it is cast to reach the window
        // manager for the display width.
        screenWidth = ((Activity) mImageIV.getContext()).getWindowManager().getDefaultDisplay().getWidth();
    }

    private void initView() {
        mImageIV = itemView.findViewById(R.id.image_view_image_select);
        mAlphaView = itemView.findViewById(R.id.view_alpha);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mPresenter and mPosition come from the latest setData call.
                mPresenter.onClick(mPosition);
            }
        });
    }

    public void setData(FacelinkAlbumPresenter presenter, Image data, int position) {
        if (presenter == null) return;

        mPresenter = presenter;
        mPosition = position;

        // Both branches set alpha and foreground, so a recycled holder does not keep the previous
        // tile's selection look. The root view must be a FrameLayout for the cast.
        if (data.isSelected) {
            mAlphaView.setAlpha(0.5f);
            ((FrameLayout) itemView).setForeground(mContext.getResources().getDrawable(R.drawable.ic_done_white_48dp));
        } else {
            mAlphaView.setAlpha(0);
            ((FrameLayout) itemView).setForeground(null);
        }

        GlideResourceReadyCallback glideResourceReadyCallback = new GlideResourceReadyCallback() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {

            }

            @Override
            public void onResourceReady(Bitmap bitmap) {
                // If the holder has been rebound to another position since this load began, the
                // late bitmap belongs to an old item and is dropped.
                if (mPosition != position) return;
                // Half the screen wide, height kept in the bitmap's aspect ratio
                float w = (float) screenWidth / 2;
                // For example, a 1080 px screen gives w = 540, and an 800 × 600 bitmap gives h =
                // 540 × 600 / 800 = 405.
                float h = w * bitmap.getHeight() / bitmap.getWidth();
                ViewGroup.LayoutParams layoutParams = mImageIV.getLayoutParams();
                layoutParams.width = (int) w;
                layoutParams.height = (int) h;
                mImageIV.setLayoutParams(layoutParams);
                mImageIV.setImageBitmap(bitmap);
                // The overlay gets the same layout params, so the dimming layer covers exactly the
                // image area.
                mAlphaView.setLayoutParams(layoutParams);
            }
        };

        ImageLoaderUtils.displayWithCallback(mContext, data.path, glideResourceReadyCallback);
    }
}
