/*
 * Generic reply envelope with a boxed success flag, a primitive code that defaults to 0, a
 * message, and a payload of type T.
 */
package com.seltador.facelink.model;

import java.io.Serializable;

public class DrupalResponse<T> implements Serializable {
    private static final long serialVersionUID = 5213230387175987834L;
    public Integer success;
    public int code;
    public String msg;
    public T data;

    @Override
    public String toString() {
        return "DrupalResponse{\n" +
                "\tsuccess=" + success +
                "\n\tcode=" + code +
                "\n\tmsg='" + msg + '\'' +
                "\n\tdata=" + data +
                "\n}";
    }
}
