/*
 * Declares an empty HeadsetPlugListener class with no members or behavior.
 */
package uz.hilal.ebook.player.listener

class HeadsetPlugListener
