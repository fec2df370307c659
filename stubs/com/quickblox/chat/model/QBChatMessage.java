/*
 * Stand-in for the QuickBlox SDK's com.quickblox.chat.model.QBChatMessage (not served by any registry
 * here). A message of a QBChatDialog; id and dialog are set when it is sent, and time (in seconds) and
 * sender too unless the message names them.
 */
package com.quickblox.chat.model;

import java.util.ArrayList;
import java.util.List;

public class QBChatMessage {
    String id;
    String dialogId;
    long dateSent;
    private String body;
    private Integer senderId;
    final List<Integer> readIds = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getDialogId() {
        return dialogId;
    }

    public long getDateSent() {
        return dateSent;
    }

    /** In seconds; left unset, the message is sent now. */
    public void setDateSent(long dateSent) {
        this.dateSent = dateSent;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public Integer getSenderId() {
        return senderId;
    }

    /** Left unset, the sender is the user logged in to chat. */
    public void setSenderId(Integer senderId) {
        this.senderId = senderId;
    }

    /** The users who have read this message. */
    public List<Integer> getReadIds() {
        return readIds;
    }
}
