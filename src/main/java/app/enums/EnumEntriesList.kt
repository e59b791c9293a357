package app.enums

import java.io.Serializable

/**
 * Provides List-like view of an enum entries array,
 * so that `List` indexed access can be treated like `EnumEntries` access (the stdlib's EnumEntries is
 * sealed, so this list stands in for it without implementing it).
 */
internal class EnumEntriesList<T : Enum<T>>(private val entries: Array<T>) : AbstractList<T>(), Serializable {
    /**
     * Serializes as a SerializedEnumEntries proxy that keeps only the enum class, not the array.
     */
    private fun writeReplace(): Any = SerializedEnumEntries(entries)
    override val size: Int get() = entries.size
    override fun get(index: Int): T { if (index < 0 || index >= entries.size) throw IndexOutOfBoundsException("index: $index, size: ${entries.size}"); return entries[index] }
    /**
     * Looks up by ordinal instead of scanning, so entries must be in ordinal order; the equality
     * check rejects constants of another enum.
     */
    override fun contains(element: T): Boolean { val index = element.ordinal; return index in entries.indices && entries[index] == element }
    override fun indexOf(element: T): Int { val index = element.ordinal; return if (index in entries.indices && entries[index] == element) index else -1 }
    override fun lastIndexOf(element: T): Int { val index = element.ordinal; return if (index in entries.indices && entries[index] == element) index else -1 }
}
