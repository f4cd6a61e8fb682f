/*
 * Serializable description of a server, made of public string fields plus an Author, each with a
 * toString that prints one field per line. Author is an inner (non-static) class, so each Author
 * holds a hidden reference to a ServerModel instance.
 */
package com.seltador.facelink.model;

import java.io.Serializable;

@SuppressWarnings("unused")
public class ServerModel implements Serializable {
    /**
     * Fixed serial id; changing it makes streams written with the old value fail to deserialize
     * with InvalidClassException.
     */
    private static final long serialVersionUID = -828322761336296999L;
    public String method;
    public String ip;
    public String url;
    public String des;
    public String upload;
    public Author author;

    @Override
    public String toString() {
        // Each field goes on its own tab-indented line; string values are quoted, so a null prints
        // as 'null', while author is appended through its own toString, or as null.
        return "ServerModel{" + "\n" +
                "\t" + "method=" + "'" + method + "'" + "\n" +
                "\t" + "ip=" + "'" + ip + "'" + "\n" +
                "\t" + "url=" + "'" + url + "'" + "\n" +
                "\t" + "des=" + "'" + des + "'" + "\n" +
                "\t" + "upload=" + "'" + upload + "'" + "\n" +
                "\t" + "author=" + author + "\n" +
                "}";
    }

    /**
     * Being non-static, an Author can only be created through a ServerModel instance, and
     * serializing an Author also writes that enclosing instance.
     */
    public class Author implements Serializable {

        private static final long serialVersionUID = 2701611773813762723L;
        public String name;
        public String fullname;
        public String github;
        public String address;
        public String qq;
        public String email;
        public String des;

        @Override
        public String toString() {
            return "Author{" + "\n" +
                    "\t" + "name=" + "'" + name + "'" + "\n" +
                    "\t" + "fullname=" + "'" + fullname + "'" + "\n" +
                    "\t" + "github=" + "'" + github + "'" + "\n" +
                    "\t" + "address=" + "'" + address + "'" + "\n" +
                    "\t" + "qq=" + "'" + qq + "'" + "\n" +
                    "\t" + "email=" + "'" + email + "'" + "\n" +
                    "\t" + "des=" + "'" + des + "'" + "\n" +
                    "}";
        }
    }


}
