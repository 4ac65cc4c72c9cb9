/*
 * Opens a VIP version of the agreement title screen. start passes the bean as JSON in the "data"
 * extra. The screen always uses its own layout and caches views by id until clearViews empties the
 * cache.
 */
package com.ralbetec.jalnoren.agreement.core.activity

import android.app.Activity
import android.content.Intent
import android.view.View

import com.google.gson.Gson
import com.ralbetec.jalnoren.agreement.core.R
import com.ralbetec.jalnoren.agreement.core.bean.AgreementBean2

import java.util.HashMap

class AgreementTitleVipActivity : AgreementTitleActivity() {

    companion object {

        fun start(activity: Activity, bean: AgreementBean2) {
            val data = Gson().toJson(bean)
            val intent = Intent(activity, AgreementTitleVipActivity::class.java)
            intent.putExtra("data", data)
            // A non-zero request code means the caller expects a result
            if (bean.requestCode != 0) {
                activity.startActivityForResult(intent, bean.requestCode)
            } else {
                activity.startActivity(intent)
            }
            // Passing 0 for both animations turns off the open transition.
            activity.overridePendingTransition(0, 0)
        }
    }

    private var views: HashMap<Int, View>? = null

    override fun getView(id: Int): View? {
        val views = (views ?: HashMap<Int, View>().also { views = it })
        // Only views that are found get cached, so a missing id is looked up again on every call.
        return views[id] ?: findViewById<View>(id)?.also { views[id] = it }
    }

    override fun clearViews() {
        views?.clear()
    }

    override fun setContentView(layoutResID: Int) {
        // The requested layoutResID is ignored and the VIP layout is always set.
        super.setContentView(R.layout.agreement_activity_vip)
    }
}
