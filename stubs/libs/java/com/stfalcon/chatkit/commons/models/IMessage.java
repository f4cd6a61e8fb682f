// Replacement of ChatKit (not served here): only the members this app calls.
package com.stfalcon.chatkit.commons.models;

import java.util.Date;

/**
 * One chat message. The setters and the state (0 sending, 1 sent, 2 failed) are there for
 * MessagesListAdapter.updateSentMessage, which marks a locally added message once the server has
 * answered.
 */
public interface IMessage {

    String getId();

    void setId(String id);

    String getText();

    IUser getUser();

    Date getCreatedAt();

    void setCreatedAt(Date createdAt);

    int getState();

    void setState(int state);
}
