/*
 * Builds a Login from a login response JsonObject and keeps it as Gson JSON under the key "login"
 * in the private "user_info" preferences, where loadLogin reads it back; UpdateChecker reads it
 * there for its CSRF header.
 */
package com.seltador.facelink.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.seltador.facelink.model.Login;
import com.seltador.facelink.model.User;

public class LoginStore {

    public static Login parseLogin(JsonObject jsonObject) {
        Login login = new Login();
        // Each key must be present: JsonObject.get returns null for a missing one, and the next
        // call then throws NullPointerException.
        login.setSessid(jsonObject.get("sessid").getAsString());
        login.setToken(jsonObject.get("token").getAsString());
        login.setSession_name(jsonObject.get("session_name").getAsString());
        JsonObject user = jsonObject.getAsJsonObject("user");
        User userInLogin = new User();
        userInLogin.setUid(user.get("uid").getAsInt());
        userInLogin.setName(user.get("name").getAsString());
        login.setUser(userInLogin);

        return login;
    }

    public static void saveLogin(Login login, Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();   // 获取编辑器
        Gson gson = new Gson();
        String json = gson.toJson(login);
        editor.putString("login", json);
        // commit writes synchronously, so a loadLogin right afterwards sees the new value.
        editor.commit(); // 提交
    }

    public static Login loadLogin(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sp.getString("login", "");
        // Gives null when nothing has been saved yet.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return gson.fromJson(json, Login.class);
    }

}
