package uz.hilal.ebook

import stubserver.StubServer

/** The backend stand-in, started once for the test JVM; the app's one setting (ebook.server) points at it. */
object StubBackend {
    val server: StubServer by lazy {
        StubServer().start(0).also { System.setProperty("ebook.server", it.baseUrl()) }
    }

    fun start(): StubServer = server
}
