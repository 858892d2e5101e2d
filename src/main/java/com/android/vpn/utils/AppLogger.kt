/*
 * Writes timestamped log lines to a rolling file through one background thread that owns all file
 * state. Public calls either queue a line or run a task on that thread and wait for it with
 * runSync. Closing the writer makes later lines pile up in a bounded memory queue until openWriter
 * drains them. The files can also be returned for sharing or read back as Base64.
 */
package com.android.vpn.utils

import android.content.Context
import android.util.Base64
import android.util.Base64OutputStream
import android.util.Log
import java.io.BufferedWriter
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileWriter
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayDeque
import java.util.Date
import java.util.Locale
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors

/**
 * The app's log file. Lines are written in call order on one background thread, so logging never
 * waits for the disk. When the file reaches maxFileSize it becomes "<name>.1" (replacing the older
 * one) and a new file is started, so at most two files are kept. Lines logged before initialize,
 * or while the logger is stopped for sharing, are held in memory and written once it runs again.
 */
object AppLogger {
    const val FILE_NAME = "App.log"
    private const val TAG = "AppLogger"

    // Caps the lines held while no file is open; the oldest are dropped first.
    private const val MAX_PENDING_LINES = 1000

    /**
     * A single thread keeps lines in call order and confines the unsynchronized fields below. As a
     * daemon thread, it does not keep the JVM alive.
     */
    private val executor = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, TAG).apply { isDaemon = true }
    }

    // Everything below is used on the executor thread only.
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)
    private val pendingLines = ArrayDeque<String>()
    private var logFile: File? = null
    /**
     * A value of 0 or less turns rolling off, because rollIfFull returns early in that case.
     */
    private var maxFileSize = 0
    private var writer: BufferedWriter? = null

    /**
     * Volatile because initialize writes it on the caller's thread while log reads it on any
     * thread.
     */
    @Volatile
    private var logToLogcat = false

    /**
     * Opens (appending) fileName in dir. With logToLogcat every line also goes to logcat. Throws
     * when the file cannot be opened.
     */
    fun initialize(context: Context, dir: File, fileName: String, maxFileSize: Int, logToLogcat: Boolean) {
        this.logToLogcat = logToLogcat
        // Blocks until the file is open. If FileWriter fails, its exception is thrown from
        // initialize itself.
        runSync {
            closeWriter()
            logFile = File(dir, fileName)
            this.maxFileSize = maxFileSize
            openWriter()
        }
        // Queued after the open task, so this line lands in the file behind any lines that were
        // held in memory.
        i(TAG, "Log started, app version ${AppUtil.getVersion(context)}")
    }

    fun i(tag: String, message: String) = log(Log.INFO, "I", tag, message)

    fun e(tag: String, message: String) = log(Log.ERROR, "E", tag, message)

    fun w(tag: String, message: String) = log(Log.WARN, "W", tag, message)

    /**
     * Writes everything logged so far, closes the file and returns the log files, older first, so
     * they can be handed to another app. Until reinitAndroidLogger, new lines wait in memory.
     */
    fun processPendingLogsStopAndGetLogFilesSync(): List<File> {
        // The writer is left null, so lines logged after this call are held by write() instead of
        // reaching the file.
        return runSync {
            closeWriter()
            logFiles()
        }
    }

    /**
     * Opens the log file again after processPendingLogsStopAndGetLogFilesSync and writes the lines
     * held meanwhile.
     */
    @Throws(IOException::class)
    fun reinitAndroidLogger() {
        runSync {
            // initialize has never run, so there is no file to reopen.
            if (logFile == null) {
                throw IOException("AppLogger is not initialized")
            }
            // Does nothing if the writer is already open, so an extra call does not reopen the
            // file.
            if (writer == null) {
                openWriter()
            }
        }
    }

    /**
     * The log files, older first, as one Base64 string without line breaks. Lines logged before
     * this call are included.
     */
    fun logContent(): String {
        return runSync {
            writer?.flush()
            val bytes = ByteArrayOutputStream()
            val base64 = Base64OutputStream(bytes, Base64.NO_WRAP)
            for (file in logFiles()) {
                if (!file.exists()) continue
                FileInputStream(file).use { it.copyTo(base64) }
            }
            // Closing writes the last partial Base64 group, so the bytes are read only afterwards.
            base64.close()
            // Base64 output is plain ASCII, so decoding it as UTF-8 gives the exact characters.
            String(bytes.toByteArray(), Charsets.UTF_8)
        }
    }

    private fun log(priority: Int, level: String, tag: String, message: String) {
        if (logToLogcat) {
            Log.println(priority, tag, message)
        }
        // The time is taken on the caller's thread, so a line stamps the moment of the call, not
        // the moment the queue reaches it.
        val time = System.currentTimeMillis()
        executor.execute {
            write("${dateFormat.format(Date(time))} $level/$tag: $message\n")
        }
    }

    private fun write(line: String) {
        val out = writer
        if (out == null) {
            pendingLines.addLast(line)
            // With MAX_PENDING_LINES at 1000, the 1001st held line pushes out the oldest one.
            while (pendingLines.size > MAX_PENDING_LINES) pendingLines.removeFirst()
            return
        }
        try {
            out.write(line)
            out.flush()
            // The size is checked only after a line is written, so with a limit of 1000 a file at
            // 990 that gets a 50-byte line reaches 1040 before it rolls.
            rollIfFull()
        } catch (e: IOException) {
            Log.e(TAG, "Unable to write the log file: ${e.message}")
        }
    }

    private fun rollIfFull() {
        val file = logFile ?: return
        if (maxFileSize <= 0 || file.length() < maxFileSize) return
        closeWriter()
        val older = File(file.parentFile, file.name + ".1")
        // The previous ".1" file is removed so the current file can take its name.
        older.delete()
        file.renameTo(older)
        openWriter()
    }

    private fun openWriter() {
        val file = logFile ?: return
        // Opens in append mode, so lines already in the file, for example from an earlier run, are
        // kept.
        writer = BufferedWriter(FileWriter(file, true))
        // Lines that waited for the file are written first, in their order.
        while (pendingLines.isNotEmpty()) {
            writer?.write(pendingLines.removeFirst())
        }
        writer?.flush()
    }

    private fun closeWriter() {
        try {
            writer?.flush()
            writer?.close()
        } catch (e: IOException) {
            Log.e(TAG, "Unable to close the log file: ${e.message}")
        }
        // Cleared even when closing failed, so later lines are held in memory rather than sent to
        // a broken writer.
        writer = null
    }

    private fun logFiles(): List<File> {
        val file = logFile ?: return emptyList()
        // The ".1" file may not exist before the first roll, and callers such as logContent skip
        // it in that case.
        return listOf(File(file.parentFile, file.name + ".1"), file)
    }

    /**
     * Runs task on the logger thread after every line queued before it, and waits for it. An
     * exception of the task is thrown here.
     */
    private fun <T> runSync(task: () -> T): T {
        try {
            // Must not be called from the logger thread itself: with a single thread, get() would
            // wait on a task that can never start.
            return executor.submit(Callable { task() }).get()
        } catch (e: ExecutionException) {
            // Unwraps the failure so callers see the task's own exception, such as the IOException
            // from reinitAndroidLogger.
            throw e.cause ?: e
        }
    }
}
