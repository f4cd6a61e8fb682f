/*
 * Connects PersonalFragment's annotated view fields to views in an inflated layout, and releases
 * them again. The constructor looks up each id in the source view, checks its type and assigns the
 * matching field. unbind clears those same fields and then its own target, so a binding can be
 * released only once.
 */
package com.seltador.facelink.ui.personal.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seltador.facelink.R;

public class PersonalFragment_ViewBinding<T extends PersonalFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind. It doubles as the marker of whether the bindings are
   * still live.
   */
  protected T target;

  public PersonalFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another class,
    // naming the quoted field in the message.
    target.mAuthorProfile = Utils.findRequiredViewAsType(source, R.id.authorProfile, "field 'mAuthorProfile'", ImageView.class);
    target.mAuthorName = Utils.findRequiredViewAsType(source, R.id.authorName, "field 'mAuthorName'", TextView.class);
    target.mFollowCounter = Utils.findRequiredViewAsType(source, R.id.followCounter, "field 'mFollowCounter'", TextView.class);
    target.mFansCounter = Utils.findRequiredViewAsType(source, R.id.fansCounter, "field 'mFansCounter'", TextView.class);
    target.mPhotoCounter = Utils.findRequiredViewAsType(source, R.id.photoCounter, "field 'mPhotoCounter'", TextView.class);
    target.mBtnFollow = Utils.findRequiredViewAsType(source, R.id.personal_center_btnFollow, "field 'mBtnFollow'", LinearLayout.class);
    target.mBtnFans = Utils.findRequiredViewAsType(source, R.id.btnFans, "field 'mBtnFans'", LinearLayout.class);
    target.mBtnPhoto = Utils.findRequiredViewAsType(source, R.id.btnPhoto, "field 'mBtnPhoto'", LinearLayout.class);
    target.mBtnFace = Utils.findRequiredViewAsType(source, R.id.btnFace, "field 'mBtnFace'", LinearLayout.class);
    target.mBtnFeedback = Utils.findRequiredViewAsType(source, R.id.btnFeedback, "field 'mBtnFeedback'", LinearLayout.class);
    target.mBtnCollection = Utils.findRequiredViewAsType(source, R.id.btnCollection, "field 'mBtnCollection'", LinearLayout.class);
    target.mBtnMydata = Utils.findRequiredViewAsType(source, R.id.btnMydata, "field 'mBtnMydata'", LinearLayout.class);
    target.mBtnSetting = Utils.findRequiredViewAsType(source, R.id.btnSetting, "field 'mBtnSetting'", LinearLayout.class);
    target.mBtnMessage = Utils.findRequiredViewAsType(source, R.id.btnMessage, "field 'mBtnMessage'", TextView.class);
    target.mFaceCount = Utils.findRequiredViewAsType(source, R.id.faceCount, "field 'mFaceCount'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the fragment's references to views of the layout being released.
    target.mAuthorProfile = null;
    target.mAuthorName = null;
    target.mFollowCounter = null;
    target.mFansCounter = null;
    target.mPhotoCounter = null;
    target.mBtnFollow = null;
    target.mBtnFans = null;
    target.mBtnPhoto = null;
    target.mBtnFace = null;
    target.mBtnFeedback = null;
    target.mBtnCollection = null;
    target.mBtnMydata = null;
    target.mBtnSetting = null;
    target.mBtnMessage = null;
    target.mFaceCount = null;

    // Clearing target last is what makes the check above trip on a repeated call.
    this.target = null;
  }
}
