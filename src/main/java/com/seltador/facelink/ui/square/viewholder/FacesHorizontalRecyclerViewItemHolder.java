/*
 * Shows one face thumbnail in a horizontal list and sends taps on it to whichever presenter built
 * the holder. There are four create/constructor pairs: one with no presenter, one for
 * PictureDetailPresenter, one for SquareListPresenter and one for SquareHotPresenter. The hot
 * variant inflates a different layout and is the only one that looks up a name label. The click
 * listener is installed once in initView and reads the Image stored by the latest setData call, so
 * setData must run before the first tap.
 */
package com.seltador.facelink.ui.square.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.seltador.facelink.R;
import com.seltador.facelink.model.Image;
import com.seltador.facelink.ui.square.presenter.PictureDetailPresenter;
import com.seltador.facelink.ui.square.presenter.SquareHotPresenter;
import com.seltador.facelink.ui.square.presenter.SquareListPresenter;
import com.sunfusheng.glideimageview.ShapeImageView;

public class FacesHorizontalRecyclerViewItemHolder extends RecyclerView.ViewHolder {

    private static final String TAG = FacesHorizontalRecyclerViewItemHolder.class.getSimpleName();
    //図像
    public ShapeImageView mImageView;
    //显示数量
    public TextView mFaceCount;

    //名字
    public TextView mName;

    private int mPosition;

    private View itemView;

    private Context mContext;

    private SquareListPresenter mSquareDynamicListPresenter;

    private SquareHotPresenter mSquareHotPresenter;

    private Image mImage;

    private PictureDetailPresenter mPictureDetailPresenter;

    public static FacesHorizontalRecyclerViewItemHolder create(Context context) {
        // This variant stores no presenter, so taps on its image reach no branch of the click
        // handler and do nothing.
        return new FacesHorizontalRecyclerViewItemHolder(LayoutInflater.from(context).inflate(R.layout.item_face_horizontal_recyclerview, null), context);
    }

    public static FacesHorizontalRecyclerViewItemHolder create(Context context, PictureDetailPresenter mPresenter) {
        return new FacesHorizontalRecyclerViewItemHolder(LayoutInflater.from(context).inflate(R.layout.item_face_horizontal_recyclerview, null), context, mPresenter);
    }

    public FacesHorizontalRecyclerViewItemHolder(View itemView, Context context) {
        super(itemView);
        this.itemView = itemView;
        this.mContext = context;
        initView();
    }
    public FacesHorizontalRecyclerViewItemHolder(View itemView, Context context, PictureDetailPresenter mPresenter) {
        super(itemView);
        this.itemView = itemView;
        this.mContext = context;
        // The presenter is stored before initView. The listener reads the field only when a tap
        // happens, though, so the order matters less than it looks.
        mPictureDetailPresenter = mPresenter;
        initView();
    }

    public static FacesHorizontalRecyclerViewItemHolder create(Context context, SquareListPresenter presenter) {
        return new FacesHorizontalRecyclerViewItemHolder(LayoutInflater.from(context).inflate(R.layout.item_face_horizontal_recyclerview, null), context, presenter);
    }

    public FacesHorizontalRecyclerViewItemHolder(View itemView, Context context, SquareListPresenter presenter) {
        super(itemView);
        this.itemView = itemView;
        this.mContext = context;
        this.mSquareDynamicListPresenter = presenter;
        initView();
    }

    public static FacesHorizontalRecyclerViewItemHolder create(Context context, SquareHotPresenter presenter) {
        // This variant inflates the swiping layout rather than item_face_horizontal_recyclerview,
        // because only that layout is looked up for a swipingCount label.
        return new FacesHorizontalRecyclerViewItemHolder(LayoutInflater.from(context).inflate(R.layout.item_face_swiping_horizontal_recyclerview, null), context, presenter);
    }

    public FacesHorizontalRecyclerViewItemHolder(View itemView, Context context, SquareHotPresenter presenter) {
        super(itemView);
        this.itemView = itemView;
        // mName is assigned only in this constructor. setData writes to it only when
        // mSquareHotPresenter is set, which only this constructor does, so the other variants
        // never touch a null mName.
        mName = itemView.findViewById(R.id.swipingCount);
        this.mContext = context;
        this.mSquareHotPresenter = presenter;
        initView();
    }

    private void initView() {
        mImageView = itemView.findViewById(R.id.faceImage);

        // One listener serves the holder's whole life. It reads mImage when the tap happens, so
        // rebinding to another Image changes the target without adding a new listener.
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each constructor sets at most one presenter, so at most one branch can match.
                // The order detail, list, hot only decides which branch is tested first.
                if (mPictureDetailPresenter != null)
                {
                    mPictureDetailPresenter.openFaceDetail(mImage.id);
                }else if (mSquareDynamicListPresenter != null){
                    mSquareDynamicListPresenter.openFaceDetail(mImage.id);
                }else if (mSquareHotPresenter != null) {
                    mSquareHotPresenter.openFaceDetail(mImage.id);
                }
            }
        });

    }

    /**
     * In hot mode the label is also set, for example name "A" gives "刷脸 A". Every mode loads
     * image.path into mImageView.
     */
    public void setData(final Image image, int position) {
            this.mImage = image;
            this.mPosition = position;
            if (mSquareHotPresenter != null) {
                // The prefix is joined to the name with a single space. For example, name "A"
                // becomes "刷脸 A".
                mName.setText("刷脸" + " " + image.name);
            }
            ImageLoaderUtils.display(mContext, mImageView, image.path);
    }

}
