/*
 * Serialized form of an enum entries list that stores only the enum class and rebuilds the list
 * from its constants when read.
 */
package app.enums

import app.support2.AppHelper.Companion.wrapEntries
import java.io.Serializable

internal class SerializedEnumEntries<E : Enum<E>>(entries: Array<E>) : Serializable { 
    private val enumClass: Class<E> = entries.javaClass.componentType as Class<E>
    private fun readResolve(): Any { return enumClass.enumConstants.wrapEntries() }
    companion object { private const val serialVersionUID: Long = 0 } 
}
