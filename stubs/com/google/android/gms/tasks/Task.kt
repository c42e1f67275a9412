// Stand-in for the Google Play services Tasks API (play-services-tasks), which the location
// stand-in returns: a task that is already complete, so listeners are called at once.
package com.google.android.gms.tasks

fun interface OnSuccessListener<TResult> {
    fun onSuccess(result: TResult)
}

class Task<TResult>(private val result: TResult) {
    fun addOnSuccessListener(listener: OnSuccessListener<TResult>): Task<TResult> {
        listener.onSuccess(result)
        return this
    }
}
