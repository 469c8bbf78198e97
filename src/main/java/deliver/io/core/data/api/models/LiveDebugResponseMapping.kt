/*
 * Turns the text count into an Int; non-numeric text throws NumberFormatException.
 */
package deliver.io.core.data.api.models

fun LiveDebugResponse.toDomain(): Int {
    return count.toInt()
}
