/*
 * Mutable message for the chat list. Its id, time and state can change after construction through
 * the IMessage setters, while its text and sender are fixed.
 */
package com.seltador.facelink.model.chat;

import com.stfalcon.chatkit.commons.models.IMessage;
import com.stfalcon.chatkit.commons.models.IUser;

import java.util.Date;

/**
 * One chat message: id, sender, text and time. The state starts at 1 (sent), as in
 * DialogItemModel.
 */
public class Message implements IMessage {
    private String id;
    private IUser user;
    private String text;
    private Date createdAt;
    /**
     * setState is the only way to change it, and it accepts any int as given.
     */
    private int state = 1;

    /**
     * The Date is stored by reference, so changing that object later also changes this message's
     * time.
     */
    public Message(String id, IUser user, String text, Date createdAt) {
        this.id = id;
        this.user = user;
        this.text = text;
        this.createdAt = createdAt;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public IUser getUser() {
        return user;
    }

    @Override
    public Date getCreatedAt() {
        return createdAt;
    }

    @Override
    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public void setState(int state) {
        this.state = state;
    }
}
