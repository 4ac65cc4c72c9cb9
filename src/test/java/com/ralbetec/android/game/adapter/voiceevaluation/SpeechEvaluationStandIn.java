// Stand-in for the speech-scoring SDK host (records the microphone and scores the spoken word;
// it can't be had). It keeps the word asked for and, when the game stops the evaluation, answers
// on the channel's EvaluationService.WORD_EVAL_RESULT event that no score could be made.
package com.ralbetec.android.game.adapter.voiceevaluation;

import com.ralbetec.android.game.adapter.video.MethodCodeConstant;
import com.ralbetec.jalnoren.jianmu.ServiceChannel;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeechEvaluationStandIn implements IVoiceEvaluation {
    private ServiceChannel channel;
    private String requestId;
    private String text;

    @Override
    public void setServiceChannel(ServiceChannel channel) {
        this.channel = channel;
    }

    @Override
    public void startWordEval(String text, String language, String requestID) {
        this.text = text;
        this.requestId = requestID;
    }

    @Override
    public void stopWordEval() {
        if (channel == null || requestId == null) {
            return;
        }
        try {
            channel.sendEventAsync(MethodCodeConstant.EVENT_VOICE_EVALUATION_RESULT, new JSONObject()
                    .put("requestId", requestId).put("text", text).put("success", false)
                    .put("errMsg", "speech scoring is not available").toString());
        } catch (JSONException ignored) {
        }
        requestId = null;
    }

    @Override
    public void onDestroy() {
        channel = null;
    }
}
