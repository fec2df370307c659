/*
 * Stand-in for the QuickBlox SDK's com.quickblox.chat.model.QBChatDialog (not served by any registry
 * here). A conversation between its occupants; it keeps the messages sent on it. Dialogs are created
 * and listed through QBRestChatService.
 */
package com.quickblox.chat.model;

import com.quickblox.core.server.StandInServer;

import java.util.ArrayList;
import java.util.List;

public class QBChatDialog {
    private String dialogId;
    private QBDialogType type = QBDialogType.PRIVATE;
    private List<Integer> occupants = new ArrayList<>();
    private final List<QBChatMessage> messages = new ArrayList<>();

    public String getDialogId() {
        return dialogId;
    }

    public void setDialogId(String dialogId) {
        this.dialogId = dialogId;
    }

    public QBDialogType getType() {
        return type;
    }

    public void setType(QBDialogType type) {
        this.type = type;
    }

    public List<Integer> getOccupants() {
        return occupants;
    }

    public void setOccupantsIds(List<Integer> occupants) {
        this.occupants = new ArrayList<>(occupants);
    }

    /** Sends as the user logged in to chat, now, unless the message names its sender and time. */
    public void sendMessage(QBChatMessage message) {
        if (message.getSenderId() == null) {
            if (StandInServer.chatUser == null) {
                throw new IllegalStateException("You must be logged in to chat to send messages");
            }
            message.setSenderId(StandInServer.chatUser.getId());
        }
        message.id = String.valueOf(StandInServer.nextId());
        message.dialogId = dialogId;
        if (message.dateSent == 0) {
            message.dateSent = System.currentTimeMillis() / 1000;
        }
        message.readIds.add(message.getSenderId());
        messages.add(message);
    }

    /** The messages in the order sent. */
    public List<QBChatMessage> getMessages() {
        return new ArrayList<>(messages);
    }

    public String getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1).getBody();
    }

    /** In seconds; 0 when nothing was sent. */
    public long getLastMessageDateSent() {
        return messages.isEmpty() ? 0 : messages.get(messages.size() - 1).getDateSent();
    }

    /** Messages the user of the REST session has not read. */
    public Integer getUnreadMessageCount() {
        Integer reader = StandInServer.sessionUser == null ? null : StandInServer.sessionUser.getId();
        int unread = 0;
        for (QBChatMessage message : messages) {
            if (!message.readIds.contains(reader)) {
                unread++;
            }
        }
        return unread;
    }
}
