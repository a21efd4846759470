/*
 * Stand-in for the anko helpers that the app calls (anko is served by no registry here): background
 * tasks, the main thread, and a plain alert. Only the members that the app calls are here.
 */
package org.jetbrains.anko

import android.content.Context
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import java.lang.ref.WeakReference
import java.util.concurrent.Executors
import java.util.concurrent.Future

private val executor = Executors.newCachedThreadPool()
private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

class AnkoAsyncContext<T>(val weakRef: WeakReference<T>)

private fun onMainThread(f: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) f() else mainHandler.post(f)
}

fun Context.runOnUiThread(f: Context.() -> Unit) = onMainThread { f() }

/**
 * When no handler is given, this stub silently drops an exception from the task, unlike anko,
 * whose default handler prints the stack trace.
 */
fun <T> T.doAsync(exceptionHandler: ((Throwable) -> Unit)? = null, task: AnkoAsyncContext<T>.() -> Unit): Future<Unit> {
    val context = AnkoAsyncContext(WeakReference(this))
    return executor.submit<Unit> {
        try {
            context.task()
        } catch (e: Throwable) {
            exceptionHandler?.invoke(e)
        }
    }
}

fun <T> AnkoAsyncContext<T>.uiThread(f: (T) -> Unit): Boolean {
    val receiver = weakRef.get() ?: return false
    onMainThread { f(receiver) }
    return true
}

class AlertBuilder(context: Context) {
    val builder = AlertDialog.Builder(context)

    fun positiveButton(buttonTextResource: Int, onClicked: (DialogInterface) -> Unit) {
        builder.setPositiveButton(buttonTextResource) { dialog, _ -> onClicked(dialog) }
    }

    fun show(): AlertDialog = builder.show()
}

fun Context.alert(message: CharSequence, title: CharSequence? = null, init: (AlertBuilder.() -> Unit)? = null): AlertBuilder {
    val alert = AlertBuilder(this)
    alert.builder.setMessage(message)
    if (title != null) alert.builder.setTitle(title)
    init?.invoke(alert)
    return alert
}
