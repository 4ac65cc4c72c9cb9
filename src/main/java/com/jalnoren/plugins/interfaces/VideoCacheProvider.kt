/*
 * Lets callers list cached videos and delete a given list, which may be null.
 */
package com.jalnoren.plugins.interfaces

import com.jalnoren.bean.VideoCacheBean

interface VideoCacheProvider {
    fun deleteVideoCache(list: List<VideoCacheBean>?)
    fun getVideoCacheList(): List<VideoCacheBean>
}
