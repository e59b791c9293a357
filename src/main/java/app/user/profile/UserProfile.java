/*
 * A serializable user profile whose equality rests on fourteen fields: eight numbers and six
 * strings. Region codes, contact details, name and avatar can be set, while only membership
 * status, member expiry time and the shut-up flag have getters. Fields outside equals, such as
 * email or the member expiry time, never affect equality or hashing.
 */
package app.user.profile;

import android.text.TextUtils;

import com.evretra.bls.uilib.module.mine.entity.FxUserBaseBean;

import java.io.Serializable;
import java.util.Arrays;

public final class UserProfile implements Serializable {

    private String avatarBackground;
    private int cityCode;
    private int countryCode;

    private String email;
    private String fxCode;
    private FxUserBaseBean fxUserInfo;
    private int hasPassword;
    private int identity;
    private String imPassword;
    private String imUsername;

    private int langId;
    private String location;
    private long memberExpireTime;
    private int memberStatus;
    private String nickName;
    private int official;
    private String phoneCountryCode;
    private String phoneNumber;
    private String phoneRegion;
    private int provinceCode;
    private String regionCode;
    private int sex;
    private int shutUp;
    private String signature;
    private int uid;
    private String userHeadImage;
    private String userKey;

    private String initNickName;
    /**
     * Starts at 1 and takes no part in equals or hashCode.
     */
    private int copy = 1;
    private int strategySubscribeStatus;

    public final int getMemberStatus() {
        return memberStatus;
    }

    public final long getMemberExpireTime() {
        return memberExpireTime;
    }

    public final int getShutUp() {
        return shutUp;
    }

    public final void setCityCode(int code) {
        cityCode = code;
    }

    public final void setCountryCode(int code) {
        countryCode = code;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final void setFxCode(String code) {
        fxCode = code;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }else if (obj != null && UserProfile.class == obj.getClass()) {
            UserProfile other = (UserProfile) obj;
            // The int comparisons run first; TextUtils.equals then treats two null strings as
            // equal, so profiles with no nickname on either side still match.
            return this.cityCode == other.cityCode
                    && this.countryCode == other.countryCode
                    && this.provinceCode == other.provinceCode
                    && this.sex == other.sex
                    && this.shutUp == other.shutUp
                    && this.uid == other.uid
                    && this.official == other.official
                    && this.memberStatus == other.memberStatus
                    && TextUtils.equals(this.fxCode, other.fxCode)
                    && TextUtils.equals(this.location, other.location)
                    && TextUtils.equals(this.nickName, other.nickName)
                    && TextUtils.equals(this.phoneNumber, other.phoneNumber)
                    && TextUtils.equals(this.signature, other.signature)
                    && TextUtils.equals(this.userHeadImage, other.userHeadImage);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Hashes the same fourteen fields that equals compares, in a fixed order, so equal
        // profiles share a hash code; the ints are boxed into the array.
        return Arrays.hashCode(new Object[] {cityCode, countryCode, provinceCode, sex, shutUp, uid,
                official, memberStatus, fxCode, location, nickName, phoneNumber, signature,
                userHeadImage});
    }

    /**
     * Stored as an int flag and not part of equals.
     */
    public final void setHasPassword(int flag) {
        hasPassword = flag;
    }

    public final void setLocation(String location) {
        this.location = location;
    }

    /**
     * Part of equals and hashCode, so changing it while the profile is a hash key strands the
     * entry.
     */
    public final void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public final void setOfficial(int flag) {
        official = flag;
    }

    /**
     * phoneCountryCode is not compared, so profiles that differ only here are equal.
     */
    public final void setPhoneCountryCode(String code) {
        phoneCountryCode = code;
    }

    public final void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public final void setProvinceCode(int code) {
        provinceCode = code;
    }

    public final void setSex(int sex) {
        this.sex = sex;
    }

    public final void setShutUp(int flag) {
        shutUp = flag;
    }

    public final void setSignature(String sign) {
        signature = sign;
    }

    public final void setUid(int uid) {
        this.uid = uid;
    }

    /**
     * Part of equality: a changed image alone makes two otherwise matching profiles unequal.
     */
    public final void setUserHeadImage(String image) {
        this.userHeadImage = image;
    }
}
