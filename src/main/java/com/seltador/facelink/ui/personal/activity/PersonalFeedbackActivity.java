/*
 * Lets the user type feedback and submit it. The submit button checks that the text is non-empty
 * and at most 500 characters, then posts it as the title parameter on an IO thread. A loading
 * dialog shows until a response or an error arrives on the main thread. Success shows a long
 * toast, while an error only closes the dialog.
 */
package com.seltador.facelink.ui.personal.activity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.jaydenxiao.common.base.BaseActivity;
import com.lzy.okgo.OkGo;
import com.seltador.facelink.R;
import com.seltador.facelink.convert.JsonConverter;
import com.seltador.facelink.model.DrupalResponse;

public class PersonalFeedbackActivity extends BaseActivity {

  @BindView(R.id.toolbar)
  Toolbar mToolbar;
  @BindView(R.id.feedback_input)
  EditText mInput;
  @BindView(R.id.btnFaceFind)
  TextView mSubmitFeedbackBtn;
  private ActionBar mActionBar;

  public PersonalFeedbackActivity() {
  }

  /**
   * Started without a request code, so nothing is returned to the caller.
   */
  public static void openFeedbackActivity(Activity context) {
    Intent intent = new Intent(context, PersonalFeedbackActivity.class);
    context.startActivity(intent);
  }

  @Override
  public void initPresenter() {

  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_feedback;
  }

  @Override
  public void initView(Bundle savedInstanceState) {
    initToolBar();
    initFeedbackBtn();
  }

  private void initToolBar() {
    setSupportActionBar(mToolbar);
    mActionBar = getSupportActionBar();
    if (mActionBar != null) {
      mActionBar.setTitle("");
    }
    TextView title = mToolbar.findViewById(R.id.toolbar_title);
    title.setText(R.string.feedback);
    mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
  }

  private void initFeedbackBtn() {
    mSubmitFeedbackBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View view) {
        String str_input = mInput.getText().toString();
        // TextUtils.isEmpty covers both null and zero length. length counts UTF-16 units, so 500
        // characters pass and 501 are rejected.
        if (TextUtils.isEmpty(str_input)) {
          showLongToast("请输入信息");
        } else if (str_input.length() > 500) {
          showLongToast("文字过长");
        } else {
          ((Observable<DrupalResponse<String>>) OkGo.<DrupalResponse<String>>post("http://server.example/faceweb_new/api/facelink/addFeedback")
              .params("title", str_input)
              .converter(new JsonConverter<DrupalResponse<String>>() {
              })
              .adapt(new com.lzy.okrx2.adapter.ObservableBody()))
              .subscribeOn(Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
            }
          }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<DrupalResponse>() {
            // onSubscribe runs during the subscribe call on the clicking thread, so the dialog
            // appears before the request is sent.
            @Override
            public void onSubscribe(Disposable d) {
              showDialogLoading(mContext.getString(R.string.loading));
            }

            @Override
            public void onNext(DrupalResponse drupalResponse) {
              // Any parsed response counts as success; its contents are not checked.
              stopDialogLoading();
              showLongToast("提交成功");

            }

            @Override
            public void onError(Throwable e) {
              // The dialog is closed on failure too, but the user gets no message.
              e.printStackTrace();
              stopDialogLoading();
            }

            @Override
            public void onComplete() {

            }
          });

        }
      }
    });
  }
}
