/*
 * Binds a face entry into a list row: an avatar image loaded from an address built from the face
 * id, a name with a fixed placeholder when it is missing, and a count that falls back to 0.
 * Tapping the avatar opens the find-face result screen for that face. The presenter is kept in a
 * static field set by the factory, so all instances share whichever presenter was passed last.
 */
package com.seltador.facelink.ui.square.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.seltador.facelink.R;
import com.seltador.facelink.model.SwipingFace;
import com.seltador.facelink.ui.findface.activity.FindFaceResultActivity;
import com.seltador.facelink.ui.square.presenter.SwipingFacePresenter;

public class SwipingFaceViewHolder extends RecyclerView.ViewHolder {
    private static final String TAG = SwipingFaceViewHolder.class.getSimpleName();
    private View itemView;
    private LinearLayout mBtnFollowLay;
    /**
     * Static, so each create call overwrites it for every existing holder as well.
     */
    private static SwipingFacePresenter mPresenter;
    private Context mContext;
    private ImageView mAuthorProfile;
    private TextView mLabel,mFaceCount;
    private SwipingFace swipingFace;


    public static SwipingFaceViewHolder create(Context context, int type, SwipingFacePresenter mPresenter){
        SwipingFaceViewHolder.mPresenter = mPresenter;
        return new SwipingFaceViewHolder(LayoutInflater.from(context).inflate(R.layout.item_my_face,
                null), context,type);
    }

    public SwipingFaceViewHolder(View v,Context context,int type) {
        super(v);
        itemView = v;
        mContext = context;
        initView();

    }

    private void initView() {
        mLabel = itemView.findViewById(R.id.label);
        mAuthorProfile = itemView.findViewById(R.id.authorProfile);
        mFaceCount = itemView.findViewById(R.id.face_count);
    }

    /**
     * The click listener is set again on each bind, so a tap opens the face that was bound most
     * recently.
     */
    public void setData(SwipingFacePresenter mPresenter, final SwipingFace swipingFace, int position) {
        this.swipingFace = swipingFace;
        // Inserts the face id into a fixed image path with a .jpg suffix.
        String imgPath = "http://face.example/faceweb_new/sites/default/files/field/image/face/"+swipingFace.getFace_id()+".jpg";
        ImageLoaderUtils.display(mContext,mAuthorProfile,imgPath);
        mLabel.setText(swipingFace.getName() == null ? "未命名":swipingFace.getName());
        // A null number shows as "0" after the label prefix.
        mFaceCount.setText("刷脸 "+(swipingFace.getNumber() == null ? "0": swipingFace.getNumber()));
        mAuthorProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes the face id as a Long along with a true flag.
                FindFaceResultActivity.openFindFaceResultActivity(mContext, Long.valueOf(swipingFace.getFace_id()), Boolean.valueOf(true));
            }
        });
    }
}
