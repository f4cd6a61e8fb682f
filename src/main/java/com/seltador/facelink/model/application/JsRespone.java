/*
 * Generic response wrapper with an Integer status, a message and a payload of type T; toString
 * prints each on its own line, using the payload's own toString.
 */
package com.seltador.facelink.model.application;

import java.io.Serializable;

/**
 * Serializing an instance only succeeds if the runtime data value is itself serializable.
 */
public class JsRespone<T> implements Serializable {

    private static final long serialVersionUID = 5213230387175987834L;
    public Integer success;
    public String msg;
    public T data;

    @Override
    public String toString() {
        return "JsRespone{" + "\n" +
                "\t" + "success=" + success + "\n" +
                "\t" + "msg=" + "'" + msg + "'" + "\n" +
                "\t" + "data=" + data + "\n" +
                "}";
    }
}
