/*
 * Wraps one pending InvokeResult and completes it once. Each sendResult overload either serializes
 * a StepInfoBean or a UserInfoBean to JSON, or sends null, and then clears the stored result. An
 * instance can therefore answer only once, since a second sendResult finds resultCallback null.
 */
package com.ralbetec.android.game.adapter.business;

import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.jalnoren.jianmu.InvokeResult;

import java.io.Serializable;

/**
 * 游戏数据处理结构
 */
public class BusinessReceive implements Serializable {
    private InvokeResult resultCallback;

    public BusinessReceive(InvokeResult resultCallback) {
        this.resultCallback = resultCallback;
    }

    public void sendResult(long packageID,
                           long learnPackageID,
                           long stageID,
                           long launchStageID,
                           long courseID,
                           long launchCourseID,
                           long stepID,
                           long launchStepID) {
        // The launch* arguments land in StepInfoBean's learn* fields, so for example launchStageID
        // is reported as learnStageID.
        StepInfoBean stepInfoBean = new StepInfoBean(packageID, learnPackageID,
                stageID, launchStageID,
                courseID, launchCourseID, stepID, launchStepID);
        resultCallback.success(GsonUtils.toJson(stepInfoBean));
        // Cleared after sending so the wrapper no longer holds the channel's result.
        resultCallback = null;
    }

    public void sendResult(int userId,
                           String babyNickName,
                           int isAutoBabyNickName,
                           int babySex,
                           String babyBirthday,
                           int gold) {
        UserInfoBean userInfoBean = new UserInfoBean(userId, babyNickName, isAutoBabyNickName,
                babySex, babyBirthday, gold);
        resultCallback.success(GsonUtils.toJson(userInfoBean));
        resultCallback = null;
    }

    public void sendResult() {
        resultCallback.success(null);
        resultCallback = null;
    }
}
