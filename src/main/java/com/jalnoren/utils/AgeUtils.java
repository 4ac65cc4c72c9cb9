/*
 * Computes a child's age in whole years from a yyyyMM birthday string and maps that age to an
 * age-group code or a display label; it also opens a QQ group QR page. getAgeGroupCode and
 * getAgeRangeLabel both start from getBirthdayInput, whose result comes from calculateAge. When
 * that result is empty, they fall back to a saved age or to "未设置".
 */
package com.jalnoren.utils;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.jalnoren.app.App;
import com.ralbetec.jalnoren.base.SpUtil;

import java.util.Calendar;

/**
 * <pre>
 * 年龄计算及QQ群跳转工具
 * </pre>
 */
public class AgeUtils {

    public static boolean openQqChat() {
        String msgKey = "YOUR_QQ_GROUP_KEY";
        return openQqQrCode(msgKey);
    }

    public static boolean openQqQrCode(String key) {
        Intent intent = new Intent();
        // The key is appended unencoded as the value of the "k" parameter inside the
        // percent-encoded embedded url.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        // Any exception from startActivity, such as no app handling this scheme, leads to the
        // toast and a false result.
        try {
            App.get().getCurrentActivity().startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showToast("您的设备上还没有安装QQ哦~");
            return false;
        }
        return true;
    }

    public static String getBirthdayInput() {
        return calculateAge("");
    }

    /**
     * Example: birth month 9 of year Y, today month 5 of year Y+6. The year difference is 6, minus
     * 1 because month 9 is still ahead, so the result is "5". A birth month equal to the current
     * month already counts as a full year.
     */
    public static String calculateAge(String birthday) {
        if (TextUtils.isEmpty(birthday)) {
            return "";
        }
        String birthYearStr;
        String birthMonthStr;
        try {
            birthYearStr = birthday.substring(0, 4);
            birthMonthStr = birthday.substring(4, 6);
        }catch (Exception e){
            //可能输入的时间格式不正确，从而报错，所以用try-catch包围起来，返回空
            return "";
        }
        int birthYear = Integer.parseInt(birthYearStr);
        int birthMonth = Integer.parseInt(birthMonthStr);

        int nowYear, nowMonth;
        Calendar now = Calendar.getInstance();
        nowYear = now.get(Calendar.YEAR);
        nowMonth = now.get(Calendar.MONTH) + 1;
        int plusNum = nowYear - birthYear;
        if (birthMonth - nowMonth > 0) {
            plusNum--;
        }
        // A birthday in the future would give a negative age, so it is clamped to "0".
        if (plusNum < 0) {
            plusNum = 0;
        }
        return plusNum+"";
    }

        /**
         * Returns a code string from "2" to "6", or the saved age when no computed age is
         * available.
         */
        public static String getAgeGroupCode() {
        // 优先尝试自己输入的年龄
        String ageFromInput = getBirthdayInput();
        String ageRangeText = "";
        int ageInt;
        if (TextUtils.isEmpty(ageFromInput)) {
            //若是空，获取保存的年龄
          String ageFromNotification = SpUtil.getInt("APP_AGE", 0) + "";
          // The read defaults to 0, so 0 counts as unset and becomes code "5", the 5_6周岁 group.
          if(TextUtils.isEmpty(ageFromNotification) || TextUtils.equals("0",ageFromNotification)){
            ageRangeText = "5";//如果还是为空则默认为5_6周岁
          }else {
            ageRangeText = ageFromNotification;
          }
        } else {
            //不是空,说明通过自己输入的月份和年份来计算
            ageInt = Integer.parseInt(ageFromInput);
            // The code is the age plus one, capped: age 0 or 1 gives "2", age 4 gives "5", and 5
            // or more gives "6".
            if (ageInt <= 0 || ageInt == 1) {
                ageRangeText = "2";
            } else if (ageInt == 2) {
                ageRangeText = "3";
            } else if (ageInt == 3) {
                ageRangeText = "4";
            } else if (ageInt == 4) {
                ageRangeText = "5";
            } else {
                ageRangeText = "6";
            }

        }
        return ageRangeText;
    }


    public static String getAgeRangeLabel() {
        String ageRange = getBirthdayInput();
        if (TextUtils.isEmpty(ageRange)) {
            return "未设置";
        }
        int ageRangeInt = Integer.parseInt(ageRange);
        // Ages 0 and 1 share one label, and every age of 8 or more shares "8周岁以上".
        if (ageRangeInt == 0 || ageRangeInt == 1) {
            return "0_2周岁";
        } else if (ageRangeInt == 2) {
            return "2_3周岁";
        } else if (ageRangeInt == 3) {
            return "3_4周岁";
        } else if (ageRangeInt == 4) {
            return "4_5周岁";
        } else if (ageRangeInt == 5) {
            return "5_6周岁";
        }else if (ageRangeInt == 6) {
            return "6_7周岁";
        }else if (ageRangeInt == 7) {
            return "7_8周岁";
        }else if (ageRangeInt >= 8) {
            return "8周岁以上";
        }
        return "未设置";
    }
}
