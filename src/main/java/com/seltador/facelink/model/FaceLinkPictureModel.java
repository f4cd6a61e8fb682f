/*
 * Holds one FaceLink post: the author, title, image, counters for comments, likes and follows,
 * tags, position strings and face data. It can travel both as Serializable and as Parcelable, but
 * the Parcel form carries only five strings, so every other field is lost when the object crosses
 * a Parcel. setFacephoto keeps the two forms of face data in step by parsing the facephoto JSON
 * string into the faceData list.
 */
package com.seltador.facelink.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

public class FaceLinkPictureModel implements Parcelable, Serializable {
    private static final long serialVersionUID = 2072893447591548401L;
    /**
     * 用户头像的名称
     */
    private String author_name;
    /**
     * 用户头像的链接
     */
    private String author_pic;
    /**
     * FaceLink 标题
     */
    private String facelink_title;
    /**
     * FaceLink 的图片
     */
    private DrupalImg facelink_img;
    private Integer comment_count;

    private String created_time;

    private Integer is_like;
    private Integer like_counter;

    private Integer is_follow;
    private Integer follow_counter;

    private Integer facelink_related_nid;

    private Integer facelink_id;

    private Integer author_uid;

    private String facelink_tags;

    private String facelink_extra;

    private String facephoto;

    private Integer facelink_similarity;

    /**
     * Kept separately from the facelink_extra string; no code here derives one from the other, so
     * each must be set on its own.
     */
    private FacelinkExtra facelinkExtra;

    /**
     * Filled by setFacephoto from the facephoto JSON, or set directly through setFaceData.
     */
    private List<FaceData> faceData;

    private String facelink_app;
    private String user_position;
    private String pic_position;

    /**
     * Rebuilds instances through the protected Parcel constructor; newArray only allocates the
     * array, leaving every slot null.
     */
    public static final Creator<FaceLinkPictureModel> CREATOR = new Creator<FaceLinkPictureModel>() {
        @Override
        public FaceLinkPictureModel createFromParcel(Parcel in) {
            return new FaceLinkPictureModel(in);
        }

        @Override
        public FaceLinkPictureModel[] newArray(int size) {
            return new FaceLinkPictureModel[size];
        }
    };

    public static final long LNG_LNG_MIN = 1000000l;

    /**
     * Reads the five strings in exactly the order writeToParcel writes them; changing one side
     * without the other shifts every later field. facephoto is assigned directly here instead of
     * through setFacephoto, so faceData stays null after unparceling until setFacephoto is called.
     */
    protected FaceLinkPictureModel(Parcel in) {
        author_name = in.readString();
        author_pic = in.readString();
        facelink_title = in.readString();
        created_time = in.readString();
        facephoto = in.readString();
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public Integer getFacelink_id() {
        return facelink_id;
    }

    public void setFacelink_id(Integer facelink_id) {
        this.facelink_id = facelink_id;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
    }

    public String getAuthor_pic() {
        return author_pic;
    }

    public void setAuthor_pic(String author_pic) {
        this.author_pic = author_pic;
    }

    public String getFacelink_title() {
        return facelink_title;
    }

    public void setFacelink_title(String facelink_title) {
        this.facelink_title = facelink_title;
    }

    public DrupalImg getFacelink_img() {
        return facelink_img;
    }

    public void setFacelink_img(DrupalImg facelink_img) {
        this.facelink_img = facelink_img;
    }

    public Integer getComment_count() {
        return comment_count;
    }

    public void setComment_count(Integer comment_count) {
        this.comment_count = comment_count;
    }

    public String getCreated_time() {
        return created_time;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public Integer getIs_like() {
        return is_like;
    }

    public void setIs_like(Integer is_like) {
        this.is_like = is_like;
    }

    public Integer getLike_counter() {
        return like_counter;
    }

    public void setLike_counter(Integer like_counter) {
        this.like_counter = like_counter;
    }

    public Integer getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(Integer is_follow) {
        this.is_follow = is_follow;
    }

    public Integer getFollow_counter() {
        return follow_counter;
    }

    public void setFollow_counter(Integer follow_counter) {
        this.follow_counter = follow_counter;
    }

    public String getFacephoto() {
        return facephoto;
    }


    /**
     * Gson parses the JSON array into a List of FaceData. For example, "[]" gives an empty list
     * and a null argument gives null. Malformed JSON throws JsonSyntaxException, leaving facephoto
     * updated but faceData unchanged.
     */
    public void setFacephoto(String facephoto) {
        this.facephoto = facephoto;
        faceData = new Gson().fromJson(facephoto, new TypeToken<List<FaceData>>() {
        }.getType());
    }

    public String getFacelink_extra() {
        return facelink_extra;
    }

    public void setFacelink_extra(String facelink_extra) {
        this.facelink_extra = facelink_extra;
    }

    public FacelinkExtra getFacelinkExtra() {
        return facelinkExtra;
    }

    public void setFacelinkExtra(FacelinkExtra facelinkExtra) {
        this.facelinkExtra = facelinkExtra;
    }

    public Integer getFacelink_related_nid() {
        return facelink_related_nid;
    }

    public void setFacelink_related_nid(Integer facelink_related_nid) {
        this.facelink_related_nid = facelink_related_nid;
    }

    public Integer getFacelink_similarity() {
        return facelink_similarity;
    }

    public void setFacelink_similarity(Integer facelink_similarity) {
        this.facelink_similarity = facelink_similarity;
    }

    public String getFacelink_app() {
        return facelink_app;
    }

    public void setFacelink_app(String facelink_app) {
        this.facelink_app = facelink_app;
    }

    public String getFacelink_tags() {
        return facelink_tags;
    }

    public void setFacelink_tags(String facelink_tags) {
        this.facelink_tags = facelink_tags;
    }

    public List<FaceData> getFaceData() {
        return faceData;
    }

    /**
     * Sets only the list; facephoto keeps its old JSON, so getFacephoto and getFaceData can
     * disagree afterwards.
     */
    public void setFaceData(List<FaceData> faceData) {
        this.faceData = faceData;
    }

    public Integer getAuthor_uid() {
        return author_uid;
    }

    public void setAuthor_uid(Integer author_uid) {
        this.author_uid = author_uid;
    }

    public String getUser_position() {
        return user_position;
    }

    public void setUser_position(String user_position) {
        this.user_position = user_position;
    }

    public String getPic_position() {
        return pic_position;
    }

    public void setPic_position(String pic_position) {
        this.pic_position = pic_position;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(author_name);
        dest.writeString(author_pic);
        dest.writeString(facelink_title);
        dest.writeString(created_time);
        dest.writeString(facephoto);
    }
}
