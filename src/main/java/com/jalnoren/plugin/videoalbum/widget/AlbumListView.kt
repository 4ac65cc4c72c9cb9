/*
 * Shows up to three recommended album cards and, when a card is clicked, puts a spare album into
 * that card. showAlbums reorders the input using the current album id and the order that
 * saveAlbumOrder stored in KikiMvSpStore. It then, on the UI thread, keeps the result in albumList
 * and adds the cards. albumList is shared state: a click moves the clicked album to its end and
 * binds the album at index 2 into the card, and preloadFourthImage requests the image at index 3.
 * Each card's tag holds the id it shows, which saveAlbumOrder reads back.
 */
package com.jalnoren.plugin.videoalbum.widget

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.Animation.AnimationListener
import com.jalnoren.plugin.videoalbum.manager.VideoAlbumAnalytics
import com.jalnoren.plugin.videoalbumbase.bean.AlbumBean
import com.jalnoren.plugin.videoalbumbase.core.sp.KikiMvSpStore
import com.jalnoren.utils.AgeUtils
import com.jalnoren.utils.ClickGuard
import com.jalnoren.utils.ListUtil
import com.jalnoren.utils.LogUtil2
import com.jalnoren.utils.ThreadUtil
import com.ralbetec.jalnoren.base.AppContextHolder
import com.ralbetec.jalnoren.base.proxy.JsonUtil
import com.ralbetec.jalnoren.base.proxy.ThreadManager
import com.ralbetec.jalnoren.core.image.ImageLoaderManager
import com.ralbetec.jalnoren.core.image.listener.BitmapLoaderListener
import com.ralbetec.jalnoren.core.image.strategy.ImageLoadConfig
import com.superdo.magina.autolayout.widget.AutoLinearLayout

class AlbumListView @JvmOverloads constructor(
    private val mContext: Context,
    private val mAttrs: AttributeSet? = null,
    private val mDefStyleAttr: Int = 0
) : AutoLinearLayout(mContext, mAttrs, mDefStyleAttr) {

    companion object {
        private const val TAG = "AlbumListView_TAG"

        //最大显示的专辑数量
        private const val MAX_ALBUM_COUNT = 3
    }


    //所有专辑数据
    private var albumList: MutableList<AlbumBean> = mutableListOf()

    /**
     * Pairs each child's index with the album id in its tag. Children with a null or empty tag are
     * skipped, so the stored indices may have gaps. Because a click retags a card with its
     * incoming album, the stored order matches what is on screen at call time.
     */
    fun saveAlbumOrder() {
        val list = mutableListOf<Pair<Int, String>>()
        repeat(childCount) { index ->
            val child = getChildAt(index)
            val albumId = child?.tag as String? ?: return@repeat
            if (albumId.isNotEmpty()) {
                list.add(index to albumId)
            }
        }
        KikiMvSpStore.saveRecommendAlbumList(list)
    }


    /**
     * The callback is handed to every card and is invoked with the album whose video list should
     * load.
     */
    fun showAlbums(
        activity: Activity?,
        list: List<AlbumBean>,
        currentShowAlbumId: String?,
        loadVideoListFunction: ((albumBean: AlbumBean?) -> Unit)? = null
    ) {
        ThreadManager.run {
            applyAlbumList(list, currentShowAlbumId, activity, loadVideoListFunction)
        }
    }

    private fun applyAlbumList(
        list: List<AlbumBean>,
        currentShowAlbumId: String?,
        activity: Activity?,
        loadVideoListFunction: ((albumBean: AlbumBean?) -> Unit)?
    ) {
        // Reordering runs inside ThreadManager.run. The list assignment and the view work below are
        // posted to the UI thread, because addView must run there.
        val reorderedList = reorderAlbums(list, currentShowAlbumId)

        logDebug {
            buildString {
                append("最终结果：\n")
                reorderedList.forEach {
                    append("最终：${it.title}, ${it.id} \n")
                }
            }
        }

        ThreadUtil.runOnUiThread {
            albumList = reorderedList
            addAlbumsAndReport(activity, loadVideoListFunction)
        }
    }

    /**
     * Returns a copy of list. Taking albums in input order, the current album is moved to the end,
     * an album found in the saved order is reinserted at its saved index, and any other album is
     * moved to the end. Example: input [A,B,C,D], current C, saved [(0,D),(1,A)]. A goes to index
     * 1, giving [B,A,C,D]. B goes to the end, giving [A,C,D,B]. C goes to the end, giving
     * [A,D,B,C]. D goes to index 0, giving [D,A,B,C].
     */
    private fun reorderAlbums(
        list: List<AlbumBean>,
        currentShowAlbumId: String?
    ): MutableList<AlbumBean> {
        val resultList = mutableListOf<AlbumBean>()
        resultList.addAll(list)

        val lastAlbums = KikiMvSpStore.getRecommendAlbumList()
        logDebug { "上次推荐的专辑：$lastAlbums" }

        list.forEachIndexed { index, albumBean ->
            val albumId = albumBean.id
            val position = when {
                currentShowAlbumId == albumId -> {
                    resultList.remove(albumBean)
                    resultList.add(albumBean)
                    return@forEachIndexed
                }

                // With no saved order, the other albums keep their input order.
                lastAlbums.isEmpty() -> return@forEachIndexed
                else -> findPreviousAlbumPosition(lastAlbums, albumBean)
            }
            if (position != -1) {
                resultList.remove(albumBean)
                // After the remove, a saved index past the end is capped. For example, saved index
                // 5 with three entries left inserts at 3 instead of throwing.
                resultList.add(position.coerceAtMost(resultList.size), albumBean)
            } else {
                resultList.remove(albumBean)
                resultList.add(albumBean)
            }
        }
        return resultList
    }

    /**
     * Linear search of the saved pairs. The matching pair is removed from lastAlbums, so a
     * repeated id in the input gets its saved position once, and later copies go to the end.
     */
    private fun findPreviousAlbumPosition(
        lastAlbums: MutableList<Pair<Int, String>>,
        albumBean: AlbumBean
    ): Int {
        val iterator = lastAlbums.iterator()
        while (iterator.hasNext()) {
            val pair = iterator.next()
            if (pair.second == albumBean.id) {
                val index = pair.first
                iterator.remove()
                return index
            }
        }
        return -1
    }


    /**
     * Adds one card per album from the front of albumList, up to three. It stops early if the
     * layout already holds three children, as after a second showAlbums call. The analytics event
     * sends the ids of the cards added in this call as JSON, with a null id sent as an empty
     * string.
     */
    private fun addAlbumsAndReport(
        activity: Activity?,
        loadVideoListFunction: ((albumBean: AlbumBean?) -> Unit)?
    ) {
        val recList = mutableListOf<String>()
        val max = if (albumList.size > MAX_ALBUM_COUNT) MAX_ALBUM_COUNT else albumList.size
        for (i in 0 until max) {
            val albumBean = albumList.getOrNull(i) ?: continue
            if (childCount >= MAX_ALBUM_COUNT) break
            addView(createAlbumView(activity, albumBean, loadVideoListFunction))
            val id = albumBean.id.orEmpty()
            recList.add(id)
        }

        VideoAlbumAnalytics.trackEvent(
            "内容展示",
            "三级播放页面推荐位", mutableMapOf<String, String>(
                "age" to AgeUtils.getBirthdayInput(),
                "albumId" to JsonUtil.toJson(recList),
                "type" to "专辑"
            )
        )

        preloadFourthImage(activity)
    }


    /**
     * Sends the clicked album to the back of the queue, so the album behind the front three moves
     * forward to index 2.
     */
    private fun moveAlbumToEnd(albumBean: AlbumBean) {
        albumList.remove(albumBean)
        albumList.add(albumBean)
    }


    //预加载第四张图片
    private fun preloadFourthImage(activity: Activity?) {
        // Runs only when some album is off screen. It requests the image of albumList[3] with
        // empty callbacks, so the request is made only for its side effects.
        if (!hasEnoughAlbums()) return
        if (!ListUtil.hasIndex(albumList, 3)) return
        val fourth = albumList[3]
        val builder = ImageLoadConfig.Builder()
        val imageUrl = fourth.getImageUrl()
        if (activity == null || activity.isDestroyed || activity.isFinishing) return
        if (!TextUtils.isEmpty(imageUrl) && imageUrl.endsWith(".gif")) {
            builder.setAsGif(true)
        } else {
            builder.setAsBitmap(true)
        }
        ImageLoaderManager.getInstance().loadBitmap(context, imageUrl, object : BitmapLoaderListener {
            override fun onSuccess(bitmap: Bitmap?) {}
            override fun onError() {}
        })
    }

    /**
     * tempAlbumBean tracks the album this card currently shows, so each click acts on the latest
     * album and not on the one the card was created with.
     */
    private fun createAlbumView(
        activity: Activity?,
        albumBean: AlbumBean,
        loadVideoListFunction: ((albumBean: AlbumBean?) -> Unit)?
    ): AlbumView {
        val albumView = AlbumView(context)
        var tempAlbumBean = albumBean
        albumView.bindAlbum(albumBean)
        albumView.tag = tempAlbumBean.id
        albumView.setOnClickListener { v ->
            if (ClickGuard.isFastClick(v)) return@setOnClickListener
            // With three or fewer albums there is nothing to rotate in, so the click only loads
            // the card's original album.
            if (!hasEnoughAlbums()) {
                loadVideoListFunction?.invoke(albumBean)
                return@setOnClickListener
            }
            // Example: with albumList [A,B,C,D,E], clicking B gives [A,C,D,E,B]. albumList[2] is
            // then D, so this card switches to D and E at index 3 is preloaded.
            moveAlbumToEnd(tempAlbumBean)
            val newAlbumBean = albumList[2]
            // The tag changes before the animation, so saveAlbumOrder already sees the incoming
            // album.
            albumView.tag = newAlbumBean.id
            albumView.playHideAnimation(object : AnimationListener {
                // The clicked album's video list starts loading as the hide animation begins.
                override fun onAnimationStart(animation: Animation?) {
                    if (tempAlbumBean != null) {
                        loadVideoListFunction?.invoke(tempAlbumBean)
                    }
                }

                // The card is rebound only after the hide animation ends, and the show animation
                // then plays.
                override fun onAnimationEnd(animation: Animation?) {
                    tempAlbumBean = newAlbumBean
                    if (newAlbumBean != null) {
                        albumView.bindAlbum(newAlbumBean)
                        albumView.playShowAnimation(null)
                    }
                }

                override fun onAnimationRepeat(animation: Animation?) {}
            })
            preloadFourthImage(activity)
        }
        return albumView
    }

    /**
     * More than three albums means at least one is not on screen.
     */
    private fun hasEnoughAlbums(): Boolean {
        return albumList.size > MAX_ALBUM_COUNT
    }



    /**
     * Inline, so the message lambda, including the buildString in applyAlbumList, runs only in
     * debug mode.
     */
    private inline fun logDebug(msgFunc: () -> String) {
        if (AppContextHolder.isDebugMode()) {
            LogUtil2.debug(TAG, msgFunc())
        }
    }
}
