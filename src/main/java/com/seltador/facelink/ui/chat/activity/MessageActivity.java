/*
 * Runs a one-to-one chat with the user whose id and name come in the intent. History is fetched
 * page by page into a ChatKit messages adapter, and the id of the last loaded letter is kept as
 * the cursor for the next older page. Between onResume and onPause, a Handler task polls for new
 * letters every 5 seconds. Sent text appears at once as a local message stamped with the send time
 * in seconds. sendMassageResult later uses that same timestamp to update the message with the
 * outcome.
 */
package com.seltador.facelink.ui.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.seltador.facelink.R;
import com.seltador.facelink.model.DrupalResponse;
import com.seltador.facelink.model.chat.DialogItemModel;
import com.seltador.facelink.ui.chat.contract.MessageContract;
import com.seltador.facelink.ui.chat.model.MessageModel;
import com.seltador.facelink.ui.chat.presenter.MessagePresenter;
import com.seltador.facelink.ui.chat.widget.inputbox.KJChatKeyboard;
import com.seltador.facelink.ui.chat.widget.inputbox.OnOperationListener;
import com.seltador.facelink.ui.chat.widget.inputbox.bean.Emojicon;
import com.seltador.facelink.ui.chat.widget.inputbox.bean.Faceicon;
import com.seltador.facelink.ui.chat.widget.inputbox.emoji.DisplayRules;
import com.seltador.facelink.util.LoginStore;
import com.stfalcon.chatkit.messages.MessageHolders;
import com.stfalcon.chatkit.messages.MessagesList;
import com.stfalcon.chatkit.messages.MessagesListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.kymjs.kjframe.ui.ViewInject;

public class MessageActivity extends BaseActivity<MessagePresenter, MessageModel>
        implements MessageContract.View, MessagesListAdapter.OnLoadMoreListener {

    private static final String TAG = MessageActivity.class.getSimpleName();

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.messagesList)
    MessagesList mMessagesList;

    @BindView(R.id.chat_msg_input_box)
    KJChatKeyboard mInput;

    protected MessagesListAdapter<DialogItemModel> mMessagesListAdapter;

    private int mUid;

    /**
     * Uid of the other party, read from the "sender_id" extra; 0 means the extra is missing.
     */
    private int mSender;

    private String mSenderName;

    private DialogItemModel mTempMode;

    /**
     * Private letter id of the last item of the latest history page, sent as the cursor for the
     * next older page; it stays 0 until a history page or a poll result sets it.
     */
    private int mPageIndex = 0;

    /**
     * Set when the first history page is requested and cleared when a non-empty page arrives;
     * onLoadMore requests nothing while it is set.
     */
    private boolean mLoading = false;

    /**
     * Set once a history request returns no messages, which stops further onLoadMore requests.
     */
    private boolean mIsEnd = false;

    private Handler mHandler;
    Runnable mTask;

    /**
     * Polling period in milliseconds: 5000 ms gives a check for new letters every 5 seconds.
     */
    private final int mIntervalTime = 5000;

    public static void openMessageActivity(Activity activity,int sender, String name){
        Intent intent = new Intent(activity, MessageActivity.class);
        intent.putExtra("sender_id", sender);
        intent.putExtra("sender_name", name);
        activity.startActivity(intent);
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_custom_layout_messages;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Order matters: initUidAndSender fills mUid and mSenderName, which initToolbar uses for
        // the title and initAdapter uses as the local sender id.
        initUidAndSender();
        initToolbar();
        initAdapter();
        loadData();
        initMessageInputToolBox();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initIntervalTask();
    }

    private void initIntervalTask() {
        mHandler = new Handler();
        mTask = new Runnable() {
            @Override
            public void run() {
                mPresenter.getNewMessages("http://api.example/faceweb_new/api/facelink/get_new_letter",mSender,-1);
                mHandler.postDelayed(this,mIntervalTime);
            }
        };
        mHandler.postDelayed(mTask,mIntervalTime);
    }

    private void initMessageInputToolBox(){
        // 设置动作点击监听
        mInput.setOnOperationListener(new OnOperationListener() {
            @Override
            public void send(String content) {
                // Empty text is ignored. The message is shown at once with state 0 and the current
                // time in seconds, so 1234567 ms becomes 1234. The same timestamp is sent with it,
                // so the reply can be matched back to this row.
                if (!TextUtils.isEmpty(content)){
                    DialogItemModel model = new DialogItemModel();
                    model.setMessage(content);
                    model.setSender_uid(String.valueOf(mUid));

                    model.setHead_pic(LoginStore.loadLogin(MessageActivity.this).getUser().getPicture());
                    long timestamp = new Date().getTime() / 1000;
                    model.setSend_timestamp(timestamp);
                    model.setState(0);
                    mMessagesListAdapter.addToStart(model,true);
                    mPresenter.sendMessages("http://api.example/faceweb_new/api/facelink/send_chat",mSender,content,timestamp);
                }
            }
            @Override
            public void selectedFace(Faceicon content) {

            }
            @Override
            public void selectedEmoji(Emojicon emojicon) {
                mInput.getEditTextBox().append(emojicon.getValue());
            }

            @Override
            public void selectedBackSpace(Emojicon back) {
                DisplayRules.backspace(mInput.getEditTextBox());
            }
            @Override
            public void selectedFunction(int index) {
                switch (index) {
                    case 1:
                        ViewInject.toast("跳转相机");
                        break;

                }
            }
        });

        // Collects the absolute paths of the non-hidden files in the directory if the path is one;
        // otherwise the face list handed to the input box stays empty.
        List<String> faceImage = new ArrayList<>();
        File f = new File("");
        if (f.isDirectory()) {
            for (final File fileEntry : f.listFiles()) {
                if (!fileEntry.isHidden()) {
                    faceImage.add(fileEntry.getAbsolutePath());
                }
            }
        }
        mInput.setFaceData(faceImage);
    }

    @Override
    public void sendMassageResult(DrupalResponse<DialogItemModel> result, long timestamp) {
        // The send timestamp lets the adapter find the row added in send. On success that row gets
        // the server id, the server creation time and state 1. Otherwise it gets id -1, the local
        // timestamp and state 2.
        if (result.success.equals(1)) {
            mMessagesListAdapter.updateSentMessage(Integer.parseInt(result.data.getId()), result.data.getCreatedAt().getTime(), timestamp, 1);
        } else {
            mMessagesListAdapter.updateSentMessage(-1, timestamp, timestamp, 2);
        }
        Log.i(TAG, "sendMassageResult + " + result.toString());
    }

    private void initUidAndSender() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        } else {

            mSender = intent.getIntExtra("sender_id", 0);
            mSenderName = intent.getStringExtra("sender_name");
            // A missing extra reads as 0, which ends the activity.
            if (mSender == 0) {
                finish();
            } else {
                mUid = LoginStore.loadLogin(this).getUser().getUid();
            }
        }
    }

    private void loadData() {
        mLoading = true;
        mPresenter.getMessages("http://api.example/faceweb_new/api/facelink/get_letter_detail_with_uid",mSender,-1);
    }


    private void initToolbar() {
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        TextView textView = mToolbar.findViewById(R.id.toolbar_title);
        textView.setText(mSenderName);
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
        Toast.makeText(this, toast, Toast.LENGTH_LONG).show();
    }

    private void initAdapter() {
        MessageHolders holdersConfig = new MessageHolders()
                .setIncomingTextLayout(R.layout.item_custom_incoming_text_message)
                .setOutcomingTextLayout(R.layout.item_custom_outcoming_text_message)
                .setIncomingImageLayout(R.layout.item_custom_incoming_image_message)
                .setOutcomingImageLayout(R.layout.item_custom_outcoming_image_message);

        // mUid is the sender id that ChatKit compares with each message's author to choose the
        // outgoing layouts, so it must be set before this runs.
        mMessagesListAdapter = new MessagesListAdapter<>(String.valueOf(mUid), holdersConfig,
                (imageView, url) -> ImageLoaderUtils.displayRound(mContext, imageView, url));

        // set LoadMoreListener
        mMessagesListAdapter.setLoadMoreListener(this);
        mMessagesList.setAdapter(mMessagesListAdapter);
    }

    @Override
    public void showListData(List<DialogItemModel> messages, String requestUrl) {
        // Only replies to the history request are handled here. The URL tells them apart from poll
        // replies, so it must match the one used in loadData and onLoadMore exactly.
        if (requestUrl.equals("http://api.example/faceweb_new/api/facelink/get_letter_detail_with_uid")) {
            if (messages.size() > 0) {
                // The last item's letter id becomes the next cursor, so a page whose last id is
                // "38" makes the next onLoadMore ask with 38; older pages are appended at the end.
                mPageIndex = Integer.parseInt(messages.get(messages.size() - 1).getPrivate_letter_id());
                mMessagesListAdapter.addToEnd(messages,false);
                mLoading = false;
            } else {
                // An empty page ends paging for this screen and shows a toast.
                mIsEnd = true;
                showToast("无更多消息！");
            }
        }
    }

    @Override
    public void showNewListData(List<DialogItemModel> messages, String requestUrl) {
        if (requestUrl.equals("http://api.example/faceweb_new/api/facelink/get_new_letter")) {
            if (messages.size() > 0)  {
                // A poll result sets the cursor only when no history page has set it yet.
                if (mPageIndex == 0) {
                    mPageIndex = Integer.parseInt(messages.get(messages.size() - 1).getPrivate_letter_id());
                }
                mMessagesListAdapter.addNewToStart(messages, true);
            }
        }
    }

    @Override
    public void onLoadMore(int page, int totalItemsCount) {
        // ChatKit calls this while the user scrolls toward older messages; nothing is requested
        // during the first load or after the history has run out.
        if (!mLoading && !mIsEnd) {
            mPresenter.getMessages("http://api.example/faceweb_new/api/facelink/get_letter_detail_with_uid",mSender,mPageIndex);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // Back first closes an open input panel and consumes the key; only when the panel is
        // hidden does the key go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && mInput.isShow()) {
            mInput.hideLayout();
            flag = true;
        } else
            flag = super.onKeyDown(keyCode, event);
        return flag;
    }

    /**
     * 触摸时收起输入面板和键盘
     */
    private View.OnTouchListener getOnTouchListener() {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mInput.hideLayout();
                mInput.hideKeyboard(MessageActivity.this);
                // Returning false leaves the touch to other handlers after the panel and keyboard
                // are hidden.
                return false;
            }
        };
    }

    @Override
    protected void onPause() {
        super.onPause();
        mHandler.removeCallbacks(mTask);
    }
}
