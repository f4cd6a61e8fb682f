// Replacement of ChatKit (not served here): only the members this app calls.
package com.stfalcon.chatkit.commons.models;

import java.util.List;

/**
 * One conversation in a DialogsList: photo, name, last message and unread count are shown in its
 * row.
 */
public interface IDialog<MESSAGE extends IMessage> {

    String getId();

    String getDialogPhoto();

    String getDialogName();

    List<? extends IUser> getUsers();

    MESSAGE getLastMessage();

    void setLastMessage(MESSAGE message);

    int getUnreadCount();
}
