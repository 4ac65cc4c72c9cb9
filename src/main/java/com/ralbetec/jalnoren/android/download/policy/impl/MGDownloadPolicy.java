/*
 * Parses a JSON description of the available streams and recommends one definition code to
 * download. assembleDefinition parses the text into MGSrcEntity. obtainRecommendDefinition then
 * checks the download type, sorts the streams and maps the smaller screen side to a target level
 * through findTarget. confirmDefinition searches free streams from that level downward, then
 * upward. A parse failure or missing data yields "none".
 */
package com.ralbetec.jalnoren.android.download.policy.impl;

import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.android.util.ScreenUtils;
import com.ralbetec.jalnoren.android.download.policy.constant.DefinitionConstant;
import com.ralbetec.jalnoren.android.download.policy.entity.MGSrcEntity;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MGDownloadPolicy implements IPolicy {

    private MGDownloadPolicy() {
    }

    public static MGDownloadPolicy build() {
        return new MGDownloadPolicy();
    }

    @Override
    public String assembleDefinition(String source) {
        String definition = IPolicy.NONE_RECOMMEND_DEFINITION;
        // An exception thrown during parsing or selection is printed and swallowed, leaving the
        // result at "none".
        try {
            MGSrcEntity entity = GsonUtils.fromJson(source, MGSrcEntity.class);
            definition = obtainRecommendDefinition(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return definition;
    }

    private String obtainRecommendDefinition(MGSrcEntity entity) {
        String definition = IPolicy.NONE_RECOMMEND_DEFINITION;
        if (entity == null)
            return definition;
        // Only FREE_TYPE (3) gets a recommendation; NECESSARY_TYPE and FORBIDDEN_TYPE return
        // "none".
        if (entity.getDown() != DefinitionConstant.DownloadType.FREE_TYPE)
            return definition;
        List<MGSrcEntity.DefinitionInfo> streams = entity.getStreams();
        if (streams == null || streams.isEmpty())
            return definition;
        // Sorts the parsed list in place by ascending definition code.
        sortStreams(streams);
        // Using the smaller side makes the target independent of orientation; for example, a
        // 1080x2340 screen gives 1080, which maps to BLU_RAY with code 4.
        int minPx = Math.min(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
        DefinitionConstant.DefinitionEnum targetEnum = DefinitionConstant.DefinitionEnum.findTarget(minPx);
        MGSrcEntity.DefinitionInfo d = confirmDefinition(streams, targetEnum.getValue());
        // The chosen stream's code is returned as a decimal string, for example "4".
        return d == null ? definition : String.valueOf(d.getDefinition());
    }

    private void sortStreams(List<MGSrcEntity.DefinitionInfo> streams) {
        // 按清晰度升序排列
        Collections.sort(streams, new Comparator<MGSrcEntity.DefinitionInfo>() {
            @Override
            public int compare(MGSrcEntity.DefinitionInfo lhs, MGSrcEntity.DefinitionInfo rhs) {
                // Negative when lhs has the lower code, so lower codes sort first.
                return lhs.getDefinition() - rhs.getDefinition();
            }
        });
    }

    /**
     * 按照屏幕分辨率matching对应得清晰度
     */
    private MGSrcEntity.DefinitionInfo confirmDefinition(List<MGSrcEntity.DefinitionInfo> streams, int adjustDefinition) {
        //先尝试去获取不高于目标的清晰度
        for (int i = adjustDefinition; i >= DefinitionConstant.DefinitionEnum.FLUENT.getValue(); i--) {
            MGSrcEntity.DefinitionInfo min = searchDefinition(streams, i);
            if (min != null)
                return min;
        }
        //无法获取按比这个小的清晰度，就按大的去轮训
        for (int i = adjustDefinition; i <= DefinitionConstant.DefinitionEnum.K4.getValue(); i++) {
            MGSrcEntity.DefinitionInfo max = searchDefinition(streams, i);
            if (max != null)
                return max;
        }
        return null;
    }

    private MGSrcEntity.DefinitionInfo searchDefinition(List<MGSrcEntity.DefinitionInfo> streams, int i) {
        MGSrcEntity.DefinitionInfo match = null;
        for (int index = 0; index < streams.size(); index++) {
            MGSrcEntity.DefinitionInfo info = streams.get(index);
            // A stream qualifies only when its code matches exactly and its pay type is FREE (0),
            // so paid streams are never chosen.
            if (info.getDefinition() == i && info.getPay() == DefinitionConstant.DownloadPayType.FREE) {
                match = info;
                break;
            }
        }
        return match;
    }

}
