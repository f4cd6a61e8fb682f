/*
 * Binds one picture in the personal gallery grid, along with its like count and title. setData
 * stores the presenter and the item, fills in the texts, and builds a bitmap callback. It then
 * presizes the image view from the item's extra JSON through setImageSize, and only after that
 * starts the image load. When the bitmap arrives, the callback resizes the view from the bitmap's
 * own aspect ratio and shows it with rounded corners, unless the holder was rebound in the
 * meantime. A tap on the picture opens its detail through the presenter, which needs setData to
 * have run first.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.transition.Transition;
import com.jaydenxiao.common.commonutils.DisplayUtil;
import com.jaydenxiao.common.commonutils.GlideResourceReadyCallback;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.seltador.facelink.R;
import com.seltador.facelink.util.JsonUtils;
import com.seltador.facelink.model.FacelinkExtra;
import com.seltador.facelink.model.MyPhoto;
import com.seltador.facelink.ui.personal.presenter.MyPhotoPresenter;
import com.seltador.facelink.ui.square.widget.MultiImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心我的画廊    ViewHolder
 */
public class MyPhotoViewHolder extends RecyclerView.ViewHolder {

	private static final String TAG = MyPhotoViewHolder.class.getSimpleName();
	private static final int MAX_FACE_ITEMS = 6;


	private int position;//位置
	private Context mContext;
	private Activity mActivity;

	public ImageButton likeBtn;
	public TextView likeCounter;
	public TextView commentCount;
	public TextView faceLinkTitle;
	public TextView faceCount;

	private MyPhoto myPhotoItem;
	public ImageView mImageIV;
	public MultiImageView multiImageView;
	private MyPhotoPresenter mPresenter;
	private int screenWidth = 0;

	private GlideResourceReadyCallback glideResourceReadyCallback;

	private View itemView;

	public static MyPhotoViewHolder create(Context context, Activity mActivity, int viewType, MyPhotoPresenter mPresenter) {
		return new MyPhotoViewHolder(LayoutInflater.from(context).inflate(R.layout.item_user_my_photo, null), context, mActivity, viewType);
	}

	public MyPhotoViewHolder(View itemView, Context mContext, Activity mActivity, int viewType) {
		super(itemView);
		this.itemView = itemView;
		this.mActivity = mActivity;
		this.mContext = mContext;

		initView();
	}

	private void initView() {
		mImageIV = itemView.findViewById(R.id.image_view_image);
		// The view's context is the one passed to create, and it must be an Activity for this cast
		// to succeed.
		screenWidth = ((Activity) mImageIV.getContext()).getWindowManager().getDefaultDisplay().getWidth();


		likeBtn = itemView.findViewById(R.id.btnLike);
		likeCounter = itemView.findViewById(R.id.likeCounter);
		faceLinkTitle = itemView.findViewById(R.id.facelinkTitle);

		// mPresenter and myPhotoItem stay null until setData runs, so a tap before the first bind
		// throws.
		mImageIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPresenter.openPictureDetail(myPhotoItem.getFacelink_id());
			}
		});
	}


	public void setData(MyPhotoPresenter presenter, MyPhoto myPhotoModel, int position) {
		// A null presenter leaves the holder showing the texts and picture of its previous item.
		if (presenter == null) {
			return;
		}
		mPresenter = presenter;
		this.position = position;
		this.myPhotoItem = myPhotoModel;

		// Appending an empty string turns the count into text, so 7 is shown as "7".
		likeCounter.setText(myPhotoModel.getLike_counter() + "");
		faceLinkTitle.setText(myPhotoModel.getFacelink_title());
		// The value is in sp, the unit TextView.setTextSize(float) uses, and it is applied again
		// on every bind.
		faceLinkTitle.setTextSize(14);


		List<String> imgageurl = new ArrayList<>();
		// getFacelink_img() must not return null, or the bind fails here.
		imgageurl.add(myPhotoModel.getFacelink_img().getSrc());

		GlideResourceReadyCallback callback = new GlideResourceReadyCallback() {
			@Override
			public void onResourceReady(Bitmap resource) {
				// A holder rebound to another item since this load started keeps that item's picture.
				if (myPhotoItem != myPhotoModel) return;
				//textView(40dp)
				float width = (screenWidth - 40) / 2;
				// The bitmap's own ratio sets the height. With screenWidth 1080 the width is 520,
				// and an 800 x 600 bitmap gives 600 * 520 / 800 = 390.
				float height = resource.getHeight() * width / resource.getWidth();
				//设置比例（固定宽，调高度）
				ViewGroup.LayoutParams params = mImageIV.getLayoutParams();
				params.width = (int) width;
				params.height = (int) height;
				mImageIV.setLayoutParams(params);

				//带4个圆角的图片
				RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
				circularBitmapDrawable.setCircular(true);
				circularBitmapDrawable.setCornerRadius(DisplayUtil.dip2px(mContext, 5));

				mImageIV.setImageDrawable(circularBitmapDrawable);
			}

			@Override
			public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {

			}
		};

		// Presizing runs before the load starts, so the cell already has its expected height while
		// the bitmap is fetched.
		setImageSize();

		// The callback built above checks the item identity when the bitmap arrives, so a late
		// result for a reused holder is dropped.
		ImageLoaderUtils.displayWithCallback(mContext, myPhotoModel.getFacelink_img().getSrc(), callback);

	}

	/**
	 * 设置图片大小
	 */
	private void setImageSize() {

		// Reads the item stored by setData, so setData must assign myPhotoItem before calling
		// this; an empty extra leaves the size unchanged.
		if (!TextUtils.isEmpty(myPhotoItem.facelink_extra)) {
			FacelinkExtra extra = JsonUtils.fromJson(myPhotoItem.facelink_extra, FacelinkExtra.class);

			// Both sizes must be present and positive, which also rules out dividing by zero
			// below.
			if (null != extra && (extra.getImage_width() != null && extra.getImage_width() > 0f) && (extra.getImage_height() != null && extra.getImage_height() > 0.0)) {
				Log.d(TAG, "setImageSize: image width--" + extra.getImage_width() + "  heigth--" + extra.getImage_height());


				//textView(40dp)
				float width = (screenWidth - 40) / 2;
				float scaledHeight = extra.getImage_height() / extra.getImage_width() * width;
				// The added 0.5 makes the int cast round to nearest. A 400 x 300 extra with width
				// 520 gives 390 + 0.5, which casts to 390; a scaled height of 389.6 would give
				// 390.
				float height = scaledHeight + 0.5f;
				ViewGroup.LayoutParams params = mImageIV.getLayoutParams();
				params.width = (int) width;
				params.height = (int) height;
				mImageIV.setLayoutParams(params);
			}
		}
	}


	/**
	 * Returns the item's measured height in pixels, which is 0 until the item has been measured.
	 */
	public int getHeight() {
		int height = 0;//physical
		if (itemView != null) {
			height = itemView.getMeasuredHeight();
		}
		return height;
	}

	public void setActivity(Activity activity) {
		mActivity = activity;
	}
}
