/*
 * Captures AdOwnOpenWeb as a Gson TypeToken type for parsing ad config.
 */
package com.jalnoren.plugin.adbase.base

import com.google.gson.reflect.TypeToken
import com.ralbetec.jalnoren.ad.own.internal.bean.AdOwnOpenWeb

internal class OpenWebTypeToken : TypeToken<AdOwnOpenWeb>()
