/*
 * A title-only FItem subtype, sharing CItem's base type.
 */
package unnamed

data class DItem(val title: String) : FItem()
