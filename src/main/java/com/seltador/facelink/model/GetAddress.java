/*
 * Two-level address record: each entry has addr_id, addr_name and a list of Child entries, and
 * each Child holds only its own id and name, so nesting stops at one level. Fields are private and
 * exposed through getters only.
 */
package com.seltador.facelink.model;

import java.util.List;

public class GetAddress {
    private Integer addr_id;
    private String addr_name;
    private List<Child> child;

    public Integer getAddrId() {
        return addr_id;
    }

    public String getAddrName() {
        return addr_name;
    }

    public List<Child> getChild() {
        return child;
    }

    public static class Child {
        private Integer addr_id;
        private String addr_name;

        public Integer getChildAddrId() {
            return addr_id;
        }

        public String getChildAddrName() {
            return addr_name;
        }

    }
}
