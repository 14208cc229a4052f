/*
 * Open, empty base type that CItem and DItem both extend.
 */
package unnamed

open class FItem()
