/*
 * Connects LoginActivity's annotated fields and click handlers to its layout. The constructor
 * finds each required view under the given root, casts it and stores it in the target's fields. It
 * then attaches debouncing click listeners that call loginBtnClick and wxLoginClick. unbind
 * reverses this by nulling the fields and detaching the listeners, and it may run only once.
 */
package com.seltador.facelink.ui.user.activity;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dd.processbutton.iml.ActionProcessButton;
import com.seltador.facelink.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {

    protected T target;

    /**
     * The clickable views are kept here so that unbind can detach their listeners after the
     * target's fields are cleared.
     */
    private View loginBtnView;

    private View wxLoginView;

    public LoginActivity_ViewBinding(final T target, View view) {
        this.target = target;

        // findRequiredView throws if the id is absent from the layout, and the description string
        // names the affected field and method in that error.
        View view1 = Utils.findRequiredView(view, R.id.login_btn, "field 'loginBtn' and method 'loginBtnClick'");
        target.loginBtn = Utils.castView(view1, R.id.login_btn, "field 'loginBtn'", ActionProcessButton.class);
        this.loginBtnView = view1;
        // ButterKnife's debouncing listener drops clicks that arrive in rapid succession, so
        // loginBtnClick runs once per burst of taps.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.loginBtnClick();
            }
        });
        target.usernameET = Utils.findRequiredViewAsType(view, R.id.username, "field 'usernameET'", EditText.class);
        target.passwordET = Utils.findRequiredViewAsType(view, R.id.password, "field 'passwordET'", EditText.class);
        target.usernameTextInputLayout = Utils.findRequiredViewAsType(view, R.id.username_text_input_layout, "field 'usernameTextInputLayout'", TextInputLayout.class);
        target.passwordTextInputLayout = Utils.findRequiredViewAsType(view, R.id.password_text_input_layout, "field 'passwordTextInputLayout'", TextInputLayout.class);
        // view1 is reused for the second clickable view, and its listener is saved separately in
        // wxLoginView.
        view1 = Utils.findRequiredView(view, R.id.wxLogin, "field 'wxLogin' and method 'wxLoginClick'");
        target.wxLogin = Utils.castView(view1, R.id.wxLogin, "field 'wxLogin'", TextView.class);
        this.wxLoginView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.wxLoginClick();
            }
        });
    }

    @Override
    public void unbind() {
        T t = this.target;
        // target becomes null at the end of the first unbind, so a second call throws instead of
        // dereferencing null views.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            t.loginBtn = null;
            t.usernameET = null;
            t.passwordET = null;
            t.usernameTextInputLayout = null;
            t.passwordTextInputLayout = null;
            t.wxLogin = null;
            this.loginBtnView.setOnClickListener(null);
            this.loginBtnView = null;
            this.wxLoginView.setOnClickListener(null);
            this.wxLoginView = null;
            this.target = null;
        }
    }
}
