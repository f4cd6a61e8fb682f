/*
 * A result cell for a similar-face search. setData writes the similarity text and, when
 * facelink_extra carries positive image dimensions, pre-sizes the image. It then loads the image
 * through a callback that sizes drawArea to the bitmap's aspect ratio, shows the bitmap rounded,
 * and overlays an animated, clickable FaceBoundaryView on the matched face. Tapping the image
 * opens the picture detail through the presenter's view, and tapping the box opens
 * FindFaceResultActivity for the face. createSimmilartyMark is a separate helper that stamps the
 * similarity onto a bitmap.
 */
package com.seltador.facelink.ui.findface.viewholder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.transition.Transition;
import com.jaydenxiao.common.commonutils.DisplayUtil;
import com.jaydenxiao.common.commonutils.GlideResourceReadyCallback;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.seltador.facelink.InstaMaterialApplication;
import com.seltador.facelink.R;
import com.seltador.facelink.model.FaceData;
import com.seltador.facelink.model.FacelinkExtra;
import com.seltador.facelink.model.FindFaceResult;
import com.seltador.facelink.ui.album.widget.FaceBoundaryView;
import com.seltador.facelink.ui.findface.activity.FindFaceResultActivity;
import com.seltador.facelink.ui.findface.adapter.HorizontalSimmilarFaceAdapter;
import com.seltador.facelink.ui.findface.presenter.FindFaceResultPresenter;
import com.seltador.facelink.ui.square.widget.MultiImageView;
import com.seltador.facelink.util.JsonUtils;
import com.seltador.facelink.util.OverlayUtils;

public class SimmilarResultIrcItemHolder extends RecyclerView.ViewHolder {
    private static final String TAG = SimmilarResultIrcItemHolder.class.getSimpleName();
    private ImageView mImageIV;
    private LinearLayout mItem_find_face_recyclerview_ll;
    private TextView mSimilarity;
    private View itemView;
    private Context mContext;
    private int screenWidth;
    private int imageWidth;
    private FindFaceResultPresenter mPresenter;
    private HorizontalSimmilarFaceAdapter.HorizontalSimmilarFaceModel mItemModel;
    /**
     * The result currently bound to this cell: the image click reads it, and the load callback
     * compares against it to drop results for an earlier binding.
     */
    FindFaceResult.FacelinkInfo facelinkInfo;
    private int mPosition;
    private FindFaceResult findFaceResult;
    ViewGroup drawArea;
    public MultiImageView multiImageView;

    public static SimmilarResultIrcItemHolder create(Context context) {
        return new SimmilarResultIrcItemHolder(LayoutInflater.from(context).inflate(R.layout.item_vertical_face_recyclerview, null), context);
    }

    public SimmilarResultIrcItemHolder(View itemView, Context context) {
        super(itemView);
        this.itemView = itemView;
        mContext = context;
        initView();

    }

    private void initView() {
        mImageIV = itemView.findViewById(R.id.item_vertical_face_recyclerviewimage_view_image);
        mSimilarity = itemView.findViewById(R.id.item_vertical_face_recyclerview_similarity);
        drawArea = itemView.findViewById(R.id.item_vertical_face_recyclerview_drawing_view_container);
        screenWidth = InstaMaterialApplication.instance.getScreenWidth();
        // Half the screen less 20 px, so a 1080 px screen gives 530 px.
        imageWidth = (screenWidth - 20) / 2;
        mImageIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This reads facelinkInfo and mPresenter, which are only set in setData, so the
                // cell has to be bound before it can be clicked.
                mPresenter.mView.openPictureDetail(facelinkInfo.getFaceLink_id());
            }
        });
    }

    public void setData(FindFaceResultPresenter presenter, final FindFaceResult.FacelinkInfo faceInfo, int position) {
        // A null presenter leaves the cell showing whatever it was last bound to.
        if (presenter == null) return;

        facelinkInfo = faceInfo;
        mPresenter = presenter;
        mPosition = position;
        // Clearing the area drops the boundary overlays from the previous binding. Because that
        // also removes the image view, it is added back first, which keeps the later overlay drawn
        // on top of the image.
        drawArea.removeAllViews();
        drawArea.addView(mImageIV);
        GlideResourceReadyCallback glideResourceReadyCallback = new GlideResourceReadyCallback() {
            @Override
            public void onResourceReady(Bitmap resource) {
                if (facelinkInfo != faceInfo) return; // the cell was rebound to another result meanwhile
                float bitmapWidth = resource.getWidth();
                float bitmapHeight = resource.getHeight();
                // drawareaWidth is the view width and drawareaHeight the height from the
                // bitmap's aspect ratio. For example, an 800x600 bitmap at 530 px gives 530.5 and
                // 0.75*530.5+0.5 = 398.4, so the view is 530x398.
                float drawareaWidth = imageWidth + 0.5f;
                float drawareaHeight = (bitmapHeight / bitmapWidth) * drawareaWidth + 0.5f;
                FrameLayout.LayoutParams drawlayoutParams = new FrameLayout.LayoutParams(
                        (int) drawareaWidth, (int) drawareaHeight);
                drawArea.setLayoutParams(drawlayoutParams);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) drawareaWidth, (int) drawareaHeight);
                mImageIV.setLayoutParams(layoutParams);
                // The number of bitmap pixels per view pixel on each axis. Bounding-box
                // coordinates come in bitmap pixels and are divided by this ratio.
                float multipleX = resource.getWidth() / drawareaWidth;
                float multipleY = resource.getHeight() / drawareaHeight;
                RoundedBitmapDrawable imageDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                imageDrawable.setCircular(true);
                imageDrawable.setCornerRadius(DisplayUtil.dip2px(mContext,7));
                mImageIV.setImageDrawable(imageDrawable);
                // In every branch, including the fall-through where one ratio is exactly 1,
                // multiple ends as the larger of the two ratios. For the 800x600 example that is
                // 800/530.5 ≈ 1.508 against 600/398.4 ≈ 1.506, so 1.508.
                float multiple = 1f;
                if (multipleX > 1 || multipleY > 1) {
                    if (multipleX >= multipleY) {
                        multiple = multipleX;
                    } else {
                        multiple = multipleY;
                    }
                } else if (multipleX < 1 && multipleY < 1) {
                    if (multipleX >= multipleY) {
                        multiple = multipleX;
                    } else {
                        multiple = multipleY;
                    }
                }
                                FaceBoundaryView faceBoundaryView=new FaceBoundaryView(mContext);;
                FindFaceResult.FacelinkInfo.GetBounding_box boundingBox = faceInfo.getBounding_box();
                // This maps the box into view pixels. A box from x 200 to 400 at a multiple of
                // 1.508 gives a width of 132 and a left of 132.6.
                int width = (int) ((boundingBox.getX_right() - boundingBox.getX_left()) / multiple);
                int height = (int) ((boundingBox.getY_bottom() - boundingBox.getY_top()) / multiple);
                float left = boundingBox.getX_left() / multiple;
                float top = boundingBox.getY_top() / multiple;
                // The box is enlarged by 10% and centred. A width of 132 becomes 145 with 6 px on
                // each side, and left moves to 126.6, but only if it stays at or above 0.
                int mrginW = (int) (width * 1.1);
                int mrginH = (int) (height * 1.1);
                int margintWR=(mrginW-width)/2;
                int margintTB=(mrginH-height)/2;
                if(left-margintWR>=0){
                    left-=margintWR;
                }
                if(top-margintTB>=0){
                    top-=margintTB;
                }
                // The enlarged size is kept only if it fits inside the drawn area. Otherwise left
                // or top returns to the unshifted value and the box keeps its original size on
                // that axis.
                if((mrginW+left)<=drawareaWidth){
                    width=mrginW;
                }else {
                    left = boundingBox.getX_left() / multiple;
                }
                if(mrginH+top<=drawareaHeight){
                    height=mrginH;
                }else{
                    top = boundingBox.getY_top() / multiple;
                }

                faceBoundaryView.setLayoutParams(width, height);
                // FaceData keeps the original bitmap-pixel coordinates, not the scaled view ones.
                FaceData faceData=new FaceData();
                faceData.setX_left((double) boundingBox.getX_left());
                faceData.setX_right((double) boundingBox.getX_right());
                faceData.setY_bottom((double) boundingBox.getY_bottom());
                faceData.setY_top((double) boundingBox.getY_top());
                faceData.setConfidence((double) boundingBox.getconfidence());
                faceBoundaryView.setFaceData(faceData);
                faceBoundaryView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FaceData faceData1=faceBoundaryView.getFaceData();
                        FindFaceResultActivity.openFindFaceResultActivity((Activity) mContext, Long.valueOf(faceInfo.getFace_id()), true, false);
                    }
                });

                // The overlay is reset, placed at the computed offset inside drawArea, and then
                // animated, in that order.
                faceBoundaryView.setEmpty();
                OverlayUtils.addFaceBoundary(drawArea, faceBoundaryView, (int) left, (int) top);
                faceBoundaryView.wave();
            }

            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {

            }
        };

        // The label prefix plus the similarity value exactly as the result gives it.
        mSimilarity.setText("相似度：" + faceInfo.getSimilarity());

        // When the extra JSON holds positive width and height, the image view is sized before the
        // bitmap arrives, so the row has a height while it loads. The callback sets the final size
        // afterwards.
        if (!TextUtils.isEmpty(faceInfo.facelink_extra)) {
            FacelinkExtra facelinkExtra = JsonUtils.fromJson(faceInfo.facelink_extra, FacelinkExtra.class);
            if (facelinkExtra != null && facelinkExtra.getImage_width() != null && facelinkExtra.getImage_width() > 0
                    && facelinkExtra.getImage_height() != null && facelinkExtra.getImage_height() > 0
                    ) {
                Log.d(TAG, "setImageSize: image width--" + facelinkExtra.getImage_width()
                        + "  heigth--" + facelinkExtra.getImage_height());
                float scaleIrc = facelinkExtra.getImage_height() / facelinkExtra.getImage_width();
                float img_width, img_height;
                img_width = imageWidth;
                // The height is imageWidth times scaleIrc, with 0.5 added before the int cast so
                // that it rounds.
                img_height = img_width * scaleIrc + 0.5f;

                RelativeLayout.LayoutParams img = new RelativeLayout.LayoutParams(
                        (int) img_width, (int) img_height);

                mImageIV.setLayoutParams(img);

                if (drawArea != null) {

                }
            }
        }

        // The load starts only after the callback is built and the text is set. All sizing that
        // depends on the bitmap and the face overlay happen when the callback fires.
        ImageLoaderUtils.displayWithCallback(mContext, faceInfo.getFacelink_img(),glideResourceReadyCallback);
    }
    /**
     * Copies the bitmap onto a same-size ARGB_8888 bitmap and writes the similarity near the
     * bottom. similarityText must parse as a number once "%" is removed, or Float.valueOf throws
     * NumberFormatException.
     */
    public Bitmap createSimmilartyMark(Bitmap bitmap,String similarityText) {
        int w=bitmap.getWidth(),h=bitmap.getHeight();
        Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);//创建一个新的和SRC长度宽度一样的位图
        Canvas canvas=new Canvas(newb);
        Paint bitmapPaint = new Paint();
        bitmapPaint.setDither(true);
        bitmapPaint.setFilterBitmap(true);
        Rect src = new Rect(0,0,bitmap.getWidth(),bitmap.getHeight());
        Rect dst = new Rect(0,0,w,h) ;
        canvas.drawBitmap(bitmap, src, dst, bitmapPaint);
        Paint textPaint=new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        textPaint.setTextSize(35f);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setColor(Color.WHITE);
        Float similartyF=Float.valueOf(similarityText.replace("%",""));
        // Values of 100 or more show the original-image label instead of the number, and the text
        // is also shifted by a different offset.
        String similarty=similartyF<100?similarityText:"原图";
        float textLength=textPaint.measureText(similarityText);
        // The text starts at the horizontal middle plus 13 dp, or 40 dp for the original-image
        // label, with its baseline 10 dp above the bottom edge.
        canvas.drawText("相似度："+similarty,w/2+(similartyF<100?DisplayUtil.dip2px(mContext,13):DisplayUtil.dip2px(mContext,40)),h-DisplayUtil.dip2px(mContext,10),textPaint);
        canvas.drawBitmap(bitmap, bitmap.getWidth()-5, 5, textPaint);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return  newb;
    }
}
