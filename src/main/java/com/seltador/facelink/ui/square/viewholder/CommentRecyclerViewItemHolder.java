/*
 * Binds one Comment into a RecyclerView comment row. create inflates the row layout, and the
 * constructor looks up the child views once through initView. setData then fills in the comment
 * text, creation time, author name and a rounded avatar, but only when a non-null presenter is
 * passed. The head divider is hidden for every position except 0.
 */
package com.seltador.facelink.ui.square.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.seltador.facelink.R;
import com.seltador.facelink.model.Comment;
import com.seltador.facelink.ui.square.presenter.PictureDetailPresenter;

public class CommentRecyclerViewItemHolder extends RecyclerView.ViewHolder {

    private static final String TAG = CommentRecyclerViewItemHolder.class.getSimpleName();

    //図像
    public ImageView mImageView;

    //アバター
    public ImageView mAuthorProfile;

    //ユーザ名
    public TextView mAuthorName;

    //显示数量
    public TextView mFaceCount;

    //コメントの中身表示
    public TextView mCommentTv;

    public TextView mCreateTime;

    private int mPosition;

    private View itemView;

    private Context mContext;

    private PictureDetailPresenter mPresenter;

    //先頭の項目だけに表示される区切り線
    private View mLineHead;

    private Comment mItemModel;

    /**
     * The layout is inflated with a null parent, so the inflater does not apply the layout_
     * attributes on the row's root view.
     */
    public static CommentRecyclerViewItemHolder create(Context context) {
        return new CommentRecyclerViewItemHolder(LayoutInflater.from(context).inflate(R.layout.item_recyclerview_comment, null), context);
    }

    public CommentRecyclerViewItemHolder(View itemView, Context context) {
        super(itemView);
        this.itemView = itemView;
        this.mContext = context;
        // initView must run after itemView is assigned, because every lookup reads that field.
        initView();
    }

    private void initView() {
        mImageView = itemView.findViewById(R.id.faceImage);

        mFaceCount = itemView.findViewById(R.id.faceCount);

        mCreateTime = itemView.findViewById(R.id.createdTimeTV);

        mAuthorName = itemView.findViewById(R.id.authorName);

        mAuthorProfile = itemView.findViewById(R.id.authorProfile);

        mCommentTv = itemView.findViewById(R.id.commentTV);

        mLineHead = itemView.findViewById(R.id.lineHead);
    }

    /**
     * Does nothing when presenter is null. Position 0 leaves the head divider as it is, and any
     * other position sets it to GONE. mImageView and mFaceCount are looked up but not written
     * here.
     */
    public void setData(PictureDetailPresenter presenter, final Comment itemModel, int position) {
        if (presenter != null) {
            if (position != 0) {
                mLineHead.setVisibility(View.GONE);
            }

            this.mPresenter = presenter;
            this.mPosition = position;
            this.mItemModel = itemModel;

            mCommentTv.setText(mItemModel.getComment());

            mCreateTime.setText(mItemModel.getCreated_time());

            mAuthorName.setText(mItemModel.getAuthor_name());

            // The avatar URL from getAuthor_pic is handed to ImageLoaderUtils, which draws it as a
            // rounded image into mAuthorProfile.
            ImageLoaderUtils.displayRound(mContext, mAuthorProfile, mItemModel.getAuthor_pic());
        }
    }

}
