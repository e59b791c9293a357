/*
 * An immutable pair of a name and a boolean, with equality and hashing based on both fields.
 */
package app.gate

data class GateKeeper(
        val name: String,
        val value: Boolean
)
