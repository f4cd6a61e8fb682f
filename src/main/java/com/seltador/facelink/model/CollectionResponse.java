/*
 * Holds the two Integer values of a collection reply, collection and collection_nid, with getters
 * and setters; both stay null until set.
 */
package com.seltador.facelink.model;

public class CollectionResponse {
    private Integer collection;
    private Integer collection_nid;


    public Integer getCollection_nid() {
        return collection_nid;
    }

    public void setCollection_nid(Integer collection_nid) {
        this.collection_nid = collection_nid;
    }

    public Integer getCollection() {
        return collection;
    }

    public void setCollection(Integer collection) {
        this.collection = collection;
    }
}
