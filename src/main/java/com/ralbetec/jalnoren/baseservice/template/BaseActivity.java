package com.ralbetec.jalnoren.baseservice.template;

import android.app.Activity;

/**
 * The base of the app's plain screens: the game processes' splash and the screens that only hand
 * the user back to another one.
 */
public class BaseActivity extends Activity {
}
