package com.daltanor.cortex.models

/**
 * A value together with the state of the load that produces it. Callers compare [status] with
 * the [Status] constants (0 loading, 1 success, 2 error, -1 empty). While loading or after an
 * error, [data] may still hold the last content so the screen can keep showing it.
 */
data class Resource<out T>(
    val status: Int,
    val data: T?,
    val message: String?,
    val throwable: Throwable? = null,
    val errorActions: List<ErrorAction>? = null
) {

    /** The state for log lines: the status name, and the message of an error. */
    val description: String
        get() = when (status) {
            Status.LOADING -> "LOADING"
            Status.SUCCESS -> "SUCCESS"
            Status.ERROR -> "ERROR: $message"
            else -> "EMPTY"
        }

    object Status {
        const val EMPTY = -1
        const val LOADING = 0
        const val SUCCESS = 1
        const val ERROR = 2
    }

    companion object {
        fun <T> success(data: T?): Resource<T> = Resource(Status.SUCCESS, data, null)

        fun <T> error(
            message: String?,
            throwable: Throwable? = null,
            actions: List<ErrorAction>? = null,
            data: T? = null
        ): Resource<T> = Resource(Status.ERROR, data, message, throwable, actions)

        /** The message is the throwable's own. */
        fun <T> error(throwable: Throwable, data: T? = null): Resource<T> =
            Resource(Status.ERROR, data, throwable.message, throwable)

        fun <T> loading(data: T? = null): Resource<T> = Resource(Status.LOADING, data, null)

        fun <T> empty(): Resource<T> = Resource(Status.EMPTY, null, null)
    }
}
