package com.ralbetec.android.security

/**
 * Stand-in for the native security library, whose Core returns a secret compiled into its .so
 * (the AES key of the web headers). This one returns a fixed stand-in secret of the same length.
 */
class Core {
    companion object {
        fun stringForMd5(): String = "standin0secret0for0the0aes0key00"
    }
}
