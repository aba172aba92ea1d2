package com.bravozo.model.database

import com.bravozo.model.BoxModel
import com.bravozo.model.MiddlewareModel
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/**
 * GLAccounts are stored in Middleware as "$organisationId/$code" at a record level.
 */
@Entity
data class GLAccount(
        @Id override var id: Long = 0L,
        val organisationId: String,
        val code: String,
        val name: String?,
        val isPostable: Boolean
): BoxModel, MiddlewareModel<String> {
        override val middlewareId: String
                get() = "$organisationId/$code"
}
