/*
 * Final class that declares no members and cannot be subclassed.
 */
package com.ralbetec.jalnoren.ad.apibase.util;

public final class AdApiUtils {
}
