/*
 * Null-aware emptiness checks. Their contracts let Kotlin callers smart-cast the collection to
 * non-null after isEmpty returns false or isNotEmpty returns true.
 */
package com.galvenia.common.utils

import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

@OptIn(ExperimentalContracts::class)
object CollectionUtils {

    @JvmStatic
    fun isEmpty(collection: Collection<*>?): Boolean {
        contract { returns(false) implies (collection != null) }
        return collection == null || collection.isEmpty()
    }

    @JvmStatic
    fun isNotEmpty(collection: Collection<*>?): Boolean {
        contract { returns(true) implies (collection != null) }
        return collection != null && collection.isNotEmpty()
    }
}
