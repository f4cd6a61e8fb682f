/*
 * Plain holder for a reply that carries a Personal record, an Integer success flag and a message.
 */
package com.seltador.facelink.model;

import java.io.Serializable;

public class DrupalPersonalDataResponse implements Serializable {
    private static final long serialVersionUID = 5213230387175987834L;
    public Personal data;
    public Integer success;
    public String msg;

}
