/*
 * Runs a chain of asynchronous QuickBlox calls, each started from the success callback of the one
 * before. onCreate wires the views and calls loginToChat, which creates the session and logs in to
 * chat. openDialog then gets the private dialog, and receiveMessages loads its history into the
 * list. The list view shows the messages ArrayList through mAdapter, so every change to that list
 * is followed by notifyDataSetChanged. sendMessage works only after openDialog has set chatDialog,
 * and any failure along the chain ends it with a toast of the error message.
 */
package zenvotec.drsoncall.com.drsoncalls.Activities

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.MenuItem
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.quickblox.auth.QBAuth
import com.quickblox.auth.session.QBSession
import com.quickblox.chat.QBChatService
import com.quickblox.chat.QBRestChatService
import com.quickblox.chat.model.QBChatDialog
import com.quickblox.chat.model.QBChatMessage
import com.quickblox.chat.model.QBDialogType
import com.quickblox.core.QBEntityCallback
import com.quickblox.core.exception.QBResponseException
import com.quickblox.core.request.QBRequestGetBuilder
import com.quickblox.users.model.QBUser
import zenvotec.drsoncall.com.drsoncalls.Helper.SharedPreferencesHandler
import zenvotec.drsoncall.com.drsoncalls.R

/**
 * The conversation with one doctor (extra "receipent_id", the doctor's QuickBlox id): after the
 * QuickBlox session and chat login it opens the private dialog with that user, lists its messages
 * and sends the typed one.
 */
class ChatActivity : AppCompatActivity() {

    var listViewMessages: ListView? = null
    var editTextMessage: EditText? = null
    var mAdapter: ArrayAdapter<String>? = null
    /**
     * Backing list of mAdapter: the adapter shows this same ArrayList, so the list is changed in
     * place (cleared and refilled, or appended to) and never replaced.
     */
    var messages = ArrayList<String>()

    var receipent_id = ""
    /**
     * Null until openDialog succeeds; sendMessage checks it to tell whether the conversation is
     * ready.
     */
    var chatDialog: QBChatDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat)
        supportActionBar?.setTitle("Chat")
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // Read through toString, so the id works whether the extra was put as a number or as text;
        // a missing extra leaves an empty string.
        receipent_id = intent.extras?.get("receipent_id")?.toString() ?: ""

        listViewMessages = findViewById(R.id.listViewMessages)
        editTextMessage = findViewById(R.id.editTextMessage)
        mAdapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, messages)
        listViewMessages?.adapter = mAdapter
        findViewById<Button>(R.id.buttonSend).setOnClickListener { sendMessage() }

        // Starts the login chain. The dialog and its messages arrive later in callbacks, so the
        // list is empty at first.
        loginToChat()
    }

    private fun loginToChat() {
        // Credentials come from the stored QuickBlox email and password; this same user object is
        // reused for the chat login once its id is known.
        val user = QBUser(
            SharedPreferencesHandler.getString(this, SharedPreferencesHandler.KEY_QUICKBLOX_EMAIL),
            SharedPreferencesHandler.getString(this, SharedPreferencesHandler.KEY_QUICKBLOX_PASSWORD)
        )
        QBAuth.createSession(user).performAsync(object : QBEntityCallback<QBSession> {
            override fun onSuccess(session: QBSession, params: Bundle) {
                // Chat login needs the user id of the session as well as the password.
                user.id = session.userId
                QBChatService.getInstance().login(user, object : QBEntityCallback<Any?> {
                    override fun onSuccess(result: Any?, params: Bundle?) {
                        openDialog()
                    }

                    override fun onError(e: QBResponseException) {
                        // The service reports an existing chat login as an error. This exact,
                        // case-sensitive message is taken as success so the dialog still opens,
                        // while any other error stops the chain with a toast.
                        if (e.message.equals("You have already logged in chat", false)) {
                            openDialog()
                        } else {
                            Toast.makeText(this@ChatActivity, e.message, Toast.LENGTH_SHORT).show()
                        }
                    }
                })
            }

            override fun onError(e: QBResponseException) {
                Toast.makeText(this@ChatActivity, e.message, Toast.LENGTH_SHORT).show()
            }
        })
    }

    /** The private dialog with the doctor; the service returns the existing one if there is one. */
    private fun openDialog() {
        val dialog = QBChatDialog()
        dialog.type = QBDialogType.PRIVATE
        // The doctor's id is the only occupant given, and receipent_id must hold a decimal integer
        // for toInt.
        dialog.setOccupantsIds(listOf(receipent_id.toInt()))
        QBRestChatService.createChatDialog(dialog).performAsync(object : QBEntityCallback<QBChatDialog> {
            override fun onSuccess(result: QBChatDialog, params: Bundle) {
                chatDialog = result
                receiveMessages()
            }

            override fun onError(e: QBResponseException) {
                Toast.makeText(this@ChatActivity, e.message, Toast.LENGTH_SHORT).show()
            }
        })
    }

    private fun receiveMessages() {
        val requestBuilder = QBRequestGetBuilder()
        // Asks for at most 100 messages of the dialog in one request.
        requestBuilder.limit = 100
        QBRestChatService.getDialogMessages(chatDialog, requestBuilder).performAsync(object :
            QBEntityCallback<ArrayList<QBChatMessage>> {
            override fun onSuccess(result: ArrayList<QBChatMessage>, params: Bundle) {
                // Cleared first so a reload replaces the list instead of adding the history a
                // second time, including any text sendMessage appended locally.
                messages.clear()
                for (message in result) {
                    // Only the body text is shown; sender and time are not.
                    messages.add(message.body)
                }
                mAdapter?.notifyDataSetChanged()
            }

            override fun onError(e: QBResponseException) {
                Toast.makeText(this@ChatActivity, e.message, Toast.LENGTH_SHORT).show()
            }
        })
    }

    private fun sendMessage() {
        // Surrounding whitespace is dropped, so "  hi " is sent as "hi" and a blank entry counts
        // as empty.
        val text = editTextMessage?.text.toString().trim()
        if (text.isEmpty()) {
            Toast.makeText(this, "Please enter message.", Toast.LENGTH_SHORT).show()
            return
        }
        // chatDialog is set only at the end of the login chain, so a send tapped before then is
        // refused with a prompt to wait.
        if (chatDialog == null) {
            Toast.makeText(this, "Please wait...", Toast.LENGTH_SHORT).show()
            return
        }
        val message = QBChatMessage()
        message.body = text
        chatDialog?.sendMessage(message)
        // The text is shown at once, without waiting for the service, and the box is then cleared
        // for the next message.
        messages.add(text)
        mAdapter?.notifyDataSetChanged()
        editTextMessage?.setText("")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The action-bar up arrow behaves like the back key.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
