/*
 * Adapts a flat private letter record to ChatKit's IDialog and IMessage, so one object serves both
 * as a dialog row and as a message. The interface values are derived from the stored fields on
 * each call: the id is private_letter_id, the text is message, the user and the single dialog
 * member are new User objects built from the sender fields, and the last message is a new Message
 * built from the text and creation date. Time is stored as send_timestamp, which setCreatedAt
 * writes in seconds.
 */
package com.seltador.facelink.model.chat;

import com.stfalcon.chatkit.commons.models.IDialog;
import com.stfalcon.chatkit.commons.models.IMessage;
import com.stfalcon.chatkit.commons.models.IUser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DialogItemModel implements IDialog<Message>, IMessage {

    private String private_letter_id;
    private String sender_uid;
    private String addressee;
    private String message;
    private int is_read;
    private String nick_name;
    private String head_pic;
    private long send_timestamp;

    @Override
    public String getId() {
        // getId and setId share private_letter_id, so the ChatKit id and the letter id always
        // match.
        return getPrivate_letter_id();
    }

    @Override
    public void setId(String id) {
        setPrivate_letter_id(id);
    }

    @Override
    public String getText() {
        return getMessage();
    }

    @Override
    public IUser getUser() {
        // Returns a new User on each call, built from the current sender_uid, nick_name and
        // head_pic.
        return new User(sender_uid, nick_name, head_pic, false);
    }

    @Override
    public Date getCreatedAt() {
        // Values below 10^10 are treated as seconds, larger ones as milliseconds
        if (send_timestamp < 10000000000L) {
            return new Date(send_timestamp * 1000);
        } else {
            return new Date(send_timestamp);
        }
    }

    @Override
    public void setCreatedAt(Date createdAt) {
        // Stores whole seconds and drops the milliseconds: a Date of 1,500,000,000,123 ms becomes
        // 1,500,000,000, which getCreatedAt reads back as 1,500,000,000,000 ms.
        setSend_timestamp(createdAt.getTime() / 1000);
    }

    @Override
    public int getState() {
        // state starts at 1; its initializer runs at construction even though the field is
        // declared last.
        return state;
    }

    @Override
    public void setState(int state) {
        this.state = state;
    }

    @Override
    public String getDialogPhoto() {
        return head_pic;
    }

    @Override
    public String getDialogName() {
        return nick_name;
    }

    @Override
    public List<? extends IUser> getUsers() {
        // The list holds only the sender; addressee is not included as a dialog member.
        List<User> users = new ArrayList<>();
        users.add(new User(sender_uid, nick_name, head_pic, false));
        return users;
    }

    @Override
    public Message getLastMessage() {
        // Rebuilt on every call, so it reflects later setMessage or setSend_timestamp calls.
        return new Message(null, null, getMessage(), getCreatedAt());
    }

    @Override
    public void setLastMessage(Message message) {

    }

    @Override
    public int getUnreadCount() {
        // An is_read of 0 counts as one unread message and any other value as none, so the count
        // is always 0 or 1.
        return is_read == 0 ? 1:0;
    }

    public String getPrivate_letter_id() {
        return private_letter_id;
    }

    public void setPrivate_letter_id(String private_letter_id) {
        this.private_letter_id = private_letter_id;
    }

    public String getSender_uid() {
        return sender_uid;
    }

    public void setSender_uid(String sender_uid) {
        this.sender_uid = sender_uid;
    }

    public String getAddressee() {
        return addressee;
    }

    public void setAddressee(String addressee) {
        this.addressee = addressee;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getIs_read() {
        return is_read;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    public long getSend_timestamp() {
        return send_timestamp;
    }

    public void setSend_timestamp(long send_timestamp) {
        this.send_timestamp = send_timestamp;
    }

    private int state = 1;
}
