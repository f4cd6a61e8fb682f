/*
 * Renders one MyPhoto in a two-column photo list: like count, title, and an image whose view is
 * sized to half the screen width minus margins. When the item's JSON extra holds positive image
 * dimensions, the view is sized before loading. The loaded bitmap then sets the final size from
 * its own pixels and is shown with rounded corners. setData stores the presenter, item and
 * position that the click listener built in initView reads, so a tap opens the detail screen for
 * whatever item was bound last.
 */
package com.seltador.facelink.ui.checkuser.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.transition.Transition;
import com.jaydenxiao.common.commonutils.DisplayUtil;
import com.jaydenxiao.common.commonutils.GlideResourceReadyCallback;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.seltador.facelink.InstaMaterialApplication;
import com.seltador.facelink.R;
import com.seltador.facelink.util.JsonUtils;
import com.seltador.facelink.model.FacelinkExtra;
import com.seltador.facelink.model.MyPhoto;
import com.seltador.facelink.ui.checkuser.presenter.MyPhotoPresenter;
import com.seltador.facelink.ui.square.widget.MultiImageView;

public class MyPhotoViewHolder extends RecyclerView.ViewHolder {

    private static final String TAG = MyPhotoViewHolder.class.getSimpleName();
    private static final int MAX_FACE_ITEMS = 6;
    private View itemView;
    private Context mContext;
    private MyPhotoPresenter mPresenter;
    private MyPhoto myPhotoItem;
    private int position;
    public ImageView mImageIV;
    public MultiImageView multiImageView;
    public ImageButton likeBtn;
    public TextView likeCounter;
    public TextView faceLinkTitle;
    public TextView commentCount;
    public TextView faceCount;
    private Fragment mFragment;
    /**
     * Read once from the application when the holder is built; both sizing paths compute the
     * column width from it.
     */
    private int screenWidth;
    private GlideResourceReadyCallback glideResourceReadyCallback;

    public static MyPhotoViewHolder create(Context context, Fragment fragment,int viewType, MyPhotoPresenter presenter) {
        return new MyPhotoViewHolder(LayoutInflater.from(context).inflate(R.layout.item_user_my_photo, null), context, fragment, viewType);
    }

    public MyPhotoViewHolder(View itemView, Context context,Fragment fragment, int viewType) {
        super(itemView);
        this.itemView = itemView;
        this.mContext = context;
        this.mFragment=fragment;
        initView();
    }

    private void initView() {
        mImageIV = itemView.findViewById(R.id.image_view_image);
        screenWidth = InstaMaterialApplication.instance.getScreenWidth();

        likeBtn=itemView.findViewById(R.id.btnLike);
        likeCounter=itemView.findViewById(R.id.likeCounter);
        faceLinkTitle=itemView.findViewById(R.id.facelinkTitle);

        // Registered once per holder but reads the fields at tap time, so it depends on setData
        // having stored a presenter and item first.
        mImageIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openDetailActivity(
                        myPhotoItem.getFacelink_id(),
                        position);
            }
        });
    }

    /**
     * The measured height stays 0 until the row has gone through a measure pass.
     */
    public int getHeight() {
        if (itemView != null) {
            return itemView.getMeasuredHeight();
        } else {
            return 0;
        }
    }

    public void setData(MyPhotoPresenter presenter, final MyPhoto myPhotoItem, int position) {
        // A null presenter returns early and leaves the row showing whatever it was bound to
        // before.
        if (presenter == null)
            return;

        this.mPresenter = presenter;
        this.position = position;
        this.myPhotoItem= myPhotoItem;
        // Both values are turned to text with toString, so they must be non-null.
        likeCounter.setText(myPhotoItem.getLike_counter().toString());
        faceLinkTitle.setText(myPhotoItem.getFacelink_title().toString());

        // Created on each bind and captures this bind's item, which the stale check in the bitmap
        // callback compares against the holder's current item.
        final GlideResourceReadyCallback glideResourceReadyCallback = new GlideResourceReadyCallback() {
            // Only the bitmap overload acts; a drawable result changes nothing.
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {

            }

            @Override
            public void onResourceReady(Bitmap bitmap) {
                // A holder rebound to another item since this load started keeps that item's picture.
                if (MyPhotoViewHolder.this.myPhotoItem != myPhotoItem) return;
                // Scale the image to half the screen width, keeping its aspect ratio
                float width = (screenWidth - 40) / 2;
                // Example: a 1080 px screen gives (1080 - 40) / 2 = 520, computed in int before
                // widening to float; an 800x600 bitmap then gets height 600 * 520 / 800 = 390.
                float height = bitmap.getHeight() * width / bitmap.getWidth();

                // Mutates the view's current params in place, so the bitmap's size overwrites any
                // size pre-set from the extra data.
                ViewGroup.LayoutParams lp = mImageIV.getLayoutParams();
                lp.width = (int) width;
                lp.height = (int) height;
                mImageIV.setLayoutParams(lp);

                // The corner radius is 5 dp converted to pixels for this device's density.
                RoundedBitmapDrawable imageDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), bitmap);
                imageDrawable.setCircular(true);
                imageDrawable.setCornerRadius(DisplayUtil.dip2px(mContext, 5));
                mImageIV.setImageDrawable(imageDrawable);

            }
        };

        // Pre-sizing path: when the stored JSON carries dimensions, the view gets a size before
        // the bitmap arrives.
        if (!TextUtils.isEmpty(myPhotoItem.facelink_extra)) {
            FacelinkExtra facelinkExtra = JsonUtils.fromJson(myPhotoItem.facelink_extra, FacelinkExtra.class);
            // A parse that yields null skips pre-sizing.
            if (facelinkExtra != null) {
                // Both dimensions must be present and positive; otherwise the view keeps its
                // current size until the bitmap loads.
                if (facelinkExtra.getImage_width() != null && facelinkExtra.getImage_width() > 0 && facelinkExtra.getImage_height() != null && facelinkExtra.getImage_height() > 0) {
                    Log.d(TAG, "setImageSize: image width--" + facelinkExtra.getImage_width() + "  heigth--" + facelinkExtra.getImage_height());

                    float width = (screenWidth - 40) / 2;

                    // Adding 0.5f makes the int cast below round to nearest instead of truncating.
                    float height = facelinkExtra.getImage_height() / facelinkExtra.getImage_width() * width + 0.5f;

                    // Fresh LinearLayout params replace the view's params object entirely rather
                    // than editing it.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) width, (int) height);
                    mImageIV.setLayoutParams(lp);
                }
            }
        }

        // Loads from the item's image src; the result reaches the bitmap callback above, which
        // sizes and sets the image.
        ImageLoaderUtils.displayWithCallback(mContext, myPhotoItem.getFacelink_img().getSrc(), glideResourceReadyCallback);
    }

    public void setFragment(Fragment fragment){
        this.mFragment=fragment;
    }
}
