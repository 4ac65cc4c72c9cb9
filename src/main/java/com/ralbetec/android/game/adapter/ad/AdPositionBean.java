package com.ralbetec.android.game.adapter.ad;

/**
 * 描述: 广告位坐标信息
 */
public class AdPositionBean {
    public static final String ALIGN_LEFT = "left";
    public static final String ALIGN_RIGHT = "right";
    public static final String ALIGN_CENTER = "center";
    public static final String ALIGN_TOP = "top";
    public static final String ALIGN_BOTTOM = "bottom";

    public double left;
    public double top;
    public double right;
    public double bottom;
    public String horizontalAlign;
    public String verticalAlign;

    /**
     * 透出真实宽度值，结果四舍五入，与透出给框架的宽度值会存在误差
     * 因此提供框架主动调整控件大小的方法，如有需求可采用 {@see forceWidth, forceHeight}
     */
    public int getWidth() {
        // The float cast comes before rounding, so a span of 100.5 gives 101 and 100.4 gives 100.
        return Math.round((float) (right - left));
    }

    /**
     * 透出真实高度值，结果四舍五入，与透出给框架的高度值会存在误差
     * 因此提供框架主动调整控件大小的方法，如有需求可采用 {@see forceWidth, forceHeight}
     */
    public int getHeight() {
        return Math.round((float) (bottom - top));
    }

    /**
     * 强制调整广告宽度，保持 left 不变，通过 right 计算目标宽度
     */
    public void forceWidth(int width) {
        // Right is left plus the width, with no rounding. With a whole-number left such as 10 and a width of
        // 100, right becomes 110 and getWidth returns exactly 100.
        right = left + width;
    }

    /**
     * 强制调整广告高度，保持 top 不变，通过 bottom 计算目标高度
     */
    public void forceHeight(int height) {
        bottom = top + height;
    }
}
