package com.ralbetec.android.game.adapter.voiceevaluation;

import com.ralbetec.jalnoren.jianmu.ServiceChannel;

/**
 * Describe:语音评测接口
 */
public interface IVoiceEvaluation {
    /**
     * 设置ServiceChannel对象
     *
     * @param channel
     */
    void setServiceChannel(ServiceChannel channel);

    /**
     * 开始单词语音评测
     *
     * @param text      单词文本
     * @param language  语言
     * @param requestID 请求ID
     */
    void startWordEval(String text, String language, String requestID);

    /**
     * 结束语音评测
     */
    void stopWordEval();

    /**
     * 页面销毁
     */
    void onDestroy();

}
