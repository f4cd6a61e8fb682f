/*
 * Renders one square feed post as a list row: author avatar and name, post time, address, follow
 * and like state, comment count, a title with pink hashtag tags, the post image with tappable face
 * boxes over it, and optionally the distance to the viewer. A factory inflates the row and the
 * constructor wires the click listeners once. setData then rebinds the shared fields (item,
 * position, presenter) for each post, and those listeners read those fields when tapped. Like,
 * follow, detail and face taps go to the presenter, and avatar taps open the user screen. Image
 * loading is asynchronous: face boxes are laid out only after the bitmap arrives, and only if the
 * holder still shows the same post.
 */
package com.seltador.facelink.ui.square.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.transition.Transition;
import com.jaydenxiao.common.commonutils.GlideResourceReadyCallback;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.jaydenxiao.common.commonutils.TimeUtil;
import com.seltador.facelink.InstaMaterialApplication;
import com.seltador.facelink.R;
import com.seltador.facelink.util.OverlayUtils;
import com.seltador.facelink.util.LoginStore;
import com.seltador.facelink.model.FaceData;
import com.seltador.facelink.model.FaceLinkPictureModel;
import com.seltador.facelink.ui.album.widget.FaceBoundaryView;
import com.seltador.facelink.ui.checkuser.activity.CheckActivity;
import com.seltador.facelink.ui.square.fragment.SquareNearbyListFragment;
import com.seltador.facelink.ui.square.healp.Utils;
import com.seltador.facelink.ui.square.presenter.SquareListPresenter;
import com.seltador.facelink.ui.square.widget.ColorFilterImageView;
import com.seltador.facelink.ui.square.widget.LinerImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SquareListViewHolder extends RecyclerView.ViewHolder {
    private static final String TAG = SquareListViewHolder.class.getSimpleName();
    /**
     * Stored at construction and passed in by the factories.
     */
    private int type;
    public TextView addressTV;
    public TextView authorNameTV;
    public ImageView authorProfileIV;
    public TextView createdTimeTV;
    public TextView followBtnTV;
    public ImageView likeBtnIV;
    public ImageView commentBtnIV;
    public RelativeLayout likeContainer;
    public RelativeLayout commentContainer;
    public LinerImageView facesContainer;
    public TextView facelinkTitleTV, commentCountTV, distanceTV;
    public ImageView locateIconIV;
    /**
     * Container that holds multiImageView plus one overlay view per detected face. It is cleared
     * and refilled on each image bind.
     */
    ViewGroup drawArea;
    public ImageView multiImageView;

    /**
     * Adapter position from the latest setData call. Every click handler sends it to the presenter
     * or activity so the caller can update that row.
     */
    private int position;

    private View itemView;
    private FaceLinkPictureModel faceLinkPictureItem;
    private Context mContext;
    private Fragment mFragment;
    private SquareListPresenter mPresenter;
    private GlideResourceReadyCallback glideResourceReadyCallback;

    /**
     * Timestamps of the last accepted like and follow taps, used by the 700 ms tap debounce.
     */
    private long mLastLikeTime = 0, mLastFollowTime = 0;
    private boolean mHasDistance = false;
    /**
     * Formats kilometre distances to two decimals. For example, 1.496 becomes "1.50".
     */
    DecimalFormat mDf = new DecimalFormat("######0.00");

    private static final int MAX_FACE_ITEMS = 6;
    /**
     * Uid of the logged-in user, read once at construction. setData compares it with the post
     * author to hide the follow button on the user's own posts.
     */
    public Integer localUserID;

    public SquareListViewHolder(View v, Context context, Fragment fragment, int type,
            SquareListPresenter mPresenter, boolean hasDistance) {
        super(v);
        itemView = v;
        this.type = type;
        this.mContext = context;
        this.mFragment = fragment;
        this.mPresenter = mPresenter;
        this.localUserID = LoginStore.loadLogin(mContext).getUser().getUid();

        this.mHasDistance = hasDistance;
        initView();

    }

    /**
     * Builds a row without the distance line. It matches the other factory called with hasDistance
     * false.
     */
    public static SquareListViewHolder create(Context context, Fragment fragment,
            int type, SquareListPresenter mPresenter){
        return new SquareListViewHolder(LayoutInflater.from(context).inflate(R.layout.item_square_dynamic,
                null), context, fragment, type, mPresenter, false);
    }

    public static SquareListViewHolder create(Context context, Fragment fragment,
            int type, SquareListPresenter mPresenter, boolean hasDistance){
        return new SquareListViewHolder(LayoutInflater.from(context).inflate(R.layout.item_square_dynamic,
                null), context, fragment, type, mPresenter, hasDistance);
    }


    /**
     * Looks up every child view and attaches the listeners. Each listener reads
     * faceLinkPictureItem and position when tapped, so the listeners keep working after the holder
     * is rebound to another post.
     */
    private void initView() {
        ImageView imageView = itemView.findViewById(R.id.square_list_item_image_view);
        if (imageView != null) {
            multiImageView = imageView;
        }
        drawArea = itemView.findViewById(R.id.square_list_item_drawing_view_container);
        authorNameTV = itemView.findViewById(R.id.square_list_item_authorName);
        authorProfileIV = itemView.findViewById(R.id.square_list_item_authorProfile);
        createdTimeTV = itemView.findViewById(R.id.square_list_item_createdTime);
        addressTV = itemView.findViewById(R.id.square_list_item_position);
        distanceTV = itemView.findViewById(R.id.square_list_item_distance);
        followBtnTV = itemView.findViewById(R.id.square_list_item_btnFollow);
        likeContainer = itemView.findViewById(R.id.item_square_list_like_container);
        likeBtnIV = itemView.findViewById(R.id.square_list_item_btnLike);
        commentContainer = itemView.findViewById(R.id.item_square_list_comment_container);
        commentBtnIV = itemView.findViewById(R.id.square_list_item_btnComments);
        facelinkTitleTV = itemView.findViewById(R.id.square_list_item_facelinkTitle);
        locateIconIV = itemView.findViewById(R.id.square_list_item_locate_icon);
        commentCountTV = itemView.findViewById(R.id.square_list_item_comment_count);

        likeContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                likeAction();
            }
        });

        authorProfileIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads the login at tap time rather than using localUserID. isSelf is 1 when
                // the tapped avatar belongs to the current user, otherwise 0.
                Integer id = LoginStore.loadLogin(mContext).getUser().getUid();
                int isSelf = faceLinkPictureItem.getAuthor_uid().equals(id) ? 1 : 0;
                CheckActivity.openCheckUserActivity(mFragment, faceLinkPictureItem.getAuthor_uid(),
                        isSelf, position);
            }
        });

        // The image, comment area and title all open the same detail screen for the bound post.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openDetailActivity(mFragment,
                        faceLinkPictureItem.getFacelink_id(), position);
            }
        });

        followBtnTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                followAction();
            }
        });

        commentContainer.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                mPresenter.openDetailActivity(mFragment, faceLinkPictureItem.getFacelink_id(),
                        position);
            }
        });

        facelinkTitleTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openDetailActivity(mFragment, faceLinkPictureItem.getFacelink_id(),
                        position);
            }
        });
        // mHasDistance is fixed for the holder's lifetime, so the distance view's visibility is
        // set only here. setData only updates its text.
        if (mHasDistance) {
            distanceTV.setVisibility(View.VISIBLE);
        } else {
            distanceTV.setVisibility(View.GONE);
        }

    }

    /**
     * Binds one post into the already-inflated views. A null presenter returns before anything is
     * touched, so the row keeps its previous post's content.
     */
    public void setData(SquareListPresenter mPresenter, FaceLinkPictureModel faceLinkPictureItem,
            int position) {
        if (mPresenter == null) {
            return;
        }

        this.mPresenter = mPresenter;
        this.position = position;
        this.faceLinkPictureItem = faceLinkPictureItem;

        Integer is_like = this.faceLinkPictureItem.getIs_like();
        Integer is_follow = this.faceLinkPictureItem.getIs_follow();

        // Only is_like equal to 1 shows the liked icon. A null value counts as not liked.
        likeBtnIV.setImageResource(
                is_like != null && is_like == 1 ? R.drawable.ic_like_1 : R.drawable.ic_like_0);

        // Compares the uids with Integer.equals, so equal values match even when they are separate
        // boxed objects.
        if (localUserID.equals(faceLinkPictureItem.getAuthor_uid())) {
            followBtnTV.setVisibility(View.GONE);
        } else {
            followBtnTV.setVisibility(View.VISIBLE);
            // is_follow 为 1 表示已关注
            if (is_follow == null || is_follow != 1) {
                followBtnTV.setBackgroundResource(R.drawable.follow_view_border);
                followBtnTV.setText(mContext.getString(R.string.follow));
                followBtnTV.setTextColor(ContextCompat.getColor(mContext, R.color.follow_text));
            } else {
                followBtnTV.setBackgroundResource(R.drawable.followed_view_border);
                followBtnTV.setTextColor(ContextCompat.getColor(mContext, R.color.app_text_color_grey_9));
                followBtnTV.setText(mContext.getString(R.string.followed));
            }
        }

        authorNameTV.setText(this.faceLinkPictureItem.getAuthor_name());
        createdTimeTV.setText(
                TimeUtil.formatDateStr2Desc1(this.faceLinkPictureItem.getCreated_time()));

        // An empty or null address hides both the pin icon and the text, so no blank location line
        // is left.
        String address = Utils.getAddressFromPictureModel(this.faceLinkPictureItem);
        if (TextUtils.isEmpty(address)) {
            locateIconIV.setVisibility(View.GONE);
            addressTV.setVisibility(View.GONE);
        } else {
            locateIconIV.setVisibility(View.VISIBLE);
            addressTV.setVisibility(View.VISIBLE);
            addressTV.setText(address);
        }
        // A null comment count shows as "0".
        commentCountTV.setText(faceLinkPictureItem.getComment_count() != null ?
                faceLinkPictureItem.getComment_count().toString() : "0");

        String faceTags = this.faceLinkPictureItem.getFacelink_tags();
        StringBuilder tagsStr = new StringBuilder();
        // Turns comma-separated tags into space-led hashtags. For example, "cat, dog " becomes "
        // #cat# #dog#", because each tag is trimmed.
        if(!TextUtils.isEmpty(faceTags)){
            String[] tags = faceTags.split(",");
            for (int i = 0; i< tags.length; i++) {
                tagsStr.append(" ");
                tagsStr.append("#");
                tagsStr.append(tags[i].trim());
                tagsStr.append("#");
            }
        }

        SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder();

        // The title span covers its whole text in the dark colour, and the tag string is appended
        // after it with a pink span. Both then go into one TextView.
        SpannableString spannableString_title = new SpannableString(faceLinkPictureItem.getFacelink_title());
        ForegroundColorSpan foregroundColorSpan_title = new ForegroundColorSpan(ContextCompat.getColor(mContext,R.color.app_text_color_black_3));
        spannableString_title.setSpan(foregroundColorSpan_title, 0,faceLinkPictureItem.getFacelink_title().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSpannableStringBuilder.append(spannableString_title);

        if (!TextUtils.isEmpty(faceTags)) {
            SpannableString spannableString_tag = new SpannableString(tagsStr.toString());
            ForegroundColorSpan foregroundColorSpan_tag = new ForegroundColorSpan(ContextCompat.getColor(mContext,R.color.app_text_color_pink));
            spannableString_tag.setSpan(foregroundColorSpan_tag, 0, tagsStr.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mSpannableStringBuilder.append(spannableString_tag);
        }

        facelinkTitleTV.setText(mSpannableStringBuilder);

        ImageLoaderUtils.displayRound(mContext, authorProfileIV,
                this.faceLinkPictureItem.getAuthor_pic());

        List<String> photoList = new ArrayList<>();
        photoList.add(this.faceLinkPictureItem.getFacelink_img().getSrc());
        // A post with no image source hides the image view. Otherwise initImageView rebuilds the
        // image area and starts the load.
        if (!TextUtils.isEmpty(this.faceLinkPictureItem.getFacelink_img().getSrc())) {
            initImageView(position);
        } else {
            multiImageView.setVisibility(View.GONE);
        }
        if (mHasDistance) {
            // Reads the viewer's location from the nearby fragment's static instance, so this
            // branch depends on that fragment having been created and having set mLocation.
            Location locationNow = SquareNearbyListFragment.instance.mLocation;
            String distance = "";
            if (!TextUtils.isEmpty(faceLinkPictureItem.getUser_position())) {
                String userPosition = faceLinkPictureItem.getUser_position();
                // user_position is "x,y". The formula pairs x with longitude and y with latitude.
                // With no comma the distance stays an empty string.
                String[] x_y = userPosition.split(",");
                if (x_y.length > 1) {
                    Double x = Double.parseDouble(x_y[0]);
                    Double y = Double.parseDouble(x_y[1]);

                    // Flat-earth approximation in metres. Example: position "116.40,39.90" and
                    // viewer at latitude 39.91, longitude 116.41 give Xc = 1000 and Yc = -1113, so
                    // R ≈ 1496.25. That is not under 1000, so the text is "1.50" with the
                    // kilometre suffix.
                    double Xc = (locationNow.getLatitude() - y) * 100000;
                    double Yc = (x - locationNow.getLongitude()) * 111300;
                    double R = Math.sqrt(Xc * Xc + Yc * Yc);
                    // Under 1000 m the value is truncated to whole metres, so 850.9 shows as 850.
                    if (R < 1000) {
                        distance = ((int) R + "米");
                    } else {
                        distance = (mDf.format(R / 1000) + "千米");
                    }
                }
            }
            distanceTV.setText(distance);
        }
    }

    /**
     * Debounce: a tap less than 700 ms after the last accepted tap is dropped, and the timer
     * restarts only on an accepted tap. Like and follow keep separate timers.
     */
    private void likeAction() {
        if (System.currentTimeMillis() - mLastLikeTime < 700) {
            return;
        } else {
            mLastLikeTime = System.currentTimeMillis();
        }
        if (mPresenter != null) {
            mPresenter.commonPresenter.likeAction(position, faceLinkPictureItem.getFacelink_id());
        }
    }

    private void followAction() {
        if (System.currentTimeMillis() - mLastFollowTime < 700) {
            return;
        } else {
            mLastFollowTime = System.currentTimeMillis();
        }
        if (mPresenter != null) {
            mPresenter.commonPresenter.followAction(position,
                    faceLinkPictureItem.getAuthor_uid());
        }
    }

    /**
     * Returns the last measured height, which stays 0 until the row has been measured.
     */
    public int getHeight() {
        return itemView != null ? itemView.getMeasuredHeight() : 0;
    }

    /**
     * Getter and setter for a caller-held callback. initImageView passes its own anonymous
     * callback to the loader instead of this field.
     */
    public GlideResourceReadyCallback getGlideResourceReadyCallback() {
        return glideResourceReadyCallback;
    }

    public void setGlideResourceReadyCallback(GlideResourceReadyCallback glideResourceReadyCallback) {
        this.glideResourceReadyCallback = glideResourceReadyCallback;
    }

    /**
     * Builds a 200×200 centre-cropped ColorFilterImageView for a LinearLayout parent, with a
     * 40-pixel minimum on each side.
     */
    private ImageView createImageView(int position) {
        int size = 200;
        LinearLayout.LayoutParams tableRow_layoutParams = new LinearLayout.LayoutParams(size, size);
        ImageView imageView = new ColorFilterImageView(mContext);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setMinimumHeight(40);
        imageView.setMinimumWidth(40);
        imageView.setLayoutParams(tableRow_layoutParams);
        return imageView;

    }

    /**
     * Replaces the fragment that avatar, image, comment and title taps launch from.
     */
    public void setActivity(Fragment fragment) {
        this.mFragment = fragment;
    }

    /**
     * Rebuilds the image area. removeAllViews clears the previous binding's face boxes and also
     * detaches multiImageView, which addView needs because a view that already has a parent cannot
     * be added again. The image is shown again after an earlier item without one hid it.
     */
    private void initImageView(final int position) {
        // Captured so the asynchronous callback can compare it with the currently bound post.
        final FaceLinkPictureModel item = faceLinkPictureItem;
        drawArea.removeAllViews();
        drawArea.addView(multiImageView);
        multiImageView.setVisibility(View.VISIBLE);
        ImageLoaderUtils
                .displayWithCallback(mContext, faceLinkPictureItem.getFacelink_img().getSrc(),
                        new GlideResourceReadyCallback() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {

                            }

                            @Override
                            public void onResourceReady(final Bitmap resource) {
                                // This runs after the image loads; a holder rebound to another item
                                // meanwhile keeps that item's image. position is the value captured
                                // when this call was made, not the holder's current field.
                                if (item != faceLinkPictureItem) return;
                                Log.i(TAG, "ITEM position:" + position);
                                //调整drawArea的高度
                                multiImageView.setImageBitmap(resource);
                                float imageWidth = resource.getWidth();
                                float imageHeight = resource.getHeight();
                                float screenWidth = InstaMaterialApplication.instance.getScreenWidth();
                                // Keeps the image's aspect ratio at full screen width. For
                                // example, an 800×600 bitmap on a 1080-wide screen gives a height
                                // of 810.
                                float scaledHeight = (imageHeight / imageWidth) * screenWidth;

                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)screenWidth, (int)scaledHeight);
                                // drawArea and the image get the same width and height, so
                                // face-box margins in drawArea line up with image pixels scaled by
                                // ratio.
                                drawArea.setLayoutParams(params);

                                RelativeLayout.LayoutParams multiImageViewParams = new RelativeLayout.LayoutParams((int) screenWidth, (int) scaledHeight);

                                multiImageView.setLayoutParams(multiImageViewParams);

                                // scaledHeight was derived with the same factor, so both ratios
                                // are equal up to float rounding. ratio is therefore the
                                // image-to-view scale, for example 1080/1440 = 0.75. Dividing face
                                // coordinates by it maps image pixels to view pixels, so x_left
                                // 300 becomes 400.
                                float widthRatio = resource.getWidth() / screenWidth;
                                float heightRatio = resource.getHeight() / scaledHeight;
                                float ratio = 1.0f;

                                // Every branch yields the larger of the two ratios. The leftover
                                // case has one ratio equal to 1 and the other at most 1, where the
                                // default 1.0 is already the maximum.
                                if(heightRatio > 1 ||  widthRatio > 1){
                                    ratio = heightRatio >= widthRatio ? heightRatio : widthRatio;
                                }else if(heightRatio < 1 && widthRatio < 1){
                                    ratio = heightRatio >= widthRatio? heightRatio : widthRatio;
                                }
                                int realImageWidth = (int)(resource.getWidth() / ratio);
                                int realImageHeight = (int)(resource.getHeight() / ratio);

                                // Adds one boundary view per face, with its size and position
                                // converted from image pixels to view pixels by dividing by ratio.
                                for (FaceData data : faceLinkPictureItem.getFaceData()) {
                                    final FaceBoundaryView faceBoundaryView = new FaceBoundaryView(
                                            mContext);
                                    int boundaryViewWidth = (int) ((data.getX_right() - data.getX_left()) / ratio);
                                    int boundaryViewHeight = (int) (
                                            (data.getY_bottom() - data.getY_top()) / ratio);

                                    float margeLeft = data.getX_left() / ratio;
                                    float margeTop = data.getY_top() / ratio;

                                    // Negative face coordinates are pinned to the top-left edge of
                                    // the image area.
                                    if (margeLeft < 0) margeLeft = 0;
                                    if (margeTop < 0) margeTop = 0;
                                    // Grows the box by 10% and moves it back by half the growth to
                                    // keep it centred. Example: a 160-wide box at left 400 becomes
                                    // 176 wide, diffW is 8, and left becomes 392.
                                    int expand = (int) (boundaryViewWidth * 1.1); //扩大
                                    int expandHeight = (int) (boundaryViewHeight * 1.1);

                                    int diffW = (expand - boundaryViewWidth) / 2;
                                    int diffH = (expandHeight - boundaryViewHeight) / 2;
                                    // The centring shift is applied only if it keeps the margin at
                                    // zero or more.
                                    if (margeLeft - diffW >= 0) {
                                        margeLeft -= diffW;
                                    }
                                    if (margeTop - diffH >= 0) {
                                        margeTop -= diffH;
                                    }
                                    // If the grown box would run past the right edge, the growth
                                    // is dropped and the left margin goes back to the unshifted
                                    // x_left / ratio. The vertical check below does the same
                                    // against scaledHeight.
                                    if (expand + margeLeft > screenWidth){
                                        expand = boundaryViewWidth;
                                        margeLeft = data.getX_left() / ratio;
                                    }
                                    if (expandHeight + margeTop > scaledHeight) {
                                        expandHeight = boundaryViewHeight;
                                        margeTop = data.getY_top() / ratio;
                                    }
                                    // Each box keeps its FaceData, and the click handler reads it
                                    // back from the view, so a tap opens the detail of that box's
                                    // own face.
                                    faceBoundaryView.setLayoutParams(expand, expandHeight);
                                    faceBoundaryView.setFaceData(data);
                                    faceBoundaryView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            FaceData data = faceBoundaryView.getFaceData();
                                            mPresenter.openFaceDetail(data.getFace_id());
                                        }
                                    });
                                    faceBoundaryView.setEmpty();
                                    // Margins are truncated to whole pixels when the box is placed
                                    // in drawArea. wave() is called only after the box has been
                                    // added.
                                    OverlayUtils.addFaceBoundary(drawArea, faceBoundaryView,
                                            (int) margeLeft, (int) margeTop);
                                    faceBoundaryView.wave();
                                }
                            }
                        });
    }

}
