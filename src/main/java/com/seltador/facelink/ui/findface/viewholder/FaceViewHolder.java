/*
 * A grid cell for picking face images. create inflates the layout, and the constructor finds the
 * views and routes clicks to mPresenter with the cell's position. setData stores that presenter
 * and position, shows the selection state, sizes the cell and loads the image. Clicks rely on
 * setData having run first, because mPresenter is only assigned there.
 */
package com.seltador.facelink.ui.findface.viewholder;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.seltador.facelink.InstaMaterialApplication;
import com.seltador.facelink.R;
import com.seltador.facelink.model.Image;
import com.seltador.facelink.ui.findface.contract.FaceSelectContract;
import com.seltador.facelink.ui.findface.presenter.FaceSelectPresenter;
import com.sunfusheng.glideimageview.ShapeImageView;

public class FaceViewHolder extends RecyclerView.ViewHolder {
    private static final String TAG = FaceViewHolder.class.getSimpleName();
    public ShapeImageView mImageIV;
    public TextView mAlbumNameTV;
    public View mAlphaView;

    private View itemView;
    private Context mContext;
    private FaceSelectPresenter mPresenter;

    private int mPosition;
    private int screenWidth;
    private Activity mActivity;
    private Fragment mFragment;
    public static FaceViewHolder create(Context context, Activity activity, FaceSelectContract.Presenter presenter) {
        return new FaceViewHolder(LayoutInflater.from(context).inflate(R.layout.item_face_image_select, null), context,activity);
    }

    public FaceViewHolder(View itemView, Context context, Activity activity) {
        super(itemView);

        this.itemView = itemView;
        mContext = context;
        mActivity=activity;

        initView();
        // The cast requires the image view's context to be an Activity; any other context throws
        // ClassCastException.
        screenWidth =  ((Activity)mImageIV.getContext()).getWindowManager().getDefaultDisplay().getWidth();
    }

    private void initView() {
        mImageIV = itemView.findViewById(R.id.image_view_image_select);
        mAlphaView = itemView.findViewById(R.id.view_alpha);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onClick(mPosition);
            }
        });
    }

    public void setData(FaceSelectPresenter presenter, Image image, int position) {
        // With a null presenter the cell is left unbound, so it keeps its previous image,
        // selection state and click target.
        if (presenter == null) return;
        mPresenter = presenter;
        mPosition = position;

        // A selected image is dimmed by the half-transparent overlay and marked with a check
        // drawable as the foreground, which needs the root view to be a FrameLayout.
        if (image.isSelected) {
            mAlphaView.setAlpha(0.5f);
            ((FrameLayout) itemView).setForeground(mContext.getResources().getDrawable(R.drawable.ic_done_white_48dp));
        } else {
            mAlphaView.setAlpha(0.0f);
            ((FrameLayout) itemView).setForeground(null);
        }

        // Each square is a quarter of the screen width less 20 px; for example, a 1080 px screen
        // gives (1080-20)/4 = 265 px. The same params go to the overlay so that it covers the
        // image exactly.
        int imageWidth = (InstaMaterialApplication.instance.getScreenWidth()-20) / 4;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(imageWidth, imageWidth);
        mImageIV.setLayoutParams(layoutParams);
        mAlphaView.setLayoutParams(layoutParams);

        ImageLoaderUtils.display(mContext, mImageIV, image.path);
    }
}
