/*
 * Supplies the RestApi instance that callers use for network calls.
 */
package uz.hilal.ebook.api

interface ApiServiceServerUrl {

    fun provideApiService(): RestApi

}
