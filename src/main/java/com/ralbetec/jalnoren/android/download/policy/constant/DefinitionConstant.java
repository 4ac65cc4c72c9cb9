/*
 * Holds the numeric codes for download pay types and download permission types. It also holds the
 * ordered list of video definitions, each with a code, a recommended pixel size and a display
 * label. findTarget maps the smaller side of the screen to a definition by walking adjacent pairs
 * of recommendPx in declaration order, so the order of the constants matters.
 */
package com.ralbetec.jalnoren.android.download.policy.constant;

public class DefinitionConstant {

    public static class DownloadPayType {
        public static final int FREE = 0;
        public static final int PAIED = 1;
    }

    public static class DownloadType {
        public static final int NECESSARY_TYPE = 1;//视频下载类型，必须下载
        public static final int FORBIDDEN_TYPE = 2;//视频下载类型，禁止下载
        public static final int FREE_TYPE = 3;//视频下载类型，允许下载
    }

    /**
     * Declaration order must keep recommendPx non-decreasing, because findTarget pairs neighbours
     * by index.
     */
    public enum DefinitionEnum {
        FLUENT(0, 272, "流畅"),
        STANDARD(1, 360, "标清"),
        HIGH(2, 480, "高清"),
        SUPER_HIGN(3, 720, "超清"),
        BLU_RAY(4, 1080, "蓝光"),
        PANORAMIC_SOUND(5, 1580, "全景声"),
        REISSUE(6, 1580, "复刻版"),
        HDR(7, 1580, "HDR"),
        /**
         * K4 uses code 9, so no constant has code 8; MGDownloadPolicy scans codes 0 through 9 and
         * simply finds nothing at 8.
         */
        K4(9, 1580, "4K");

        private int value;
        private int recommendPx;
        private String introduce;

        DefinitionEnum(int value, int recommendPx, String introduce) {
            this.value = value;
            this.recommendPx = recommendPx;
            this.introduce = introduce;
        }

        public int getValue() {
            return this.value;
        }

        /**
         * Enum constants are single shared instances, so this changes the code seen by every user
         * of the constant.
         */
        public void setValue(int value) {
            this.value = value;
        }

        /**
         * 根据分辨率给出建议得清晰度
         *
         * @param minPx 屏幕分辨率
         * @return 建议清晰度
         */
        public static DefinitionEnum findTarget(int minPx) {
            DefinitionEnum[] enums = DefinitionEnum.values();
            DefinitionEnum targetEnum = FLUENT;
            //默认流畅；分辨率落在相邻两档之间时取更接近的一档
            for (int i = 1; i <= enums.length - 1; i++) {
                DefinitionEnum currEnum = enums[i - 1];
                DefinitionEnum nextEnum = enums[i];
                int leftVal = currEnum.recommendPx;
                int rightVal = nextEnum.recommendPx;
                // For example, minPx 400 lies in 360..480: left 40 and right 80 give STANDARD. A
                // tie keeps the lower level. minPx below 272 matches no pair and yields FLUENT;
                // 1580 and above yields the last level.
                if (leftVal <= minPx && minPx < rightVal) {
                    int left = minPx - leftVal, right = rightVal - minPx;
                    return left > right ? nextEnum : currEnum;
                }
            }
            // The last five levels all share 1580, so no pair among them can match. A value
            // between 1080 and 1580 can still return PANORAMIC_SOUND: 1400 is 320 above 1080 but
            // only 180 below 1580. Only 1580 or more reaches this check and returns K4.
            if (minPx >= enums[enums.length - 1].recommendPx) {
                return enums[enums.length - 1];
            }
            // Reached only when minPx is below 272, which includes zero and negative values.
            return targetEnum;
        }
    }
}
