// Stand-in for the parent-verification SDK (host, not served): its parent gate. The dialog asks a
// multiplication a grown-up can answer; only the right answer passes. A wrong answer or a cancel
// fails; three wrong answers lock the channel for a minute, and a locked gate fails at once.
package com.ralbetec.jalnoren.verify.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbetec.jalnoren.verify.base.listener.AnalyticListener;
import com.ralbetec.jalnoren.verify.base.listener.IVerifyFailListener;
import com.ralbetec.jalnoren.verify.base.listener.IVerifySuccessListener;
import com.ralbetec.jalnoren.verify.base.util.VerifyConfig;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public interface IVerifyForm {

    class Builder {
        private static final int MODE_SHOWN = 1;
        private static final int MODE_SUCCESS = 2;
        private static final int MODE_LOCKED = 3;

        private final String channel;
        private final AnalyticListener analytics;
        private final List<IVerifySuccessListener> successListeners = new ArrayList<>();
        private final List<IVerifyFailListener> failListeners = new ArrayList<>();
        private int titleKind;
        private int requestCode;
        private boolean requestVoice = true;
        private String place = "";

        Builder(String channel, AnalyticListener analytics) {
            this.channel = channel;
            this.analytics = analytics;
        }

        public Builder setTitleKind(int titleKind) {
            this.titleKind = titleKind;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder setRequestVoice(boolean requestVoice) {
            this.requestVoice = requestVoice;
            return this;
        }

        public Builder setPlace(String place) {
            this.place = place;
            return this;
        }

        public Builder addSuccessListener(IVerifySuccessListener listener) {
            successListeners.add(listener);
            return this;
        }

        public Builder addFailListener(IVerifyFailListener listener) {
            failListeners.add(listener);
            return this;
        }

        public int getRequestCode() {
            return requestCode;
        }

        public void show(Context context) {
            VerifyConfig config = VerifyConfig.get(channel);
            if (analytics != null) {
                analytics.setFrom(place);
            }
            if (config.isLock() || context == null) {
                if (analytics != null) {
                    analytics.onLock(titleKind, MODE_LOCKED, 0);
                }
                fail();
                return;
            }
            SecureRandom random = new SecureRandom();
            int a = 2 + random.nextInt(8);
            int b = 2 + random.nextInt(8);
            TextView question = new TextView(context);
            question.setText(a + " × " + b + " = ?");
            EditText answer = new EditText(context);
            answer.setInputType(InputType.TYPE_CLASS_NUMBER);
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            content.addView(question);
            content.addView(answer);
            final boolean[] answered = {false};
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle("Ask a grown-up")
                    .setView(content)
                    .setPositiveButton(android.R.string.ok, (d, which) -> {
                        answered[0] = true;
                        boolean right = String.valueOf(a * b).equals(answer.getText().toString().trim());
                        config.onAnswer(right);
                        if (right) {
                            if (analytics != null) {
                                analytics.onClickRight(titleKind, MODE_SUCCESS, 0);
                                analytics.onVerifySuccess(titleKind, MODE_SUCCESS, 0);
                            }
                            for (IVerifySuccessListener listener : successListeners) {
                                listener.onVerifySuccess(true);
                            }
                        } else {
                            if (analytics != null) {
                                analytics.onClickError(titleKind, MODE_SHOWN, 0);
                            }
                            fail();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();
            dialog.setOnDismissListener((DialogInterface d) -> {
                if (!answered[0]) {
                    if (analytics != null) {
                        analytics.onCancel(titleKind, MODE_SHOWN, 0);
                    }
                    fail();
                }
            });
            dialog.show();
            if (analytics != null) {
                analytics.onVerifyShow(titleKind, MODE_SHOWN, 0);
            }
        }

        private void fail() {
            for (IVerifyFailListener listener : failListeners) {
                listener.onVerifyFail(false);
            }
        }
    }
}
