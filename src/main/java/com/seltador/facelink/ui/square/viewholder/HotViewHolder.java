/*
 * Binds a FaceLinkPictureModel into a hot-square card showing a title, the like state and count,
 * and a picture. The constructor inflates an image-body layout into a ViewStub and caches the
 * child views. setData stores the presenter, position and model, then starts an async image load
 * that sizes the picture to half the screen width once the bitmap arrives. It also installs two
 * listeners: tapping the image opens PictureDetailActivity from the stored fragment, and tapping
 * the like area goes through a 700 ms tap filter before reaching the presenter's commonPresenter.
 */
package com.seltador.facelink.ui.square.viewholder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.transition.Transition;
import com.jaydenxiao.common.commonutils.GlideResourceReadyCallback;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.seltador.facelink.R;
import com.seltador.facelink.model.FaceLinkPictureModel;
import com.seltador.facelink.ui.square.activity.PictureDetailActivity;
import com.seltador.facelink.ui.square.presenter.SquareHotPresenter;
import com.seltador.facelink.ui.square.widget.MultiImageView;

import java.util.ArrayList;
import java.util.List;

public class HotViewHolder extends RecyclerView.ViewHolder {

    private View itemView;
    private Context mContext;
    private static final String TAG = HotViewHolder.class.getSimpleName();
    private static final int MAX_FACE_ITEMS = 6;

    public TextView faceCount;
    public ImageView mImageIV;
    public TextView commentCount;

    private Fragment mFragment;
    private FaceLinkPictureModel faceLinkPictureModel;

    private int position;

    private SquareHotPresenter mPresenter;

    public ImageButton likeBtn;

    public ImageButton collectionBtn;

    public TextView likeCounter;

    public TextView collectionCount;

    /**
     * Time in milliseconds of the last like tap that got through. Starting at 0 means the first
     * tap always passes the 700 ms check.
     */
    private long mLastLikeTime = 0;

    public TextView faceLinkTitle;

    private int screenWidth;

    private GlideResourceReadyCallback glideResourceReadyCallback;

    public RelativeLayout RLCollection ;

    public RelativeLayout RLLike ;


    /**
     * Inflates with a null parent. The holder takes its presenter from setData rather than from
     * this method's arguments.
     */
    public static HotViewHolder create(Context context, Fragment fragment, int viewType, SquareHotPresenter mPresenter) {
        return new HotViewHolder(LayoutInflater.from(context).inflate(R.layout.item_square_hot, null), context, fragment,viewType);
    }


    public HotViewHolder(View itemView, Context context, Fragment fragment,int viewType) {
        super(itemView);
        this.itemView = itemView;
        this.mContext = context;
        this.mFragment = fragment;
        initView();
    }

    public MultiImageView multiImageView;

    private void initView() {
        // The stub's layout must be set before inflate. A ViewStub can be inflated only once, so
        // this runs only from the constructor.
        ViewStub viewStub = itemView.findViewById(R.id.linkOrImgViewStub);

        viewStub.setLayoutResource(R.layout.item_circle_viewstub_imgbody);
        View imgBody = viewStub.inflate();

        // The lookup may return null if the image-body layout has no such view. When it is found,
        // its item clicks are switched off.
        MultiImageView multiImageView = itemView.findViewById(R.id.multiImagView);
        if (multiImageView != null) {
            this.multiImageView = multiImageView;
            this.multiImageView.setmImageItemClickEnable(false);
        }
        mImageIV = itemView.findViewById(R.id.image_view_image);
        // The view's context must be an Activity, or this cast throws. The width is in pixels and
        // is read once per holder.
        screenWidth = ((Activity) mImageIV.getContext()).getWindowManager().getDefaultDisplay().getWidth();

        this.likeBtn = itemView.findViewById(R.id.btnLike);
        this.likeCounter = itemView.findViewById(R.id.likeCounter);

        this.collectionBtn = itemView.findViewById(R.id.btnCollection);
        this.collectionCount = itemView.findViewById(R.id.collectionCount);
        this.faceLinkTitle = itemView.findViewById(R.id.facelinkTitle);
        this.RLCollection = itemView.findViewById(R.id.RLCollection);
        this.RLLike = itemView.findViewById(R.id.RLLike);
    }

    public void setData(SquareHotPresenter presenter, final FaceLinkPictureModel itemModel, int pos) {
        if (presenter != null) {
            this.mPresenter = presenter;
            this.position = pos;
            this.faceLinkPictureModel = itemModel;

            Integer isLike =  itemModel.getIs_like();
            Integer isFollwd = itemModel.getIs_follow();

            // The red icon shows only when is_like is non-null and equals 1. Checking for null
            // first avoids an unboxing NullPointerException, and null or any other value shows
            // grey.
            likeBtn.setImageResource(isLike !=null && isLike ==1  ?R.drawable.thumbs_red:R.drawable.thumbs_grey);

            // getLike_counter and getFacelink_title must be non-null here, because toString is
            // called on each one.
            likeCounter.setText(itemModel.getLike_counter().toString());

            faceLinkTitle.setText(itemModel.getFacelink_title().toString().toString());

            // 按屏幕宽度的一半等比缩放图片
            GlideResourceReadyCallback readyCallback = new GlideResourceReadyCallback() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {

                }

                @Override
                public void onResourceReady(Bitmap resource) {
                    // A holder rebound to another item meanwhile keeps that item's picture.
                    if (faceLinkPictureModel != itemModel) return;
                    // Example: screenWidth 1080 gives width 540. An 800×600 bitmap then gives
                    // height 540*600/800 = 405. Multiplying before dividing keeps the integer
                    // result accurate, and a bitmap of width 0 would divide by zero.
                    int width = screenWidth/2;

                    int height = width * resource.getHeight() / resource.getWidth();

                    ViewGroup.LayoutParams params = mImageIV.getLayoutParams();

                    params.width = width;

                    params.height = height;

                    mImageIV.setLayoutParams(params);

                    mImageIV.setImageBitmap(resource);

                }
            };

            List<String> photosList = new ArrayList<String>();

            // The bitmap arrives later through readyCallback, which sets the size and the image
            // itself. mImageIV is not handed to the loader.
            ImageLoaderUtils.displayWithCallback(mContext, itemModel.getFacelink_img().getSrc() , readyCallback);

            mImageIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // itemModel is fixed at bind time, while position is read from the field when
                    // the tap happens.
                    PictureDetailActivity.openPictureDetailActivity(mFragment,  itemModel,  position);
                }
            });

            RLLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    likeAction();
                }
            });
        }
    }

    /* 点击赞按钮； */
    private void likeAction() {
        // 如果短时间内重复点击赞按钮  则过滤 不做操作
        if (System.currentTimeMillis() - mLastLikeTime < 700) {
            return;
        }

        mLastLikeTime = System.currentTimeMillis();

        if (mPresenter != null) {
            // The like listener is installed only in setData with a non-null presenter, so
            // mPresenter and faceLinkPictureModel are already set when this runs.
            mPresenter.commonPresenter.likeAction( position,  faceLinkPictureModel.getFacelink_id());
        }
    }

    public int getHeight() {
        // The measured height is 0 until the view has been measured.
        return itemView != null ? itemView.getMeasuredHeight() : 0;
    }

    public void setActivity(Fragment fragment) {
        // Replaces the fragment that later image taps use to open PictureDetailActivity.
        this.mFragment = fragment;
    }

}
