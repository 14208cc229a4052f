/*
 * Holds two nullable integer counts, one named purchased.
 */
package uz.hilal.ebook.model

/**
 * Either count may be null, since no defaults are given.
 */
data class BookCount(val count:Int?, val purchased:Int?)
