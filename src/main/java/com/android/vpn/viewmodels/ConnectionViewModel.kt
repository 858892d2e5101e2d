/*
 * Asks ConnectionRepository whether the connection works and publishes the answer to the shared
 * connected LiveData on the main thread. A response without data counts as connected.
 */
package com.android.vpn.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.android.vpn.models.ResponseWrapper
import com.android.vpn.repositories.BaseRepository
import com.android.vpn.repositories.ConnectionRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ConnectionViewModel: ViewModel() {

    companion object {
        /**
         * This instance is built directly, not through a ViewModelProvider.
         */
        val instance = ConnectionViewModel()
        var connected = MutableLiveData<Boolean>()
    }

    fun checkConnection() {
        ConnectionRepository.instance()
            .checkConnection(object : BaseRepository.APIResponse<Boolean> {
                override fun onResponse(responseWrapper: ResponseWrapper<Boolean>) {
                    try {
                        viewModelScope.launch(Dispatchers.Main) {
                            // Null data defaults to true, so only an explicit false reports a lost
                            // connection.
                            connected.value = responseWrapper.data ?: true
                        }
                    } catch (e: Throwable) {
                        // Failures to launch are ignored
                    }
                }
            })
    }
}
