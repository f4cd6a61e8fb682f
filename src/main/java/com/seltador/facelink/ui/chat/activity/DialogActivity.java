/*
 * Shows the logged-in user's list of private conversations and opens the chat with the other party
 * when one is tapped. The presenter fetches the list and hands it back through showListData, which
 * fills the ChatKit dialogs adapter or shows a tip when the list is empty. Data is fetched on
 * every onResume. After that, a Handler task that reposts itself fetches it again every 15
 * seconds, until onPause removes the task.
 */
package com.seltador.facelink.ui.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.seltador.facelink.R;
import com.seltador.facelink.model.chat.DialogItemModel;
import com.seltador.facelink.ui.chat.contract.DialogContract;
import com.seltador.facelink.ui.chat.model.DialogModel;
import com.seltador.facelink.ui.chat.presenter.DialogPresenter;
import com.seltador.facelink.util.LoginStore;
import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.commons.models.IDialog;
import com.stfalcon.chatkit.dialogs.DialogsList;
import com.stfalcon.chatkit.dialogs.DialogsListAdapter;

import java.util.List;

public class DialogActivity extends BaseActivity<DialogPresenter, DialogModel>
        implements DialogContract.View, DialogsListAdapter.OnDialogClickListener {

    private static final String TAG = DialogActivity.class.getSimpleName();

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.dialogsList)
    DialogsList mDialogsList;

    @BindView(R.id.dialogs_tips)
    TextView mTipsTV;

    protected DialogsListAdapter<DialogItemModel> mDialogsListAdapter;

    private Handler mHandler;
    Runnable mTask;

    /**
     * Polling period in milliseconds: 15000 ms is 15 seconds between list refreshes.
     */
    private final int mIntervalTime = 15000;

    public static void openDialogActivity(Activity activity) {
        Intent intent = new Intent(activity, DialogActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_default_dialogs;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Without an intent the screen closes instead of building its views.
        if (getIntent() == null) {
            finish();
        } else {
            initToolbar();
            initAdapter();
            setTipsGone();
        }
    }

    private void setTipsGone() {
        mTipsTV.setVisibility(View.GONE);
    }

    private void setTipsVisible() {
        mTipsTV.setVisibility(View.VISIBLE);
    }

    private void loadData() {
        mPresenter.getDialogs("http://api.example/faceweb_new/api/facelink/get_self_private_letter_list");
    }


    private void initToolbar() {
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        TextView textView = mToolbar.findViewById(R.id.toolbar_title);
        textView.setText(R.string.private_chat_title);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void showLoading(String title) {
        showDialogLoading(title);
    }

    @Override
    public void stopLoading() {
        stopDialogLoading();
    }

    @Override
    public void showErrorTip(String msg) {
        showToast(msg);
    }

    @Override
    public void showToast(String toast) {

    }

    private void initAdapter() {
        // Avatars in the list are loaded as rounded images through ImageLoaderUtils.
        mDialogsListAdapter = new DialogsListAdapter<>(
                new ImageLoader() {
                    @Override
                    public void loadImage(final ImageView imageView, final String url) {
                        ImageLoaderUtils.displayRound(mContext, imageView, url);
                    }
                });
        // initial adapter and set to DialogsList
        mDialogsListAdapter.setOnDialogClickListener(this);
        mDialogsList.setAdapter(mDialogsListAdapter);
    }

    @Override
    public void showListData(List<DialogItemModel> dialogs) {
        // An empty result shows the tip text, and the adapter is still handed the empty list.
        if (dialogs.size() == 0){
            setTipsVisible();
        }
        mDialogsListAdapter.setItems(dialogs);
    }

    @Override
    public void onDialogClick(IDialog dialog) {
        // Both participant ids arrive as strings and are parsed, so a non-numeric value throws
        // NumberFormatException. If the logged-in user is the dialog's sender, the chat opens with
        // the addressee; otherwise it opens with the sender, so it targets the other person.
        if (dialog instanceof DialogItemModel) {
            Integer uid = Integer.parseInt(((DialogItemModel) dialog).getAddressee());
            Integer sender = Integer.parseInt(((DialogItemModel) dialog).getSender_uid());
            if (LoginStore.loadLogin(this).getUser().getUid().equals(sender)) {
                MessageActivity.openMessageActivity(this, uid,((DialogItemModel) dialog).getNick_name());
            } else {
                MessageActivity.openMessageActivity(this, sender, ((DialogItemModel) dialog).getNick_name());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 每次进入私信页面都会刷新数据
        loadData();
        // Polling starts after the immediate load, so the first repeat comes one full interval
        // later.
        initIntervalTask();
    }

    /**
     * A new Handler and task are created on each resume. The task refetches the list and schedules
     * itself again, giving a refresh every mIntervalTime ms until onPause removes it.
     */
    private void initIntervalTask() {
        mHandler = new Handler();
        mTask = new Runnable() {
            @Override
            public void run() {
                mPresenter.getDialogs("http://api.example/faceweb_new/api/facelink/get_self_private_letter_list");
                mHandler.postDelayed(this,mIntervalTime);
            }
        };
        mHandler.postDelayed(mTask,mIntervalTime);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the pending task stops the polling loop while the screen is not in the
        // foreground; onResume starts a fresh one.
        mHandler.removeCallbacks(mTask);
    }
}
