package com.mivono.strides.model

import androidx.annotation.StringRes
import com.mivono.strides.R

/**
 * Application-level error contract.
 *
 * Every error has a [messageId] for localized display; the original
 * throwable is kept as `cause`.
 */
sealed interface AppError {
    @get:StringRes
    val messageId: Int

    /**
     * Save failure, shown as [R.string.error_save_failed].
     */
    data class SaveFailed(val cause: Throwable? = null) : AppError {
        /**
         * This is declared in the body, not the constructor, so equals and hashCode compare only
         * cause.
         */
        override val messageId: Int = R.string.error_save_failed
    }

    /**
     * Delete failure, shown as [R.string.error_delete_failed].
     */
    data class DeleteFailed(val cause: Throwable? = null) : AppError {
        override val messageId: Int = R.string.error_delete_failed
    }

    /**
     * from() never yields DeleteFailed.
     */
    companion object {
        /**
         * Maps a thrown throwable to an [AppError]; every throwable
         * currently maps to [SaveFailed].
         */
        fun from(throwable: Throwable): AppError = SaveFailed(throwable)
    }
}
