// Replacement of ChatKit (not served here): only the members this app calls.
package com.stfalcon.chatkit.commons.models;

/**
 * A chat participant. The messages adapter compares getId with the sender id it was given to tell
 * outgoing messages from incoming ones, and shows getAvatar on incoming rows.
 */
public interface IUser {

    String getId();

    String getName();

    String getAvatar();
}
