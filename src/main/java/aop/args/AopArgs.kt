package aop.args

/**
 * Unboxes the arguments a woven method hands to its original body: the join point passes them
 * as a boxed `Object[]`, and each is cast back to the parameter's type.
 */
@Suppress("UNCHECKED_CAST")
object AopArgs {

    /** The join point's call mode read by the woven code before it proceeds (0: a plain call). */
    @JvmField
    val flag: Int = 0

    @JvmField
    val mode: Int = flag

    fun <T> unbox(arg: Any?): T = arg as T

    fun <T> unwrap(arg: Any?): T = arg as T

    fun <T> unwrapArg(arg: Any?): T = arg as T

    /** The id of the detail page to open. */
    fun unwrapDetail(arg: Any?): String? = arg as String?

    fun <T> value(arg: Any?): T = arg as T

    fun unboxInt(arg: Any?): Int = arg as Int

    fun unboxLong(arg: Any?): Long = arg as Long

    fun intValue(arg: Any?): Int = arg as Int

    fun longValue(arg: Any?): Long = arg as Long

    fun booleanValue(arg: Any?): Boolean = arg as Boolean

    fun intValueOfArgs(arg: Any?): Int = arg as Int

    fun doubleTimeOfArgs(arg: Any?): Long = arg as Long

    fun <T> unboxValue(arg: Any?): T = arg as T

    fun <T> unboxPrimitive(arg: Any?): T = arg as T

    fun unboxNumber(arg: Any?): Int = arg as Int
}
