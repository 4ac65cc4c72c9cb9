/*
 * Implements a four-slot code-entry widget that is driven by an outside keypad. The host passes
 * each clicked key's view id to onNumberPressed, which looks the id up in keyValues to get a digit
 * or the delete marker "D". The key edits inputBuffer, and updateDigit then repaints only the slot
 * that changed, swapping its text and its normal or filled background. After that, the listener
 * gets the whole buffer and a finished flag from a task posted with a delay of 50. digitViews and
 * digitLayouts hold the slots in order, so buffer position i always maps to slot i, and reset()
 * returns all four slots and the buffer to empty.
 */
package com.jalnoren.plugin.ump.ui.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalnoren.plugin.ump.R;
import com.jalnoren.plugin.ump.databinding.UmpLayoutInputTextViewBinding;
import com.ralbetec.jalnoren.autolayout.extensions.shape.ShapeBuilder;
import com.ralbetec.jalnoren.utils.HandlerUtil;
import com.superdo.magina.autolayout.widget.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * UMP 数字和文字的混合控件
 */
public class UmpInputTextView extends AutoLinearLayout {

    /**
     * 数字和 tag 映射范围
     */
    private static Map<Integer, String> keyValues = new HashMap<>();

    static {
        // Ids missing from this map give null in onNumberPressed and are ignored there; "D" is the
        // only value treated as delete.
        keyValues.put(R.id.umpNumberLayoutOne, "1");
        keyValues.put(R.id.umpNumberLayoutTwo, "2");
        keyValues.put(R.id.umpNumberLayoutThree, "3");
        keyValues.put(R.id.umpNumberLayoutFour, "4");
        keyValues.put(R.id.umpNumberLayoutFive, "5");
        keyValues.put(R.id.umpNumberLayoutSix, "6");
        keyValues.put(R.id.umpNumberLayoutSeven, "7");
        keyValues.put(R.id.umpNumberLayoutEight, "8");
        keyValues.put(R.id.umpNumberLayoutNine, "9");
        keyValues.put(R.id.umpNumberLayoutZero, "0");
        keyValues.put(R.id.umpNumberLayoutDelete, "D");
    }


    /**
     * Set once in initView; reset() and addSlots() reach the four text views and four line views
     * through it.
     */
    private UmpLayoutInputTextViewBinding binding;


    /**
     * 输入文本
     */
    private StringBuilder inputBuffer;

    /**
     * 显示输入数字的文本控件
     */
    private final List<TextView> digitViews = new ArrayList<>();

    /**
     * 切换背景色的视图列表
     */
    private final List<View> digitLayouts = new ArrayList<>();

    /**
     * Both drawables are shared by all four line views; updateDigit picks one per slot to show it
     * as empty or filled.
     */
    private GradientDrawable normalBackground;
    private GradientDrawable filledBackground;

    public UmpInputTextView(Context context) {
        this(context, null);
    }

    public UmpInputTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UmpInputTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Empties the slot lists, and until they are refilled updateDigit's get() throws and the
     * exception is caught, so keys still change the buffer but nothing is repainted.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        digitViews.clear();
        digitLayouts.clear();
    }

    /**
     * The constructor already filled the lists, so this empty check stops the first attach from
     * adding each slot twice; the lists are refilled only after a detach.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (digitViews.isEmpty()) {
            addSlots();
        }
    }

    /**
     * Called only for keys that change the buffer; an ignored key posts nothing.
     */
    private OnInputListener listener;

    public interface OnInputListener {

        /**
         * value is the whole buffer at the moment the posted task runs, and isFinish is true only
         * when it holds four characters.
         */
        void onInput(String value, boolean isFinish);

    }

    public void setOnInputListener(OnInputListener listener) {
        this.listener = listener;
    }

    private void initView(Context context, AttributeSet attrs) {
        context.obtainStyledAttributes(attrs, R.styleable.UmpInputTextView, 0, 0).recycle();
        inputBuffer = new StringBuilder();
        // Inflates the layout into this view and keeps the binding that gives the four text views
        // and four line views.
        binding = UmpLayoutInputTextViewBinding.inflate(LayoutInflater.from(getContext()), this, true);

        normalBackground = ShapeBuilder.create()
                .solid(R.color.ump_input_under_line_normal)
                .radius(5.0F).build();
        filledBackground = ShapeBuilder.create()
                .solid(R.color.ump_input_under_line_fill)
                .radius(5.0F)
                .build();

        // The backgrounds are built first so that every line view starts on the normal one before
        // any key arrives.
        binding.inputLine1.setBackground(normalBackground);
        binding.inputLine2.setBackground(normalBackground);
        binding.inputLine3.setBackground(normalBackground);
        binding.inputLine4.setBackground(normalBackground);


        addSlots();
    }

    /**
     * Order matters, because index i of each list must be slot i to match the buffer position that
     * onNumberPressed passes to updateDigit.
     */
    private void addSlots() {
        digitViews.add(binding.inputText1);
        digitViews.add(binding.inputText2);
        digitViews.add(binding.inputText3);
        digitViews.add(binding.inputText4);
        digitLayouts.add(binding.inputLine1);
        digitLayouts.add(binding.inputLine2);
        digitLayouts.add(binding.inputLine3);
        digitLayouts.add(binding.inputLine4);
    }

    /**
     * Clears the display and the buffer without calling the listener.
     */
    public void reset() {
        binding.inputLine1.setBackground(normalBackground);
        binding.inputLine2.setBackground(normalBackground);
        binding.inputLine3.setBackground(normalBackground);
        binding.inputLine4.setBackground(normalBackground);

        binding.inputText1.setText("");
        binding.inputText2.setText("");
        binding.inputText3.setText("");
        binding.inputText4.setText("");
        // A fresh builder replaces the old one, and any listener task still pending reads this new
        // empty buffer, because it reads the field when it runs.
        inputBuffer = new StringBuilder();
    }

    /**
     * 处理按键点击事件
     */
    public void onNumberPressed(int viewId) {
        // 输入控件给满了就不在接受点击
        if (inputBuffer.length() >= 4) {
            // Once four characters are held, every key, delete included, returns here, so only
            // reset() empties a full entry.
            return;
        }

        String value = keyValues.get(viewId);

        // Covers ids that are not in keyValues, for which get() returns null.
        if (TextUtils.isEmpty(value)) {
            return;
        }

        int index;
        boolean isClear;

        if (TextUtils.equals("D", value)) {
            isClear = true;
            // Delete on an empty buffer returns before any repaint or listener call.
            if (TextUtils.isEmpty(inputBuffer)) {
                return;
            }
            // index is the position of the removed character, which is the slot to clear; for
            // example, "12" becomes "1" and slot 1 is emptied.
            index = inputBuffer.length() - 1;
            inputBuffer.deleteCharAt(index);
        } else {
            isClear = false;
            // index is taken before the append, so it is the slot the new digit fills; for
            // example, "12" plus "5" gives index 2 and the buffer "125".
            index = inputBuffer.length();
            inputBuffer.append(value);
        }
        updateDigit(value, index, isClear);
        if (listener != null) {
            // The task reads inputBuffer when it runs, not at the press, so two presses inside the
            // delay both report the later value.
            HandlerUtil.postTaskDelay(new Runnable() {
                @Override
                public void run() {
                    listener.onInput(inputBuffer.toString(), inputBuffer.length() == 4);
                }
            }, 50);

        }
    }

    /**
     * 修改控件的显示值或隐藏
     *
     * @param isClear 是否为清除值的操作
     */

    private void updateDigit(String value, int focusedIndex, boolean isClear) {
        // An index outside the lists, as when they are empty after a detach, throws here and is
        // only printed, which leaves the buffer and the display out of step.
        try {
            if (isClear) {
                digitLayouts.get(focusedIndex).setBackground(normalBackground);
                digitViews.get(focusedIndex).setText("");
            } else {
                digitLayouts.get(focusedIndex).setBackground(filledBackground);
                digitViews.get(focusedIndex).setText(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
