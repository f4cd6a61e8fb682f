package com.seltador.facelink.model;

/**
 * Login reply as LoginStore keeps it. LoginStore saves it as Gson JSON, so the field names are
 * the stored keys.
 */
public class Login {
    private String sessid;
    private String token;
    private String session_name;
    private User user;

    public String getSessid() {
        return sessid;
    }

    public void setSessid(String sessid) {
        this.sessid = sessid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSession_name() {
        return session_name;
    }

    public void setSession_name(String session_name) {
        this.session_name = session_name;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
