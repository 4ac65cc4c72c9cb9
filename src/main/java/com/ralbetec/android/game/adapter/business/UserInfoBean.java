/*
 * Plain holder for a user's profile and gold count, which BusinessReceive fills from its
 * six-argument sendResult and serializes to JSON.
 */
package com.ralbetec.android.game.adapter.business;

public class UserInfoBean {
    private int userID;//用户ID
    private String babyNickName;//宝宝昵称
    /**
     * Kept as an int rather than a boolean and stored exactly as given.
     */
    private int isAutoBabyNickName;//是否为默认名字
    private int babySex;//宝宝性别
    private String babyBirthday;//生日
    private int gold;//金币数

    /**
     * Leaves the numbers at 0 and both strings null.
     */
    public UserInfoBean() {
    }

    /**
     * Argument order matches BusinessReceive.sendResult; several int and String parameters sit
     * side by side, so a swap still compiles and fills the wrong fields.
     */
    public UserInfoBean(int userID, String babyNickName,
                        int isAutoBabyNickName, int babySex, String babyBirthday, int gold) {
        this.userID = userID;
        this.babyNickName = babyNickName;
        this.isAutoBabyNickName = isAutoBabyNickName;
        this.babySex = babySex;
        this.babyBirthday = babyBirthday;
        this.gold = gold;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getBabyNickName() {
        return babyNickName;
    }

    public void setBabyNickName(String babyNickName) {
        this.babyNickName = babyNickName;
    }

    public int getIsAutoBabyNickName() {
        return isAutoBabyNickName;
    }

    public void setIsAutoBabyNickName(int isAutoBabyNickName) {
        this.isAutoBabyNickName = isAutoBabyNickName;
    }

    public int getBabySex() {
        return babySex;
    }

    public void setBabySex(int babySex) {
        this.babySex = babySex;
    }

    public String getBabyBirthday() {
        return babyBirthday;
    }

    public void setBabyBirthday(String babyBirthday) {
        this.babyBirthday = babyBirthday;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }
}
