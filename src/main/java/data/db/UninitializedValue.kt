/*
 * Marker that UserDatabaseLazy holds before it builds its first database.
 */
package data.db

object UninitializedValue
