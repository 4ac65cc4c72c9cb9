/*
 * Declares one call to show a video album; every argument may be null.
 */
package com.jalnoren.plugins.interfaces

interface VideoAlbumNavigator {
    fun showVideoAlbum(albumId: String?, moduleId: String?, albumName: String?, priceType: Int?)
}
