/*
 * Data object carrying a user's login state, profile fields and an optional nested block of login
 * and VIP signing data. AccountServiceReceive serializes it with Gson into the JSON string
 * returned to callers. Gson reads the private fields directly, so the JSON keys are field names
 * such as alreadyLoggedIn and isGuest, not accessor names. Both constructors set every field; the
 * shorter one leaves the header null. Every getter and setter is plain field access with no
 * checks.
 */
package com.ralbetec.android.game.adapter.account;

public class LoginStateBean {

    /*
   本参数表示用户是否已经进行登录操作。
    */
    private boolean alreadyLoggedIn;

    /*
    用户账号id
    */
    private String accountId;
    /*
     用户昵称
    */
    private String nickName;
    /*
     用户头像地址
    */
    private String avatar;
    /*
     用户性别
    */
    private int gender;

    /*
     游客登录
    */
    private boolean isGuest;

    /*
    账号头信息(当值为null时,说明仅用于查询登录与否状态,其他可以为空)
    */
    private AccountHeaderBean accountHeaderInfo;

    /*
     *是否是VIP
    */
    private boolean isVip;

    public boolean isVip() {
        return this.isVip;
    }

    /**
     * Writes isVip from the parameter as named, icon; no other field changes.
     */
    public void setVip(boolean icon) {
        this.isVip = icon;
    }

    /**
     * Used when no header data exists. It delegates with a null header, which Gson by default
     * leaves out of the JSON, so the output then has no accountHeaderInfo key.
     */
    public LoginStateBean(boolean alreadyLoggedIn, String accountId, String nickName, String avatar, int gender, boolean isGuest, boolean isVip) {
        this(alreadyLoggedIn, accountId, nickName, avatar, gender, isGuest, isVip, null);
    }

    /**
     * Stores every argument unchanged; null strings and a null header are accepted and kept as
     * null.
     */
    public LoginStateBean(boolean alreadyLoggedIn, String accountId, String nickName, String avatar, int gender, boolean isGuest, boolean isVip, AccountHeaderBean accountHeaderInfo) {
        this.alreadyLoggedIn = alreadyLoggedIn;
        this.accountId = accountId;
        this.nickName = nickName;
        this.avatar = avatar;
        this.gender = gender;
        this.isGuest = isGuest;
        this.isVip = isVip;
        this.accountHeaderInfo = accountHeaderInfo;
    }

    /**
     * The one-boolean sendResult writes this key by hand rather than building this object, so
     * callers see the same key name either way.
     */
    public boolean isAlreadyLoggedIn() {
        return alreadyLoggedIn;
    }

    public void setAlreadyLoggedIn(boolean alreadyLoggedIn) {
        this.alreadyLoggedIn = alreadyLoggedIn;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Any int is stored and serialized, because this class defines no allowed range for gender.
     */
    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public boolean isGuest() {
        return isGuest;
    }

    /**
     * Assigns without this because the parameter name guest does not shadow the field isGuest.
     */
    public void setGuest(boolean guest) {
        isGuest = guest;
    }

    /**
     * Returns null when the object was built by the seven-argument constructor or the header was
     * never set.
     */
    public AccountHeaderBean getAccountHeaderInfo() {
        return accountHeaderInfo;
    }

    public void setAccountHeaderInfo(AccountHeaderBean accountHeaderInfo) {
        this.accountHeaderInfo = accountHeaderInfo;
    }

    /**
     * Static nested class, so it needs no LoginStateBean instance. It holds the login code, a
     * stamp, several signature strings, VIP rights data and VIP validity bounds that travel inside
     * accountHeaderInfo.
     */
    public static class AccountHeaderBean {
        /*
        *登录码
        */
        private String loginCode;

        /*
        *签名时间戳
        */
        private long loginStamp;

        /*
        *login_signature,登录签名信息
        */
        private String loginSignature;

        /*
        *account_id_signature,账号id签名
        */
        private String accountIDSignature;

        /*
        * sync_signature,同步签名
        */
        private String syncSignature;

        /*
        * vip_signature,Vip权限信息签名
        */
        private String vipSignature;

        /*
        *VIP权益id
        */
        private String vipRightsID;

        /*
        *vip_type,VIP权限类型
        */
        private int vipType;

        /*
        *VIP权限有效性开始时间
        */
        private long vipStartTime;

        /*
        *VIP权限有效性结束时间
        */
        private long vipEndTime;

        // 构造函数
        public AccountHeaderBean(String loginCode, long loginStamp, String loginSignature, String accountIDSignature, String syncSignature, String vipSignature, String vipRightsID, int vipType, long vipStartTime, long vipEndTime) {
            // Stores each argument as given. No check ties vipStartTime to vipEndTime, or
            // loginStamp to any clock, and null strings are kept.
            this.loginCode = loginCode;
            this.loginStamp = loginStamp;
            this.loginSignature = loginSignature;
            this.accountIDSignature = accountIDSignature;
            this.syncSignature = syncSignature;
            this.vipSignature = vipSignature;
            this.vipRightsID = vipRightsID;
            this.vipType = vipType;
            this.vipStartTime = vipStartTime;
            this.vipEndTime = vipEndTime;
        }

        // Getter和Setter方法
        public String getLoginCode() {
            return loginCode;
        }

        public void setLoginCode(String loginCode) {
            this.loginCode = loginCode;
        }

        /**
         * Returns the long supplied at construction or through setLoginStamp. Its unit is whatever
         * the caller used, since nothing here converts it.
         */
        public long getLoginStamp() {
            return loginStamp;
        }

        public void setLoginStamp(long loginStamp) {
            this.loginStamp = loginStamp;
        }

        public String getLoginSignature() {
            return loginSignature;
        }

        public void setLoginSignature(String loginSignature) {
            this.loginSignature = loginSignature;
        }

        public String getAccountIDSignature() {
            return accountIDSignature;
        }

        public void setAccountIDSignature(String accountIDSignature) {
            this.accountIDSignature = accountIDSignature;
        }

        public String getSyncSignature() {
            return syncSignature;
        }

        public void setSyncSignature(String syncSignature) {
            this.syncSignature = syncSignature;
        }

        public String getVipSignature() {
            return vipSignature;
        }

        public void setVipSignature(String vipSignature) {
            this.vipSignature = vipSignature;
        }

        public String getVipRightsID() {
            return vipRightsID;
        }

        public void setVipRightsID(String vipRightsID) {
            this.vipRightsID = vipRightsID;
        }

        /**
         * A plain int with no set of allowed values defined in this class.
         */
        public int getVipType() {
            return vipType;
        }

        public void setVipType(int vipType) {
            this.vipType = vipType;
        }

        /**
         * Start and end are independent longs; an end earlier than the start is kept as given and
         * serialized unchanged.
         */
        public long getVipStartTime() {
            return vipStartTime;
        }

        public void setVipStartTime(long vipStartTime) {
            this.vipStartTime = vipStartTime;
        }

        public long getVipEndTime() {
            return vipEndTime;
        }

        public void setVipEndTime(long vipEndTime) {
            this.vipEndTime = vipEndTime;
        }
    }
}
