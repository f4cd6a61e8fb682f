/*
 * Binds one album entry of a RecyclerView list. create inflates item_album_select and builds the
 * holder, which looks up the album name text and the cover image. setData then fills them from an
 * Album and keeps the presenter. Tapping the tab layout asks the presenter's view to open image
 * selection, passing the album name currently shown, so a click depends on setData having run with
 * a non-null presenter.
 */
package com.seltador.facelink.ui.album.viewholder;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.seltador.facelink.R;
import com.seltador.facelink.model.Album;
import com.seltador.facelink.ui.album.contract.AlbumContract;
import com.seltador.facelink.ui.album.presenter.AlbumPresenter;
import com.sunfusheng.glideimageview.ShapeImageView;

public class AlbumViewHolder extends RecyclerView.ViewHolder {
    private final static String TAG = AlbumViewHolder.class.getSimpleName();

    public LinearLayout mLinearLayoutTab;
    public ShapeImageView mAlbumImageIV;
    public TextView mAlbumNameTV;
    private View itemView;
    private Context mContext;
    private Activity mActivity;
    private int mPosition;
    private int screenWidth;

    private Boolean changeBackground;
    private AlbumPresenter mPresenter;

    public static AlbumViewHolder create(Context context, Activity activity, AlbumContract.Presenter presenter, Boolean changeBackground) {
        return new AlbumViewHolder(LayoutInflater.from(context).inflate(R.layout.item_album_select, null), context, activity, changeBackground);
    }

    public AlbumViewHolder(View itemView, Context context, Activity activity, Boolean changeBackground) {
        super(itemView);
        this.itemView = itemView;
        this.mContext = context;
        this.mActivity = activity;
        this.changeBackground = changeBackground;
        initView();

        // The image view's context is cast to Activity to reach the window manager, so the holder
        // must be built from an Activity context.
        screenWidth = ((Activity) mAlbumImageIV.getContext()).getWindowManager().getDefaultDisplay().getWidth();
    }

    private void initView() {
        mAlbumNameTV = itemView.findViewById(R.id.text_view_album_name);
        mAlbumImageIV = itemView.findViewById(R.id.image_view_album_image);

        mLinearLayoutTab = itemView.findViewById(R.id.linearLayoutTab);
        mLinearLayoutTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The album name is read back from the text view, so it matches the most recent
                // setData binding.
                mPresenter.mView.openImageSelectActivity(mAlbumNameTV.getText().toString());
            }
        });
    }

    public void setData(AlbumPresenter presenter, Album data, int position) {
        // A null presenter leaves the row's views and stored state as they were.
        if (presenter == null) return;

        mPresenter = presenter;
        mPosition = position;

        mAlbumNameTV.setText(data.name);
        ImageLoaderUtils.display(mContext, mAlbumImageIV, data.cover);
    }
}
