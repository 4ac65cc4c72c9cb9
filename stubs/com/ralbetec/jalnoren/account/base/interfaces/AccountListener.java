// Stand-in for the account SDK (sign-in host, not rebuilt): a listener of account changes.
package com.ralbetec.jalnoren.account.base.interfaces;

public interface AccountListener {
}
