/*
 * An activity with no content of its own: it finishes itself as soon as it is created.
 */
package com.jalnoren.plugin.webgame.ui;

import android.os.Bundle;

import com.ralbetec.jalnoren.baseservice.template.BaseActivity;

public class EmptyWebGameActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
