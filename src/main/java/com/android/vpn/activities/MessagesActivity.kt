/*
 * Shows the user's message inbox as a list and lets them open a message or mark one or all as
 * read. onCreate builds the list and adapter, obtains MessagesViewModel, subscribes to three
 * class-level LiveData streams on it and requests the inbox. Every inbox, mark-read or delete
 * update ends in refreshList, which rereads AppState.inbox rather than the value delivered by the
 * observer. Mark-read actions show the loading spinner, and onMarkedReadChanged or refreshList
 * hides it again.
 */
package com.android.vpn.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.android.vpn.AppState
import com.android.vpn.R
import com.android.vpn.activities.select.AListActivity
import com.android.vpn.adapters.MessagesAdapter
import com.android.vpn.adapters.items.MessageListItem
import com.android.vpn.models.responses.MessageResponse
import com.android.vpn.viewmodels.MessagesViewModel

class MessagesActivity : AListActivity() {
    var viewModel: MessagesViewModel? = null
    var messages: List<MessageResponse>? = null
    var adapter: MessagesAdapter? = null
    override fun getTitleResId(): Int {
        return R.string.MessageCenter_Title
    }

    public override fun loadList() {}

    /**
     * Hides the spinner shown by markAllAsRead or markMessageRead; on success it rebuilds the list
     * from AppState.inbox, and on failure it shows a fixed server error string.
     */
    fun onMarkedReadChanged(success: Boolean) {
        binding?.loadingProgress?.visibility = View.GONE
        if (success) {
            refreshList()
        } else {
            val error = getString(R.string.Message_CreateUserInternalServerError)
            showError(error)
        }
    }

    fun setupViews() {
        actionBar?.actionImage?.setOnClickListener { onMarkAllClick(it) }
        actionBar?.actionImage?.setImageResource(R.drawable.double_check)

        val list = binding!!.list
        adapter = MessagesAdapter(list)
        // The detail screen is chosen in order: gaPayload, then inAppPayload, then isUp1. A
        // message with both payloads opens GeneralMessageActivity, and a message matching none of
        // the three does nothing when tapped.
        adapter!!.listener = object : MessageListItem.MessageAction {
            override fun openDetails(message: MessageResponse) {
                if (message.gaPayload != null) {
                    val intent = Intent(
                        this@MessagesActivity,
                        GeneralMessageActivity::class.java
                    )
                    intent.putExtra("MESSAGE", message)
                    startActivity(intent)
                } else if (message.inAppPayload != null) {
                    val intent = Intent(
                        this@MessagesActivity,
                        InAppMessageActivity::class.java
                    )
                    intent.putExtra("MESSAGE", message)
                    startActivity(intent)
                } else if (message.isUp1) {
                    val intent = Intent(
                        this@MessagesActivity,
                        com.android.vpn.activities.FreeTrialActivity::class.java
                    )
                    startActivity(intent)
                    // Only the isUp1 branch reports to the view model here, and a null id is sent
                    // as an empty string.
                    if (viewModel != null) {
                        viewModel!!.messageAutoOpened(message.id ?: "")
                    }
                    // Marks the message opened only when isOpened is not already true, so a null
                    // isOpened still triggers the call.
                    if (message.isOpened != true && viewModel != null) {
                        viewModel!!.markAsOpened(message.id ?: "")
                    }
                }
            }

            override fun markRead(message: MessageResponse) {
                markMessageRead(message)
            }
        }
        binding?.list?.adapter = adapter
    }

    /**
     * Returns true for the first message that can be marked read and whose isRead is exactly
     * false; a null isRead does not count as unread.
     */
    fun hasUnreadMessages(): Boolean {
        for (m in messages ?: emptyList<MessageResponse>()) {
            if (m?.canMarkRead == true && m.isRead == false) {
                return true
            }
        }
        return false
    }

    fun markAllAsRead() {
        binding?.loadingProgress?.visibility = View.VISIBLE
        if (viewModel != null) {
            viewModel!!.markAllAsRead()
        }
    }

    fun markMessageRead(message: MessageResponse) {
        binding?.loadingProgress?.visibility = View.VISIBLE
        if (viewModel != null) {
            viewModel!!.markAsRead(message.id ?: "")
        }
    }

    /**
     * All refresh paths (onResume, new messages, deletion and mark-read success) read the same
     * AppState.inbox, so the screen shows that shared state rather than any one callback's
     * payload.
     */
    fun refreshList() {
        binding?.loadingProgress?.visibility = View.GONE
        messages = AppState.inbox
        binding?.emptyList?.setText(R.string.NoMessages)
        // A null or empty inbox swaps the list for the "no messages" text.
        if (messages == null || messages!!.isEmpty()) {
            binding?.emptyList?.visibility = View.VISIBLE
            binding?.list?.visibility = View.GONE
        } else {
            binding?.emptyList?.visibility = View.GONE
            binding?.list?.visibility = View.VISIBLE
        }

        // The mark-all icon is visible only while at least one message is unread, as decided by
        // hasUnreadMessages.
        if (hasUnreadMessages()) {
            actionBar?.actionImage?.visibility = View.VISIBLE
        } else {
            actionBar?.actionImage?.visibility = View.GONE
        }

        adapter?.setData(messages!!)
    }

    /**
     * The observers are bound to this activity's lifecycle, so updates stop arriving after it is
     * destroyed.
     */
    fun observeViewModel() {
        MessagesViewModel.messages.observe(this) { messages: List<MessageResponse>? ->
            onMessagesChanged(messages)
        }
        MessagesViewModel.messageMarkedRead.observe(this) { success: Boolean ->
            onMarkedReadChanged(
                success
            )
        }
        MessagesViewModel.messageDeleted.observe(this) { success: Boolean ->
            onMessageDeleted(
                success
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Views and the adapter are created before the observers are attached, so an early update
        // finds a non-null adapter in refreshList.
        setupViews()
        viewModel = ViewModelProviders.of(this).get(
            MessagesViewModel::class.java
        )
        observeViewModel()
        viewModel?.getInbox()
    }

    override fun onResume() {
        super.onResume()
        refreshList()
    }

    fun onMarkAllClick(v: View) {
        markAllAsRead()
    }

    /**
     * A null list is ignored. A non-null one only triggers a refresh, which reads AppState.inbox
     * again.
     */
    fun onMessagesChanged(messages: List<MessageResponse>?) {
        if (messages != null) {
            refreshList()
        }
    }

    /**
     * Refreshes whether or not the delete succeeded.
     */
    fun onMessageDeleted(success: Boolean) {
        refreshList()
    }
}
