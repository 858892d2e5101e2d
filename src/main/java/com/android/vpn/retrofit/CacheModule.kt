/*
 * Lazily creates one shared 10 MiB (10 * 1024 * 1024 = 10,485,760 bytes) OkHttp disk cache under
 * the app's cache directory, emptying it on first creation; if creation fails, the failure is
 * logged and null is returned.
 */
package com.android.vpn.retrofit

import android.content.Context
import com.android.vpn.utils.LogUtil
import java.io.File
import okhttp3.Cache

// Additional functional scope for Http Cache related functions
object CacheModule {
    var cache: Cache? = null

    operator fun get(context: Context): Cache? {
        if (cache == null) {
            val cacheDir = File(context.cacheDir, "HttpCache")
            try {
                cache = Cache(cacheDir, ((10 * 1024) * 1024).toLong())
                cache!!.evictAll()
            } catch (e: Exception) {
                LogUtil.e("Couldn't create http cache")
            }
        }
        return cache
    }

    fun clearCache() {
        cache?.evictAll()
    }
}
