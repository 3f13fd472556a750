package edu.soltato.kidsscreen.FCM

/**
 * The content server's endpoints, under one base address: the setting kidsscreen.server, by
 * default the stand-in server on this machine.
 */
object remote {
    val base: String
        get() = System.getProperty("kidsscreen.server", "http://127.0.0.1:8765/")
    val category get() = base + "category"
    val subcategory get() = base + "subcategory"
    val channel get() = base + "channel"
    val playlist get() = base + "playlist"
    val key get() = base + "key"
    val video get() = base + "video"
}
