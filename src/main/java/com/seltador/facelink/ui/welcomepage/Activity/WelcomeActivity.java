/*
 * Routes app start by the application's login state. At 0 it opens WXLoginActivity and closes.
 * Otherwise it shows a splash image, waits 500 ms, zooms the image, then opens the main tab screen
 * and closes. The steps run in sequence: the timer's completion starts the animation on the main
 * thread, and the animation's end starts MainActivity.
 */
package com.seltador.facelink.ui.welcomepage.Activity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.jaeger.library.StatusBarUtil;
import com.seltador.facelink.InstaMaterialApplication;
import com.seltador.facelink.R;
import com.seltador.facelink.ui.main.activity.MainActivity;

import java.util.Random;
import java.util.concurrent.TimeUnit;

public class WelcomeActivity extends Activity {

    /**
     * Final scale of the splash zoom; 1.15 means the image ends 15% larger on each axis.
     */
    private static final float SCALE_END = 1.15F;
    /**
     * Splash images; only index 0 is read, so the single entry is the image always shown.
     */
    private static final int[] Imgs = {
            R.drawable.welcome1
    };
    ImageView mIVEntry;
    private static final int ANIM_TIME = 1000;

    public static void openWelcomeActivity(Context context) {
        Intent intent = new Intent(context, WelcomeActivity.class);
        // CLEAR_TOP removes any activities above an existing WelcomeActivity in the task instead
        // of stacking them under a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(StatusBarUtil.canSetStatusBarColor(this))
            StatusBarUtil.setColor(this, Color.WHITE, 0);

        // WXEntryActivity sets the state to 1 after a successful sign-in, so later launches go
        // straight to the splash.
        if (InstaMaterialApplication.instance.getLoginState() ==0) {
            Intent intent = new Intent(WelcomeActivity.this, WXLoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            // Finishing keeps the welcome screen off the back stack behind the login screen.
            finish();
        } else {
            setContentView(R.layout.activity_welcome);
            mIVEntry = findViewById(R.id.iv_entry);
            startMainActivity();
        }
    }

    private void startMainActivity() {
        Random random = new Random(SystemClock.elapsedRealtime());
        mIVEntry.setImageResource(Imgs[0]);
        // timer emits a single 0 after 500 ms and then completes; only onComplete acts, and
        // observeOn delivers it on the main thread, where the view is animated.
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Long l) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        startAnim();
                    }
                });
    }

    private void startAnim() {
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(mIVEntry, "scaleX", new float[]{1.0F, SCALE_END});
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(mIVEntry, "scaleY", new float[]{1.0F, SCALE_END});
        AnimatorSet animSet = new AnimatorSet();
        // Both axes share one AnimatorSet, so they grow together from 1.0 to SCALE_END over
        // ANIM_TIME, 1000 ms.
        animSet.setDuration(ANIM_TIME).play(animator1).with(animator2);
        animSet.start();
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                MainActivity.openMainTabActivity(WelcomeActivity.this);
                finish();
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Returning true consumes the back key, so the splash cannot be dismissed mid-sequence;
        // other keys keep the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        System.exit(0);
    }
}
