/*
 * Gson type token for List<RealPage> that keeps the element type at runtime.
 */
package uz.hilal.ebook.newReader

import com.google.gson.reflect.TypeToken

class ReaderControllerV1RealPageType1 : TypeToken<List<RealPage>>()
