/*
 * Binds one MyFace record into a list row: a face thumbnail loaded from a URL built on the face
 * id, a label, a scan count, and a tap target that opens the find-face result screen for that
 * face. The static factory inflates the row layout and records the presenter, and the constructor
 * looks up the row's views once so setData can fill them on each rebind.
 */
package com.seltador.facelink.ui.checkuser.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.seltador.facelink.R;
import com.seltador.facelink.model.MyFace;
import com.seltador.facelink.ui.checkuser.presenter.MyFacePresenter;
import com.seltador.facelink.ui.findface.activity.FindFaceResultActivity;
import com.sunfusheng.glideimageview.ShapeImageView;

public class MyFaceViewHolder extends RecyclerView.ViewHolder {
    private static final String TAG = MyFaceViewHolder.class.getSimpleName();

    private View itemView;
    private Context mContext;

    private TextView mLabel;
    private ShapeImageView mAuthorProfile;
    private TextView mFaceCount;
    private LinearLayout mLinearLayoutTab;
    private MyFace myFace;
    /**
     * Static, so every instance shares whichever presenter was passed to the latest create call.
     */
    private static MyFacePresenter mPresenter;
    private LinearLayout mBtnFollowLay;

    public static MyFaceViewHolder create(Context context, int viewType, MyFacePresenter presenter) {
        mPresenter = presenter;
        return new MyFaceViewHolder(LayoutInflater.from(context).inflate(R.layout.item_my_face, null), context, viewType);
    }

        public MyFaceViewHolder(View itemView, Context context, int viewType) {
        super(itemView);
        this.itemView = itemView;
        this.mContext = context;
        initView();
    }

    private void initView() {
        mLabel = itemView.findViewById(R.id.label);
        mAuthorProfile = itemView.findViewById(R.id.authorProfile);
        mFaceCount = itemView.findViewById(R.id.face_count);
        mLinearLayoutTab = itemView.findViewById(R.id.linearLayoutTab);
    }

    /**
     * Can run many times on one holder as the list recycles it; each call replaces the stored item
     * and the click listener, so a tap refers to the item bound last.
     */
    public void setData(MyFacePresenter presenter, final MyFace myFaceItem, int position) {
        myFace = myFaceItem;

        // Only the face id varies in the thumbnail address; for id 42 the path ends in
        // face/42.jpg.
        String url = "http://face.example/faceweb_new/sites/default/files/field/image/face/" + myFaceItem.getFace_id() + ".jpg";

        ImageLoaderUtils.display(mContext, mAuthorProfile, url);
        // A null label shows the placeholder text, and a null count shows 0 after the prefix.
        mLabel.setText(myFaceItem.getLabel() == null ? "未命名" : myFaceItem.getLabel());
        mFaceCount.setText("刷脸 " + (myFaceItem.getNumber() == null ? "0" : myFaceItem.getNumber()));

        mLinearLayoutTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The id is narrowed with intValue before being boxed as a Long, so only ids
                // within int range arrive unchanged.
                FindFaceResultActivity.openFindFaceResultActivity(mContext, Long.valueOf(myFaceItem.getFace_id().intValue()),true);
            }
        });
    }
}
