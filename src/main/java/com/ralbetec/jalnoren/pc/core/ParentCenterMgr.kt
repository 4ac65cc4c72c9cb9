package com.ralbetec.jalnoren.pc.core

import android.content.Context

/**
 * The parent centre's menu units, in menu-id order; a unit added twice shows twice. The centre's
 * screen passes its create and resume on to every unit.
 */
object ParentCenterMgr {
    private val units = mutableListOf<BaseMenuUnit>()

    fun addFragment(unit: BaseMenuUnit) {
        units.add(unit)
        units.sortBy { it.menuID }
    }

    fun getUnits(): List<BaseMenuUnit> = units.toList()

    fun onMainCreate(context: Context) {
        units.forEach { it.onMainCreate(context) }
    }

    fun onMainResume(context: Context) {
        units.forEach { it.onMainResume(context) }
    }
}
