/*
 * Turns verification and age-check callbacks into analytics events sent through AnalysisManager.
 * Each callback picks an event ID and label from its type and level arguments. Several also attach
 * the current network string from NetUtil and the from value stored earlier by setFrom. A lazily
 * created singleton is shared through getInstance.
 */
package com.ralbetec.jalnoren.verify.core.google.imp;

import com.ralbetec.jalnoren.base.proxy.AnalysisManager;
import com.ralbetec.jalnoren.utils.NetUtil;
import com.ralbetec.jalnoren.verify.base.listener.AnalyticListener;

public class GoogleAnalyticListener implements AnalyticListener {
    /**
     * Double-checked locking; volatile ensures that threads skipping the lock see a fully built
     * instance.
     */
    public static volatile GoogleAnalyticListener instance;
    /**
     * Source label attached to several events; null until setFrom is called.
     */
    public String from;

    public static GoogleAnalyticListener getInstance() {
        if (instance == null) {
            synchronized (GoogleAnalyticListener.class) {
                if (instance == null) {
                    instance = new GoogleAnalyticListener();
                }
            }
        }
        return instance;
    }

    @Override
    public void trafficVerifySuccess() {

    }

    @Override
    public void resetPasswordSuccess() {
        // Recorded through the aiolos() instance rather than the static recordEvent used by the
        // other callbacks.
        AnalysisManager.aiolos().recordEvent("VE3E26DDA_26C2_3158_9F2F_2C4C51AFBD6C");
    }

    @Override
    public void setFrom(String from) {
        this.from = from;
    }

    @Override
    public void onVerifyShow(int type, int mode, int level) {
        // Type 3 at level 7 goes to wrongAnswerEvent; type 3 at any other level goes to
        // verifyShowEvent with network and source. Any other type records only
        // verifyShowFallbackEvent.
        if (type == 3) {
            if (level == 7) {
                AnalysisManager.recordEvent(wrongAnswerEvent, "验证框爆光");
            } else {
                AnalysisManager.recordEvent(verifyShowEvent, NetUtil.getNetString(), from);
            }
        } else {
            AnalysisManager.recordEvent(verifyShowFallbackEvent);
        }
    }

    @Override
    public void onVerifySuccess(int type, int mode, int level) {
        // Type 1 successes are not reported. For example, type 2 at level 7 records
        // wrongAnswerEvent, while type 2 at level 3 records verifySuccessEvent.
        if (type == 1) {
            return;
        }
        if (level == 7) {
            AnalysisManager.recordEvent(wrongAnswerEvent, "成功解锁次数");
        } else {
            AnalysisManager.recordEvent(verifySuccessEvent, NetUtil.getNetString(), from);
        }
    }

    @Override
    public void onCancel(int type, int mode, int level) {
        // Only type 3 cancellations are recorded, with network and source.
        if (type == 3) {
            AnalysisManager.recordEvent(cancelEvent, NetUtil.getNetString(), from);
        }
    }

    @Override
    public void onLock(int type, int mode, int level) {
        // Only type 3 locks are recorded, with no extra parameters.
        if (type == 3) {
            AnalysisManager.recordEvent(lockEvent);
        }
    }

    @Override
    public void onClickRight(int type, int mode, int level) {
        // Correct clicks are counted only for type 1, under clickEvent.
        if (type != 1) {
            return;
        }
        AnalysisManager.recordEvent(clickEvent, "正确");
    }

    @Override
    public void onClickError(int type, int mode, int level) {
        // Type is checked before level, so type 1 at level 7 still goes to clickEvent. Other types
        // split between wrongAnswerEvent at level 7 and the fallback event with network and
        // source.
        if (type == 1) {
            AnalysisManager.recordEvent(clickEvent, "错误");
        } else if (level == 7) {
            AnalysisManager.recordEvent(wrongAnswerEvent, "答案错误点击次数");
        } else {
            AnalysisManager.recordEvent(clickErrorFallbackEvent, NetUtil.getNetString(), from);
        }
    }

    @Override
    public void showAgeVerify() {
        AnalysisManager.recordEvent(showAgeVerifyEvent, "启动场景");
    }

    @Override
    public void ageVerifyResult(String status) {
        AnalysisManager.recordEvent(ageVerifyResultEvent, status);
    }

    @Override
    public void setSuccess(boolean isClick) {
        // The boolean is recorded as a yes or no text label.
        String cliked = isClick ? "是" : "否";
        AnalysisManager.aiolos().recordEvent("GD65344FD_756C_58CE_1EBA_A1B194E057A4", cliked);
    }

    @Override
    public void setShow(boolean isShow) {
        String shown = isShow ? "是" : "否";
        AnalysisManager.aiolos().recordEvent("X488CA0DD_13F8_14B7_C37F_28733158CF01", shown);
    }

    @Override
    public void viewActivating(String viewName) {
        AnalysisManager.aiolos().viewActivating(viewName);
    }


    /**
     * Annotation type that holds mode constants; the callbacks receive a mode, but none of them
     * branch on it.
     */
    public @interface VerifyMode {
        int MODE_IDLE = 0;
        int MODE_SHOWN = 1;
        int MODE_SUCCESS = 2;
        int MODE_LOCKED = 3;
    }

    public static final String reservedEvent3 = "E66B9E914_E559_3AE3_F0EF_5C20231025A3";
    public static final String reservedEvent7 = "E66B9E914_E559_3AE3_F0EF_5C20240223A7";
    public static final String reservedEvent8 = "E66B9E914_E559_3AE3_F0EF_5C20240223A8";
    public static final String reservedEvent9 = "E66B9E914_E559_3AE3_F0EF_5C20240223A9";
    /**
     * 锁定时上报
     */
    public static final String lockEvent = "8ae90acf67414c568ceb2ac2109cc2bb";
    /**
     * 取消验证时上报
     */
    public static final String cancelEvent = "e837e2fa-177b-41a4-82cf-228b7de9b5de";
    /**
     * 验证框展示次数
     */
    public static final String verifyShowEvent = "e068cf8fc4294894b93d03612e5b4995";
    /**
     * Recorded by onVerifyShow for any type other than 3.
     */
    public static final String verifyShowFallbackEvent = "7c6b6e47-a27e-4f35-908e-5b3e5f9d546e";
    /**
     * 年龄验证成功次数
     */
    public static final String verifySuccessEvent = "8bbe52b7e22543ba9b0e62b0de579e7f";
    /**
     * 年龄验证点击次数、答案正确率统计
     */
    public static final String clickEvent = "85ea702c-86e9-4418-95d6-857006125438";
    /**
     * Recorded by onClickError when the type is not 1 and the level is not 7.
     */
    public static final String clickErrorFallbackEvent = "77b4535c9d664a0d87df4e45a51046b9";

    /**
     * 展示年龄验证埋点事件ID
     */
    public static final String showAgeVerifyEvent = "E66B9E914_E559_3AE3_F0EF_5C20231025A1";

    /**
     * 年龄校验结果
     */
    public static final String ageVerifyResultEvent = "E66B9E914_E559_3AE3_F0EF_5C20231025A2";

    /**
     * level为7时的验证统计
     */
    public static final String wrongAnswerEvent = "3F391F8753CA000ABC3D4BC739985DD8";

    /**
     * AnalyticListener实现类命名
     */
    public static final String implementationName = "AnalyticListenerImp";

}
