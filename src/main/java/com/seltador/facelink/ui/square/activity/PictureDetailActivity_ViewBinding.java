/*
 * Attaches seventeen views from the picture detail layout to fields of the detail activity,
 * looking each up by resource id in the root view passed to the constructor. unbind nulls the same
 * fields. Both methods walk the same field list, so a field added to one must be added to the
 * other. Construction comes first; unbind may then run once, after which the binding holds
 * nothing.
 */
package com.seltador.facelink.ui.square.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.seltador.facelink.R;
import com.seltador.facelink.ui.chat.widget.inputbox.KJChatKeyboard;

public class PictureDetailActivity_ViewBinding<T extends PictureDetailActivity> implements Unbinder {
  protected T target;

  public PictureDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Lookups run in order and stop at the first missing id or wrong view type, which throws with
    // the quoted field name; fields after that one stay unset.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mMultiImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'mMultiImageView'", ImageView.class);
    target.mFaceHorizontalRecyclerView = Utils.findRequiredViewAsType(source, R.id.faceHorizontalRecyclerView, "field 'mFaceHorizontalRecyclerView'", RecyclerView.class);
    // The follow and like buttons each have a separately looked-up container, so this one source
    // view needs both container ids and the btnFollow and btnLike ids.
    target.mBtnFollowContainer = Utils.findRequiredViewAsType(source, R.id.activity_detail_picture_follow_container, "field 'mBtnFollowContainer'", RelativeLayout.class);
    target.mBtnFollow = Utils.findRequiredViewAsType(source, R.id.btnFollow, "field 'mBtnFollow'", ImageView.class);
    target.mLikeContainer = Utils.findRequiredViewAsType(source, R.id.activity_detail_picture_like_container, "field 'mLikeContainer'", RelativeLayout.class);
    target.mLikeBtn = Utils.findRequiredViewAsType(source, R.id.btnLike, "field 'mLikeBtn'", ImageView.class);
    target.mAuthorProfileIV = Utils.findRequiredViewAsType(source, R.id.authorProfile, "field 'mAuthorProfileIV'", ImageView.class);
    target.mCreatedTimeTV = Utils.findRequiredViewAsType(source, R.id.createdTime, "field 'mCreatedTimeTV'", TextView.class);
    target.mLocation = Utils.findRequiredViewAsType(source, R.id.location, "field 'mLocation'", TextView.class);
    target.mLocateIcon = Utils.findRequiredViewAsType(source, R.id.locationIcon, "field 'mLocateIcon'", ImageView.class);
    target.mFacelinkTitleTV = Utils.findRequiredViewAsType(source, R.id.facelinkTitle, "field 'mFacelinkTitleTV'", TextView.class);
    target.mLikeCount = Utils.findRequiredViewAsType(source, R.id.likeCounter, "field 'mLikeCount'", TextView.class);
    // mDrawArea is typed as the general ViewGroup, so any layout container with this id passes the
    // type check.
    target.mDrawArea = Utils.findRequiredViewAsType(source, R.id.drawing_view_container, "field 'mDrawArea'", ViewGroup.class);
    target.mCollChildLayout = Utils.findRequiredViewAsType(source, R.id.collChildLayout, "field 'mCollChildLayout'", LinearLayout.class);
    target.mCommentsRecyclerView = Utils.findRequiredViewAsType(source, R.id.commentsRecyclerView, "field 'mCommentsRecyclerView'", IRecyclerView.class);
    // The view with this id must be a KJChatKeyboard or a subclass of it; any other view class
    // fails the type check.
    target.mInput = Utils.findRequiredViewAsType(source, R.id.chat_msg_input_box, "field 'mInput'", KJChatKeyboard.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a repeat call throws IllegalStateException here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing every field leaves the activity with no references to these views after unbind.
    target.mToolbar = null;
    target.mMultiImageView = null;
    target.mFaceHorizontalRecyclerView = null;
    target.mBtnFollowContainer = null;
    target.mBtnFollow = null;
    target.mLikeContainer = null;
    target.mLikeBtn = null;
    target.mAuthorProfileIV = null;
    target.mCreatedTimeTV = null;
    target.mLocation = null;
    target.mLocateIcon = null;
    target.mFacelinkTitleTV = null;
    target.mLikeCount = null;
    target.mDrawArea = null;
    target.mCollChildLayout = null;
    target.mCommentsRecyclerView = null;
    target.mInput = null;

    this.target = null;
  }
}
