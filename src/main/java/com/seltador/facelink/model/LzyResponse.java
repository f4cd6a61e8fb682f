/*
 * Generic reply envelope of code, msg and a payload of type T, shaped like DrupalResponse but
 * without the success field.
 */
package com.seltador.facelink.model;

import java.io.Serializable;

public class LzyResponse<T> implements Serializable {
    private static final long serialVersionUID = 5213230387175987834L;
    public int code;
    public String msg;
    public T data;

    @Override
    public String toString() {
        // Prints each field on its own tab-indented line, with msg quoted.
        return "LzyResponse{\n" +
                "\tcode=" + code +
                "\n\tmsg='" + msg + '\'' +
                "\n\tdata=" + data +
                "\n}";
    }
}
