// Replacement of ChatKit (not served here): only the members this app calls.
package com.stfalcon.chatkit.messages;

/**
 * The row layouts MessagesListAdapter inflates. A text layout shows the message in the view with
 * id messageText, its time in messageTime and, on incoming rows, the sender's avatar in
 * messageUserAvatar. The app has no image messages, so the image layouts are only kept.
 */
public class MessageHolders {

    int incomingTextLayout;
    int outcomingTextLayout;
    int incomingImageLayout;
    int outcomingImageLayout;

    public MessageHolders setIncomingTextLayout(int layout) {
        incomingTextLayout = layout;
        return this;
    }

    public MessageHolders setOutcomingTextLayout(int layout) {
        outcomingTextLayout = layout;
        return this;
    }

    public MessageHolders setIncomingImageLayout(int layout) {
        incomingImageLayout = layout;
        return this;
    }

    public MessageHolders setOutcomingImageLayout(int layout) {
        outcomingImageLayout = layout;
        return this;
    }
}
