/*
 * Read-only holder for a reply's success and msg values, both kept as strings.
 */
package com.seltador.facelink.model;

public class DrupalSuccessResponse {
    private String success;
    private String msg;

    public String getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
