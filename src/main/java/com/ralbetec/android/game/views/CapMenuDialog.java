/*
 * Shows the "more" menu as a full-screen, transparent, bottom-aligned dialog fragment. Each button
 * forwards a fixed id to a single CapMenuClickListener: 1 feedback, 2 restart, 4 anti-addiction, 5
 * download, 6 collection, 7 forbidden; every dismissal sends 3. Which buttons are visible depends
 * on the listeners registered on BBGame, on offline mode and on the oversea flag, and the layout
 * is chosen by pad or phone. The caller sets the listener and the collected state before showing,
 * because onViewCreated reads them once. show() resets two DialogFragment fields through
 * reflection and then commits an add transaction that allows state loss.
 */
package com.ralbetec.android.game.views;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.game.BBGame;
import com.ralbetec.android.game.offline.OfflineModeHelper;
import com.ralbetec.android.service.R;
import com.ralbetec.android.util.PhoneOrPadCheckUtils;
import com.ralbetec.android.util.ViewUtils;
import com.ralbetec.android.util.VirtualKeyUtil;

import java.lang.reflect.Field;

/**
 * 描述：
 * 更多菜单弹窗
 */
public class CapMenuDialog extends DialogFragment {

    private static final String TAG = "自研--" + CapMenuDialog.class.getSimpleName();

    /**
     * Receives the numeric id of the chosen action; id 3 means the dialog was dismissed.
     */
    public interface CapMenuClickListener {
        void onClick(int nId);
    }

    private CapMenuClickListener listener;
    /**
     * Read once in onViewCreated; changing it after the view exists does not update the button.
     */
    private boolean isCollected;
    /**
     * Captured in onCreateView and used in onViewCreated to hide download and feedback when
     * offline.
     */
    private boolean isOffline;

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the dialog starts; setWindowParam then applies gravity, no dimming and
        // full size.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        setWindowParam();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Window features must be requested before the dialog's content is set, which happens
        // after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        isOffline = OfflineModeHelper.isIsOfflineMode();
        if (PhoneOrPadCheckUtils.isPad()) {
            return inflater.inflate(R.layout.dialog_menu_hd, container, false);
        } else {
            return inflater.inflate(R.layout.dialog_menu_mobile, container, false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // A non-focusable window does not take key input or focus from the window behind it.
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams
                .FLAG_NOT_FOCUSABLE);
        super.onActivityCreated(savedInstanceState);
        // Cancelling, for example with back or an outside touch, goes through dismiss, so
        // onDismiss reports id 3.
        getDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismiss();
            }
        });
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        hideBottomMenu();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Fires on every dismissal (the cancel button, the background, or a cancel), so id 3 means
        // "closed" whatever the cause.
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onClick(3);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View btnDownload = view.findViewById(R.id.btn_download);
        if (btnDownload != null) {
            btnDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(5);
                    }
                }
            });
            // Download needs a registered handler and online mode.
            if (BBGame.getInstance().getDownloadHandleListener() != null && !isOffline) {
                btnDownload.setVisibility(View.VISIBLE);
            } else {
                btnDownload.setVisibility(View.GONE);
            }
        }

        View btnFeedback = view.findViewById(R.id.btn_feedback);
        if (btnFeedback != null) {
            btnFeedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(1);
                    }
                }
            });
            // Feedback follows the same rule as download: a listener and online mode.
            if (BBGame.getInstance().getFeedbackListener() != null && !isOffline) {
                btnFeedback.setVisibility(View.VISIBLE);
            } else {
                btnFeedback.setVisibility(View.GONE);
            }
        }

        View btnAntiAddiction = view.findViewById(R.id.btn_anti_addiction);
        if (btnAntiAddiction != null) {
            btnAntiAddiction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(4);
                    }
                }
            });
            // Anti-addiction depends only on its listener; offline mode does not hide it.
            if (BBGame.getInstance().getAntiAddictionSettingListener() == null) {
                btnAntiAddiction.setVisibility(View.GONE);
            } else {
                btnAntiAddiction.setVisibility(View.VISIBLE);
            }
        }

        View btnCollection = view.findViewById(R.id.btn_collection);
        TextView tvCollection = view.findViewById(R.id.tv_collection);
        ImageView ivCollection = view.findViewById(R.id.iv_collection);
        // The collection row is set up only when the button, its label and its icon all exist in
        // the chosen layout.
        if (btnCollection != null && tvCollection != null && ivCollection != null) {
            btnCollection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(6);
                    }
                }
            });
            if (BBGame.getInstance().getCollectionListener() != null) {
                // Oversea apps in offline mode hide collection even when a listener is registered.
                if (BBGame.getInstance().isOverseaApp() && OfflineModeHelper.isIsOfflineMode()) {
                    btnCollection.setVisibility(View.GONE);
                } else {
                    btnCollection.setVisibility(View.VISIBLE);
                    // The icon's selected state and its label both follow isCollected.
                    ivCollection.setSelected(isCollected);
                    if (isCollected) {
                        tvCollection.setText(R.string.service_progress_more_btn_collected);
                    } else {
                        tvCollection.setText(R.string
                                .service_progress_more_btn_collection);
                    }
                }
            } else {
                btnCollection.setVisibility(View.GONE);
            }
        }

        View btnForbidden = view.findViewById(R.id.btn_forbidden);
        if (btnForbidden != null) {
            btnForbidden.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(7);
                    }
                }
            });
            // Forbidden depends only on its listener being registered.
            if (BBGame.getInstance().getForbiddenListener() != null) {
                btnForbidden.setVisibility(View.VISIBLE);
            } else {
                btnForbidden.setVisibility(View.GONE);
            }
        }

        View btnRestart = view.findViewById(R.id.btn_restart);
        if (btnRestart != null) {
            // Restart has no visibility rule here; the layout decides whether it is shown.
            btnRestart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    L.e(TAG, "重启按钮点击  listener == null " + (listener == null));
                    if (listener != null) {
                        listener.onClick(2);
                    }
                }
            });
        }

        View btnCancel = view.findViewById(R.id.btn_cancel);
        if (btnCancel != null) {
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        View dialogBg = view.findViewById(R.id.dialog_bg);
        if (dialogBg != null) {
            // A tap on the background closes the dialog.
            dialogBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        View dialogContainer = view.findViewById(R.id.dialog_container);
        if (dialogContainer != null) {
            // A click handler that does nothing, so taps on the container are consumed there
            // instead of reaching an enclosing view's click handler.
            dialogContainer.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
        }

        //启动预览动画
        startPreviewAnimation(btnRestart);
    }

    /**
     * 启动预览动画
     */
    private void startPreviewAnimation(final View anchor) {
        // The scroll hint runs only for oversea apps on phones.
        if (!BBGame.getInstance().isOverseaApp()) {
            return;
        }
        if (PhoneOrPadCheckUtils.isPad()) {
            return;
        }
        // Runs on global layouts of the anchor's tree until the animation starts once.
        anchor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs on each global layout; until the animation starts, the listener stays
                // registered and checks again.
                if (anchor == null) {
                    return;
                }
                ViewParent parent = anchor.getParent();
                if (parent == null) {
                    return;
                }
                // Counts the visible buttons in the anchor's parent row.
                int cnt = 0;
                ViewGroup viewGroup = (ViewGroup) parent;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    if (viewGroup.getChildAt(i) != null && viewGroup.getChildAt(i).getVisibility() == View.VISIBLE) {
                        cnt++;
                    }
                }
                // With four or fewer visible buttons the row is not animated.
                if (cnt <= 4) {
                    return;
                }
                // Unregistering first makes the animation start at most once.
                anchor.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // For example, six visible buttons give cnt 2: the row slides two anchor widths
                // and back over 2,000 ms, after a 500 ms delay.
                cnt -= 4;
                int moveDis = anchor.getWidth() * (cnt);
                int duration = cnt * 1000;
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(viewGroup, "translationX", 0, -moveDis, 0);
                // In right-to-left layouts the row slides the other way.
                if (ViewUtils.isLayoutRtl()) {
                    objectAnimator = ObjectAnimator.ofFloat(viewGroup, "translationX", 0, moveDis, 0);
                }
                objectAnimator.setDuration(duration);
                objectAnimator.setStartDelay(500);
                objectAnimator.start();
            }
        });
    }

    private void hideBottomMenu() {
        View decorView = getDialog().getWindow().getDecorView();
        if (decorView != null) {
            // Immersive sticky mode hides the status and navigation bars and brings them back only
            // briefly after a swipe.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        VirtualKeyUtil.hideVirtualKey(decorView);
    }

    public void setListener(CapMenuClickListener listener) {
        L.e(TAG, "重启按钮设置监听  listener == null " + (listener == null));
        this.listener = listener;
    }

    public boolean isCollected() {
        return isCollected;
    }

    public void setCollected(boolean collected) {
        isCollected = collected;
    }

    /**
     * The reflection resets the "dismissed" and "shown" fields of androidx's DialogFragment before
     * adding the fragment; if the fields can't be found, the exception is printed and showing
     * continues.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            Class clz = Class.forName("androidx.fragment.app.DialogFragment");

            //将DialogFragment的mDismissed字段置为false
            Field dismissField = clz.getDeclaredField("mDismissed");
            dismissField.setAccessible(true);
            dismissField.set(this, false);

            //将DialogFragment的mShownByMe字段置为false
            Field showField = clz.getDeclaredField("mShownByMe");
            showField.setAccessible(true);
            showField.set(this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // Commits even after the activity state was saved, but then the transaction is not kept if
        // that state is restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the listener so that no further ids are sent once the fragment is destroyed.
        if (listener != null) {
            listener = null;
        }
    }

    private void setWindowParam() {
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // No dimming behind the dialog; it is anchored to the bottom and fills the whole window.
        lp.dimAmount = 0f;
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }
}
