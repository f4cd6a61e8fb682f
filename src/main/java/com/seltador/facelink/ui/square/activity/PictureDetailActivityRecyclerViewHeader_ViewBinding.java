/*
 * Binds eight views of the picture detail header onto the header's fields and clears them again in
 * unbind. Each view is looked up by resource id in the root view given to the constructor. The
 * fields are filled as soon as the constructor returns. unbind may run once, since the held target
 * is nulled after the first call.
 */
package com.seltador.facelink.ui.square.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.seltador.facelink.R;

public class PictureDetailActivityRecyclerViewHeader_ViewBinding<T extends PictureDetailActivityRecyclerViewHeader> implements Unbinder {
  protected T target;

  public PictureDetailActivityRecyclerViewHeader_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception quoting the field description if the id is absent from
    // source or the view has another type, so a layout change must keep these ids and view
    // classes.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mBtnFollowTV = Utils.findRequiredViewAsType(source, R.id.btnFollow, "field 'mBtnFollowTV'", TextView.class);
    target.mLikeBtn = Utils.findRequiredViewAsType(source, R.id.btnLike, "field 'mLikeBtn'", ImageView.class);
    target.mCollectionBtn = Utils.findRequiredViewAsType(source, R.id.btnCollection, "field 'mCollectionBtn'", ImageView.class);
    target.mAuthorProfileIV = Utils.findRequiredViewAsType(source, R.id.authorProfile, "field 'mAuthorProfileIV'", ImageView.class);
    target.mCommentsRecyclerView = Utils.findRequiredViewAsType(source, R.id.commentsRecyclerView, "field 'mCommentsRecyclerView'", IRecyclerView.class);
    target.mSendIv = Utils.findRequiredViewAsType(source, R.id.sendIv, "field 'mSendIv'", ImageView.class);
    target.mcircleTt = Utils.findRequiredViewAsType(source, R.id.circleTt, "field 'mcircleTt'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mBtnFollowTV = null;
    target.mLikeBtn = null;
    target.mCollectionBtn = null;
    target.mAuthorProfileIV = null;
    target.mCommentsRecyclerView = null;
    target.mSendIv = null;
    target.mcircleTt = null;

    // Dropping the target last means the binding no longer holds the header either.
    this.target = null;
  }
}
