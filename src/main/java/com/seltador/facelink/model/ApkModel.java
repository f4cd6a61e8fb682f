/*
 * Serializable holder for an entry's name, iconUrl and url, plus a priority that each new instance
 * draws at random from 0 to 99.
 */
package com.seltador.facelink.model;

import java.io.Serializable;
import java.util.Random;

public class ApkModel implements Serializable {
    private static final long serialVersionUID = 2072893447591548402L;
    public String name;
    public String iconUrl;
    public String url;
    /**
     * Java deserialization skips this initializer, so a restored object keeps the priority that
     * was serialized.
     */
    public int priority = new Random().nextInt(100);

}
