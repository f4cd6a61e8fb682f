/*
 * Binds one saved item in the personal collection grid to a card that shows a single picture.
 * create inflates the row, and the constructor finds the image view and reads the screen width
 * once. setData stores the presenter and the item, then calls setImageSize. setImageSize first
 * sizes the view from the width and height in the item's extra JSON, when those are present, and
 * then starts the image load. The load's callback resizes the view from the real bitmap and shows
 * it with rounded corners. A tap on the picture goes to the presenter with the item's id, so
 * setData must run before the first tap.
 */
package com.seltador.facelink.ui.personal.viewholder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.transition.Transition;
import com.jaydenxiao.common.commonutils.DisplayUtil;
import com.jaydenxiao.common.commonutils.GlideResourceReadyCallback;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.seltador.facelink.R;
import com.seltador.facelink.util.JsonUtils;
import com.seltador.facelink.model.FacelinkExtra;
import com.seltador.facelink.model.MyCollection;
import com.seltador.facelink.ui.personal.presenter.MyCollectionPresenter;
import com.seltador.facelink.ui.square.widget.MultiImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心我的收藏    ViewHolder
 */
public class MyCollectionViewHolder extends RecyclerView.ViewHolder {

    private static final String TAG = MyCollectionViewHolder.class.getSimpleName();

    private int position;//位置
    private Context mContext;
    private Activity mActivity;
    private MyCollection myCollectionItem;
    public ImageView mImageIV;
    public MultiImageView multiImageView;
    private MyCollectionPresenter mPresenter;
    /**
     * Screen width in pixels, read once in initView; both the column width and the heights below
     * are derived from it.
     */
    private int screenWidth = 0;

    private View itemView;

    /**
     * The viewType and presenter arguments are not kept here; the presenter only arrives through
     * setData.
     */
    public static MyCollectionViewHolder create(Context context, Activity mActivity, int viewType, MyCollectionPresenter mPresenter) {
        return new MyCollectionViewHolder(LayoutInflater.from(context).inflate(R.layout.item_my_collection, null), context, mActivity, viewType);
    }

    public MyCollectionViewHolder(View itemView, Context mContext, Activity mActivity, int viewType) {
        super(itemView);
        this.itemView = itemView;
        this.mActivity = mActivity;
        this.mContext = mContext;

        initView();
    }

    private void initView() {
        mImageIV = itemView.findViewById(R.id.image_view_image);
        // The cast needs the view's context, which is the context handed to create, to be an
        // Activity; any other context throws here.
        screenWidth = ((Activity) mImageIV.getContext()).getWindowManager().getDefaultDisplay().getWidth();

        // Opens the detail screen through the presenter, using the item from the latest bind
        // rather than the one bound when the listener was created.
        mImageIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relies on setData having run first, because mPresenter and myCollectionItem are
                // both null until then.
                mPresenter.openDetailActivity(myCollectionItem.getFacelink_id());
            }
        });
    }


    public void setData(MyCollectionPresenter presenter, MyCollection myCollection, int position) {
        // With no presenter, nothing below runs, so the holder keeps whatever item, size and
        // picture it showed before.
        if (presenter == null) {
            return;
        }
        mPresenter = presenter;
        this.position = position;
        this.myCollectionItem = myCollection;

        List<String> imgageurl = new ArrayList<>();
        // getFacelink_img() must not return null, or the bind stops here with a
        // NullPointerException.
        imgageurl.add(myCollectionItem.getFacelink_img().getSrc());

        setImageSize();

    }

    /**
     * 设置图片大小
     */
    private void setImageSize() {
        // Captured so the callback can compare it with the field and tell whether the holder still
        // shows this item when the bitmap arrives.
        final MyCollection item = myCollectionItem;
        GlideResourceReadyCallback callback = new GlideResourceReadyCallback() {
            @Override
            public void onResourceReady(Bitmap resource) {
                // A holder rebound to another item since this load started keeps that item's picture.
                if (myCollectionItem != item) return;
                //textView(40dp)
                float width = (screenWidth - 40) / 2;

                // The bitmap's aspect ratio scales the fixed column width. With screenWidth 1080
                // the width is (1080 - 40) / 2 = 520, and a 600 x 900 bitmap gives 520 * 900 / 600
                // = 780.
                float height = width * resource.getHeight() / (float) resource.getWidth();
                //设置比例（固定宽，调高度）
                ViewGroup.LayoutParams params = mImageIV.getLayoutParams();
                // The int casts truncate, so a height of 780.9 becomes 780.
                params.width = (int) width;
                params.height = (int) height;
                mImageIV.setLayoutParams(params);

                //带4个圆角的图片
                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                circularBitmapDrawable.setCornerRadius(DisplayUtil.dip2px(mContext, 5));

                // The rounded drawable replaces whatever picture the view held, including one left
                // over from an earlier bind.
                mImageIV.setImageDrawable(circularBitmapDrawable);

            }

            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
            }
        };

        // An empty or null extra skips presizing, and the view keeps its current layout size until
        // the bitmap callback runs.
        if (!TextUtils.isEmpty(myCollectionItem.facelink_extra)) {
            FacelinkExtra extra = JsonUtils.fromJson(myCollectionItem.facelink_extra, FacelinkExtra.class);

            // Both sizes must be present and positive, which also keeps the division below from
            // dividing by zero.
            if (null != extra && (extra.getImage_width() != null && extra.getImage_width() > 0f) && (extra.getImage_height() != null && extra.getImage_height() > 0.0)) {
                Log.d(TAG, "setImageSize: image width--" + extra.getImage_width() + "  heigth--" + extra.getImage_height());

                // The integer division happens before the conversion to float, so an odd remainder
                // is dropped: 1081 gives (1081 - 40) / 2 = 520.
                float width = (screenWidth - 40) / 2;
                float scaledHeight = extra.getImage_height() / extra.getImage_width() * width;
                // Adding 0.5 before the int cast rounds to the nearest pixel. A scaled height of
                // 779.7 becomes 780.2 and casts to 780, where a plain cast would give 779.
                float height = scaledHeight + 0.5f;
                ViewGroup.LayoutParams params = mImageIV.getLayoutParams();
                params.width = (int) width;
                params.height = (int) height;
                mImageIV.setLayoutParams(params);
            }
        }

        // The load starts only after presizing, so the view already has its expected size while
        // the bitmap is fetched; the callback later overwrites that size from the real bitmap.
        ImageLoaderUtils.displayWithCallback(mContext, myCollectionItem.getFacelink_img().getSrc(), callback);
    }

    /**
     * Returns the measured height of the whole item in pixels, or 0 before the item has been
     * measured.
     */
    public int getHeight(){
        int height=0;//physical
        if (itemView != null) {
            height= itemView.getMeasuredHeight();
        }
        return height;
    }

    /**
     * Replaces the activity stored at construction.
     */
    public void setActivity(Activity activity) {
        mActivity = activity;
    }

}
