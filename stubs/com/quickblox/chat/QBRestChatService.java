/*
 * Stand-in for the QuickBlox SDK's com.quickblox.chat.QBRestChatService (not served by any registry
 * here). Creates and lists the chat dialogs of the REST session's user, and their messages, on the
 * in-memory StandInServer.
 */
package com.quickblox.chat;

import android.os.Bundle;

import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.request.QBRequestGetBuilder;
import com.quickblox.core.server.Performer;
import com.quickblox.core.server.StandInServer;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

public class QBRestChatService {
    private static QBUser sessionUser() throws QBResponseException {
        if (StandInServer.sessionUser == null) {
            throw new QBResponseException("Token is required");
        }
        return StandInServer.sessionUser;
    }

    /**
     * The user's dialogs of the given type (all types when null), last message first, at most
     * the builder's limit; params hold "total_entries", the number of all matching dialogs.
     */
    public static Performer<ArrayList<QBChatDialog>> getChatDialogs(final QBDialogType type, final QBRequestGetBuilder builder) {
        return new Performer<>(new Performer.Task<ArrayList<QBChatDialog>>() {
            @Override
            public ArrayList<QBChatDialog> run(Bundle params) throws QBResponseException {
                Integer me = sessionUser().getId();
                ArrayList<QBChatDialog> found = new ArrayList<>();
                for (QBChatDialog dialog : StandInServer.dialogs) {
                    if (dialog.getOccupants().contains(me) && (type == null || dialog.getType() == type)) {
                        found.add(dialog);
                    }
                }
                Collections.sort(found, new Comparator<QBChatDialog>() {
                    @Override
                    public int compare(QBChatDialog a, QBChatDialog b) {
                        return Long.compare(b.getLastMessageDateSent(), a.getLastMessageDateSent());
                    }
                });
                params.putInt("total_entries", found.size());
                // Only the limit applies, and the list always starts at the first dialog; the
                // SDK's builder can also skip entries, which this stub builder cannot.
                return new ArrayList<>(found.subList(0, Math.min(builder.getLimit(), found.size())));
            }
        });
    }

    /**
     * Adds the session's user to the occupants and stores the dialog; a private dialog between the
     * same users that already exists is returned instead.
     */
    public static Performer<QBChatDialog> createChatDialog(final QBChatDialog dialog) {
        return new Performer<>(new Performer.Task<QBChatDialog>() {
            @Override
            public QBChatDialog run(Bundle params) throws QBResponseException {
                List<Integer> occupants = new ArrayList<>(dialog.getOccupants());
                if (!occupants.contains(sessionUser().getId())) {
                    occupants.add(sessionUser().getId());
                }
                if (dialog.getType() == QBDialogType.PRIVATE) {
                    for (QBChatDialog existing : StandInServer.dialogs) {
                        if (existing.getType() == QBDialogType.PRIVATE
                                && new HashSet<>(existing.getOccupants()).equals(new HashSet<>(occupants))) {
                            return existing;
                        }
                    }
                }
                dialog.setOccupantsIds(occupants);
                dialog.setDialogId(String.valueOf(StandInServer.nextId()));
                StandInServer.dialogs.add(dialog);
                return dialog;
            }
        });
    }

    /** The dialog's messages in the order sent, at most the builder's limit; they become read by the session's user. */
    public static Performer<ArrayList<QBChatMessage>> getDialogMessages(final QBChatDialog dialog, final QBRequestGetBuilder builder) {
        return new Performer<>(new Performer.Task<ArrayList<QBChatMessage>>() {
            @Override
            public ArrayList<QBChatMessage> run(Bundle params) throws QBResponseException {
                Integer me = sessionUser().getId();
                List<QBChatMessage> messages = dialog.getMessages();
                // Likewise, this always gives the first messages, with no skip.
                ArrayList<QBChatMessage> page = new ArrayList<>(messages.subList(0, Math.min(builder.getLimit(), messages.size())));
                for (QBChatMessage message : page) {
                    if (!message.getReadIds().contains(me)) {
                        message.getReadIds().add(me);
                    }
                }
                params.putInt("total_entries", messages.size());
                return page;
            }
        });
    }
}
