/*
 * Keeps the locally stored message inbox in step with the backend and reports the results to
 * observers. getInbox fetches the list, then on the IO dispatcher drops expired entries and merges
 * in details through mergeMessagesWithInbox, which waits on each details call in turn. The
 * mark-read, mark-opened and delete actions report success on the server, then patch the entry
 * with the matching id in AppState.inbox and save it again. Results and errors go out through the
 * shared companion LiveData and the BaseViewModel error flags.
 */
package com.android.vpn.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.android.vpn.AppState
import com.android.vpn.MyApplication
import com.android.vpn.R
import com.android.vpn.errors.RequestError
import com.android.vpn.models.ResponseWrapper
import com.android.vpn.models.responses.MessageResponse
import com.android.vpn.repositories.BaseRepository
import com.android.vpn.repositories.DeleteMessageRepository
import com.android.vpn.repositories.InboxRepository
import com.android.vpn.repositories.MessageDetailsRepository
import com.android.vpn.repositories.MessageOpenedRepository
import com.android.vpn.repositories.MessageReadRepository
import com.android.vpn.retrofit.CacheModule
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MessagesViewModel : BaseViewModel() {

    /**
     * Held in the companion, so every instance of this view model and every observer share these
     * same LiveData objects.
     */
    companion object {
        val messages = MutableLiveData<List<MessageResponse>>()
        val messageDeleted = VolatileLiveData<Boolean>()
        val messageMarkedRead = MutableLiveData<Boolean>()
        val requestError = VolatileLiveData<RequestError>()
    }

    /**
     * Builds the new inbox from a server list and replaces the stored inbox with it, so stored
     * messages missing from receivedMessages are dropped. This blocks the calling thread, so it
     * must not run on the main thread; getInbox calls it on Dispatchers.IO.
     */
    fun mergeMessagesWithInbox(receivedMessages: List<MessageResponse>): ArrayList<MessageResponse> {
        var mMessages = ArrayList<MessageResponse>()
        var inbox: ArrayList<MessageResponse> = AppState.inbox
        for (message in receivedMessages) {
            // A message counts as known only if the stored copy is found and is not unknown;
            // otherwise its details are fetched again.
            if (inbox.contains(message) && (!inbox.get(inbox.indexOf(message)).isUnknown())) {
                // message already in DB and we have details, just merge
                var mergeMessage = inbox.get(inbox.indexOf(message))
                message.mapDetails(mergeMessage)
                mMessages.add(message)
            } else {
                // message not in DB or without details: fetch them if it has not expired
                if (message.expires()?.isAfterNow == true) {
                    // Starts with zero permits, so the tryAcquire below waits until onResponse
                    // releases one.
                    val semaphore = Semaphore(0)
                    var detailsReceived = false
                    MessageDetailsRepository.instance().getMessageDetails(object:
                        BaseRepository.APIResponse<MessageResponse> {
                        override fun onResponse(responseWrapper: ResponseWrapper<MessageResponse>) {
                            responseWrapper.data?.let {
                                message.mapDetails(responseWrapper.data!!)
                                // If the server marks the details as unknown, the message is kept
                                // but made inert: no mark-read, no delete, no auto-open, and its
                                // title becomes the upgrade prompt.
                                if (responseWrapper.data!!.isUnknown()) {
                                    message.canMarkRead = false
                                    message.canDelete = false
                                    message.autoOpen = false
                                    message.title =
                                        MyApplication.get().getString(R.string.MessageCenter_UpgradeApp)
                                }
                                detailsReceived = true
                            }
                            // Released whether or not data arrived; detailsReceived is what tells
                            // the two outcomes apart.
                            semaphore.release()
                        }
                    }, message.id?:"")
                    try {
                        // The message is kept only if the callback came within 8 seconds and
                        // carried data. A timeout, an empty response or an interrupt drops it.
                        // With n messages to fetch, this can take up to n × 8 seconds.
                        if (semaphore.tryAcquire(8, TimeUnit.SECONDS) && detailsReceived) {
                            mMessages.add(message)
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        }
        AppState.saveInbox(mMessages)

        return mMessages
    }

    /**
     * Keeps only messages whose expiry is still in the future. A message with no expiry is treated
     * as expired. The inbox is saved only if something was removed.
     */
    fun removeExpiredMessages() {
        var mMessages = ArrayList<MessageResponse>()
        var dataChanged = false
        for (message in AppState.inbox) {
            if (message.expires()?.isAfterNow() == true) {
                mMessages.add(message)
            } else {
                dataChanged = true
            }
        }
        if (dataChanged) {
            AppState.saveInbox(mMessages)
        }
    }

    /**
     * Returns the first stored message that has autoOpen set and whose id is not yet in
     * shownMessageIds. A message with a null id is never chosen, because the null-safe check
     * yields null, not false.
     */
    val messageToShow: MessageResponse? get() {
        for (message in AppState.inbox) {
            if ((message.autoOpen == true) &&
                (message.id?.let { AppState.shownMessageIds.contains(it) } == false)) {
                return message
            }
        }
        return null
    }

    /**
     * Has a side effect: it prunes and may save the inbox before counting. For example, if the
     * inbox holds one expired unread message, one live unread one and one live read one, the
     * result is 1. An isRead of null is not counted.
     */
    val numberOfUnreadMessages: Int get() {
        removeExpiredMessages()
        var unreadMessages = 0
        for (message in AppState.inbox) {
            if (message.isRead == false) {
                ++unreadMessages
            }
        }
        return unreadMessages
    }

    /**
     * Marks each message that has canMarkRead set, one at a time, waiting up to 8 seconds for each
     * reply. Once all are done it saves the inbox and signals messageMarkedRead with true, even if
     * some calls failed.
     */
    fun markAllAsRead() {
        var semaphore = Semaphore(0)
        viewModelScope.launch(Dispatchers.IO) {
            var inbox = AppState.inbox
            for (message in inbox) {
                if (message.canMarkRead == true) {
                    MessageReadRepository.instance().markRead(object:
                        BaseRepository.APIResponse<Boolean> {
                        override fun onResponse(responseWrapper: ResponseWrapper<Boolean>) {
                            if (responseWrapper.data == true) {	// message marked as read at backend side
                                // Only the local flag is changed here; the save happens once,
                                // after the loop.
                                message.isRead = true
                            }
                            semaphore.release()
                        }
                    }, message.id?:"")
                    try {
                        semaphore.tryAcquire(8, TimeUnit.SECONDS)
                    } catch (e: Exception) {
                    }
                }
            }
            AppState.saveInbox(inbox)
            CacheModule.clearCache()
            // LiveData value must be set on the main thread, hence the switch from IO.
            withContext(Dispatchers.Main) { messageMarkedRead.value = true }
        }
    }

    /**
     * Records an id once, so messageToShow will not offer the same message again. It saves only
     * when the id is new.
     */
    fun messageAutoOpened(messageId: String) {
        var autoOpenedMessages = AppState.shownMessageIds
        if (messageId.let { !autoOpenedMessages.contains(it) }) {
            autoOpenedMessages.add(messageId)
            AppState.saveShownMessageIds(autoOpenedMessages)
        }
    }

    /**
     * On success it clears the HTTP cache and removes the entry from the stored inbox.
     * messageDeleted is set to false when data is null, so observers hear about failures too.
     */
    fun deleteMessage(messageId: String) {
        DeleteMessageRepository.instance().deleteMessage(object : BaseRepository.APIResponse<Boolean> {
            override fun onResponse(responseWrapper: ResponseWrapper<Boolean>) {
                if (responseWrapper.data == true) {
                    CacheModule.clearCache()
                    var inbox = AppState.inbox
                    // This only finds the stored entry if MessageResponse equality matches on id
                    // alone, since the probe object carries only the id.
                    inbox.remove(MessageResponse().apply { id = messageId })
                    AppState.saveInbox(inbox)
                }
                messageDeleted.value = responseWrapper.data ?: false
                // The checks run in this order and the first match wins; anything left over goes
                // to unknownError.
                responseWrapper.error?.let { error ->
                    if (forbiddenError(error)) {
                        BaseViewModel.forbiddenError.value = true
                    } else if (apiError(error)) {
                        BaseViewModel.apiError.value = true
                    } else if (noNetworkError(error)) {
                        BaseViewModel.noNetworkError.value = true
                    } else if (internalError(error)) {
                        requestError.value = error
                    } else {
                        BaseViewModel.unknownError.value = error
                    }
                }
            }
        }, messageId)
    }

    /**
     * With useCache false, the stored inbox is wiped before merging, so mergeMessagesWithInbox
     * refetches details for every message.
     */
    fun getInbox(useCache: Boolean = true) {
        InboxRepository.instance().getInbox(object : BaseRepository.APIResponse<List<MessageResponse>?> {
            override fun onResponse(responseWrapper: ResponseWrapper<List<MessageResponse>?>) {
                var openedMessagesIds = ArrayList<String>()
                // save opened messages to reset their state after loading from server
                if (!useCache) {
                    for (message in AppState.inbox) {
                        if (message.isOpened == true) {
                            openedMessagesIds.add(message.id?:"-1")
                        }
                    }
                }
                // The merge runs only when there is no error; the error branch below handles the
                // other case.
                responseWrapper.error ?: run {
                    if (!useCache) {
                        AppState.saveInbox(ArrayList())
                    }
                    viewModelScope.launch(Dispatchers.IO) {
                        removeExpiredMessages()
                        var mMessages = mergeMessagesWithInbox(responseWrapper.data ?: emptyList())
                        // Puts the isOpened flag back on the refetched copies and saves again,
                        // because the merge already saved them without it.
                        if (openedMessagesIds.isNotEmpty()) {
                            for (messageId in openedMessagesIds) {
                                for (message in mMessages) {
                                    if (message.id == messageId) {
                                        message.isOpened = true
                                    }
                                }
                            }
                            AppState.saveInbox(mMessages)
                        }
                        withContext(Dispatchers.Main) {
                            messages.value = mMessages
                        }
                    }
                }
                responseWrapper.error?.let { error ->
                    if (forbiddenError(error)) {
                        BaseViewModel.forbiddenError.value = true
                    } else if (apiError(error)) {
                        BaseViewModel.apiError.value = true
                    } else if (noNetworkError(error)) {
                        BaseViewModel.noNetworkError.value = true
                    } else if (internalError(error)) {
                        requestError.value = error
                    } else {
                        BaseViewModel.unknownError.value = error
                    }
                }
            }
        })
    }

    /**
     * On success it marks the matching stored message as opened, and also as read if canMarkRead
     * allows. The inbox is saved even if no entry matched. The result is reported through
     * messageMarkedRead.
     */
    fun markAsOpened(messageId: String) {
        MessageOpenedRepository.instance().markOpened(object : BaseRepository.APIResponse<Boolean> {
            override fun onResponse(responseWrapper: ResponseWrapper<Boolean>) {
                if (responseWrapper.data == true) {
                    CacheModule.clearCache()
                    var inbox = AppState.inbox
                    val index = inbox.indexOf(MessageResponse().apply { id = messageId })
                    if (index >= 0) {
                        if (inbox[index].canMarkRead == true) {
                            inbox[index].isRead = true
                        }
                        inbox[index].isOpened = true
                    }
                    AppState.saveInbox(inbox)
                }
                messageMarkedRead.value = responseWrapper.data ?: false
                responseWrapper.error?.let { error ->
                    if (forbiddenError(error)) {
                        BaseViewModel.forbiddenError.value = true
                    } else if (apiError(error)) {
                        BaseViewModel.apiError.value = true
                    } else if (noNetworkError(error)) {
                        BaseViewModel.noNetworkError.value = true
                    } else if (internalError(error)) {
                        requestError.value = error
                    } else {
                        BaseViewModel.unknownError.value = error
                    }
                }
            }
        }, messageId)
    }

    /**
     * Like markAsOpened, but it only sets isRead, and only when canMarkRead is true.
     * messageMarkedRead gets false when data is null.
     */
    fun markAsRead(messageId: String) {
        MessageReadRepository.instance().markRead(object : BaseRepository.APIResponse<Boolean> {
            override fun onResponse(responseWrapper: ResponseWrapper<Boolean>) {
                if (responseWrapper.data == true) {
                    CacheModule.clearCache()
                    var inbox = AppState.inbox
                    val index = inbox.indexOf(MessageResponse().apply { id = messageId })
                    if ((index >= 0) && (inbox[index].canMarkRead == true)) {
                        inbox[index].isRead = true
                    }
                    AppState.saveInbox(inbox)
                }
                messageMarkedRead.value = responseWrapper.data ?: false
                responseWrapper.error?.let { error ->
                    if (forbiddenError(error)) {
                        BaseViewModel.forbiddenError.value = true
                    } else if (apiError(error)) {
                        BaseViewModel.apiError.value = true
                    } else if (noNetworkError(error)) {
                        BaseViewModel.noNetworkError.value = true
                    } else if (internalError(error)) {
                        requestError.value = error
                    } else {
                        BaseViewModel.unknownError.value = error
                    }
                }
            }
        }, messageId)
    }
}
