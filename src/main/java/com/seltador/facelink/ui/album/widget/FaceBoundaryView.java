/*
 * A face box image placed over a picture inside a RelativeLayout container through its top-left
 * margins, which can also pulse. draw and addTo read the container's size, falling back when it is
 * not yet measured. They call setupLocation before adding the view, so it enters the container
 * already positioned. Unless setEmpty was called, each placement stores the position, converted by
 * OverlayUtils.toScreenPixels against the parent size, into this view's own TagItem.
 */
package com.seltador.facelink.ui.album.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.seltador.facelink.InstaMaterialApplication;
import com.seltador.facelink.R;
import com.seltador.facelink.util.OverlayUtils;
import com.seltador.facelink.model.FaceData;
import com.seltador.facelink.model.TagItem;

public class FaceBoundaryView extends LinearLayout {

  /**
   * Half the pulse period in milliseconds; wave uses twice this, 1200 ms.
   */
  private static final int ANIMATIONEACHOFFSET = 600;

  private ImageView mFaceBoxImg;

  private FaceData faceData;

  private TagItem tagInfo = new TagItem();

  private float parentWidth = 0;
  private float parentHeight = 0;

  private int left = -1;
  private int top = -1;

  private int imageWidth = 0;

  private boolean emptyItem = false;

  private LabelView labelView = null;

  public FaceBoundaryView(Context context) {
    super(context);
    LayoutInflater.from(context).inflate(R.layout.view_face_boundary, this);
    mFaceBoxImg = findViewById(R.id.face_boundary);
  }

  public void init(TagItem tagInfo) {
    // Only name, id and type are copied into this view's own TagItem, so position updates written
    // later never touch the caller's item.
    this.tagInfo.setName(tagInfo.getName());
    this.tagInfo.setId(tagInfo.getId());
    this.tagInfo.setType(tagInfo.getType());
  }

  public void setLayoutParams(int width, int height) {
    // Sizes the inner face box image, unlike the single-argument View overload that setupLocation
    // uses for this whole view.
    mFaceBoxImg.setLayoutParams(new LinearLayout.LayoutParams(width, height));
  }

  public FaceData getFaceData() {
    return faceData;
  }

  public void setFaceData(FaceData faceData) {
    this.faceData = faceData;
  }

  public void draw(ViewGroup container, int x, int y, boolean isLeft) {

    parentWidth = container.getWidth();
    if (parentWidth <= 0) {
      parentWidth = InstaMaterialApplication.instance.getScreenWidth();
    }
    setImageWidth((int) parentWidth);

    // The area is treated as square, with height equal to width.
    parentHeight = parentWidth;

    if (isLeft) {
      setupLocation(x, y);
      container.addView(this);

    } else {
      setupLocation(x, y);
      container.addView(this);
    }
  }

  public void addTo(final ViewGroup container, final int x, final int y) {
    // An x in the right half of the container marks the tag as not left-aligned.
    if (x > container.getWidth() / 2) {
      tagInfo.setLeft(false);
    }
    parentWidth = container.getWidth();
    if (parentWidth <= 0) {
      parentWidth = container.getLayoutParams().width;
    }
    setImageWidth((int) parentWidth);
    parentHeight = container.getLayoutParams().height > 0 ? container.getLayoutParams().height
        : container.getHeight();
    if (emptyItem) {
      setupLocation(x, y);
      container.addView(this);
    } else {

      if (tagInfo.isLeft()) {
        setupLocation(x, y);
        container.addView(this);
      } else {
        // Width is 0 before measurement, so the view is first placed near the corner and moved
        // after layout.
        setupLocation(20, 20);
        container.addView(this);
        // Reposition once the view has been measured
        this.post(new Runnable() {

          @Override
          public void run() {
            // Places the right edge one box width past x. For example, a 300 px view with a 100 px
            // box and x = 800 gives left 600 and a right edge at 900.
            int newLeft = x - getWidth() + mFaceBoxImg.getWidth();
            setupLocation(newLeft, y);
          }
        });
      }
    }
  }

  /**
   * Clamps to zero, then pulls back so the view fits inside imageWidth × parentHeight (a height not
   * known yet, 0, pulls nothing back); before measurement getWidth() is 0, so only the clamp applies.
   */
  private void setupLocation(int x, int y) {
    int finalY = y;
    if (y < 0) {
      finalY = 0;
    }
    int finalX = x;
    if (x < 0) {
      finalX = 0;
    }

    left = finalX;
    top = finalY;

    RelativeLayout.LayoutParams layoutParams =
        new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);

    // For example, imageWidth 1080, view width 200 and x = 1000 give 1080 − 1000 − 200 = −120, so
    // left becomes 880.
    if (getImageWidth() - left - this.getWidth() < 0) {
      left = getImageWidth() - this.getWidth();
    }

    if (parentHeight > 0 && parentHeight - top - this.getHeight() < 0) {
      top = (int) parentHeight - this.getHeight();
    }

    // A negative result means the view is larger than the area on that axis, so it is centred on
    // that axis instead of being given a margin.
    if (left < 0 && top < 0) {
      layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    } else if (left < 0) {
      layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
      layoutParams.setMargins(0, top, 0, 0);
    } else if (top < 0) {
      layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
      layoutParams.setMargins(left, 0, 0, 0);
    } else {
      layoutParams.setMargins(left, top, 0, 0);
    }

    if (!emptyItem) {
      // An empty item is placed, but its position is not recorded in the tag.
      tagInfo.setX(OverlayUtils.toScreenPixels(left, parentWidth));
      tagInfo.setY(OverlayUtils.toScreenPixels(top, parentHeight));

    }

    setLayoutParams(layoutParams);
  }

  private void setImageWidth(int imageWidth) {
    this.imageWidth = imageWidth;
  }

  private int getImageWidth() {
    return imageWidth <= 0 ? InstaMaterialApplication.instance.getScreenWidth() : imageWidth;
  }

  public void setEmpty() {
    this.emptyItem = true;
  }

  public void wave() {
    AnimationSet set = new AnimationSet(true);

    Animation scaleAnim =
        new ScaleAnimation(0.95f, 1.0f, 0.95f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f);

    scaleAnim.setDuration(ANIMATIONEACHOFFSET * 2);
    scaleAnim.setRepeatCount(Animation.INFINITE);

    Animation alphaAnim = new AlphaAnimation(0.1f, 1.0f);
    alphaAnim.setRepeatCount(Animation.INFINITE);

    // The set's duration is pushed to its children, so the alpha fade from 10% opacity also runs
    // 1200 ms alongside the 95%-to-full scale about the centre.
    set.setDuration(ANIMATIONEACHOFFSET * 2);
    set.addAnimation(scaleAnim);
    set.addAnimation(alphaAnim);
    mFaceBoxImg.startAnimation(set);

  }

  public void updateLocation(int x, int y) {
    if (x < 0) {
      x = 0;
    }
    if (y < 0) {
      y = 0;
    }
    setupLocation(x, y);
    wave();
  }

  public ImageView getFaceBoundary() {
    return mFaceBoxImg;
  }

  public void setFaceBoundary(ImageView faceBoundary) {
    this.mFaceBoxImg = faceBoundary;
  }

  public LabelView getLabelView() {
    return labelView;
  }

  public void setLabelView(LabelView labelView) {
    this.labelView = labelView;
  }

  public int getPositionLeft() {
    return left;
  }

  public int getPositionTop() {
    return top;
  }
}
