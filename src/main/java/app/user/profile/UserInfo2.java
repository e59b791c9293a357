/*
 * A serializable user record with plain getters and setters. Many fields, such as email, phone
 * number and the IM token, can be set but are read only by toString. The avatar background getter
 * replaces an empty value with a fixed default, and toString prints a readable dump of selected
 * fields.
 */
package app.user.profile;

import androidx.annotation.Nullable;

import com.evretra.bls.uilib.module.mine.entity.UiaModel;
import com.galvenia.common.utils.StringUtils;

import java.io.Serializable;

public final class UserInfo2 implements Serializable {

    /**
     * Read through getAvatarBackground, which replaces an empty value with a default.
     */
    private String avatarBackground;
    private String email;
    private String identity;
    private int identityType;
    private String imAccid;
    private String imPassword;
    private String imToken;
    private String imUsername;
    private String initNickName;
    private int loginType;
    private int memberStatus;
    private String nickName;
    private int official;
    private String phoneNumber;
    private int register;
    private int sex;
    private String signature;
    private int strategySubscribeStatus;
    private UiaModel uiaModel;
    private int uid;
    private String userHeadImg;
    /**
     * Starts at 1 for each new instance; setCopy can overwrite it.
     */
    private int copy = 1;

    /**
     * Stores the head image as given; getUserHeadImg returns it unchanged and toString prints it.
     */
    public final void setUserHeadImg(String userHeadImg) {
        this.userHeadImg = userHeadImg;
    }

    public final String getAvatarBackground() {
        // Whatever StringUtils.isEmpty counts as empty is replaced by the fixed default value.
        return StringUtils.isEmpty(avatarBackground) ? "#5867cc" : avatarBackground;
    }

    public final String getIdentity() {
        return identity;
    }

    public final String getInitNickName() {
        return initNickName;
    }

    public final int getMemberStatus() {
        return memberStatus;
    }

    public final String getNickName() {
        return nickName;
    }

    public final String getSignature() {
        return signature;
    }

    @Nullable
    public final UiaModel getUiaModel() {
        return uiaModel;
    }

    public final int getUid() {
        return uid;
    }

    public final String getUserHeadImg() {
        return userHeadImg;
    }

    /**
     * Sets the raw value; an empty one still reads back as the default through the getter.
     */
    public final void setAvatarBackground(String avatarBackground) {
        this.avatarBackground = avatarBackground;
    }

    /**
     * Overrides the initial value of 1.
     */
    public final void setCopy(int copy) {
        this.copy = copy;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final void setIdentity(String identity) {
        this.identity = identity;
    }

    public final void setIdentityType(int identityType) {
        this.identityType = identityType;
    }

    public final void setImAccid(String imAccid) {
        this.imAccid = imAccid;
    }

    public final void setImToken(String imToken) {
        this.imToken = imToken;
    }

    public final void setInitNickName(String initNickName) {
        this.initNickName = initNickName;
    }

    public final void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public final void setMemberStatus(int memberStatus) {
        this.memberStatus = memberStatus;
    }

    public final void setNickName(String nickName) {
        this.nickName = nickName;
    }

    @Override
    public final String toString() {
        // Prints fifteen fields and leaves out avatarBackground, identityType, loginType,
        // register, strategySubscribeStatus, uiaModel and copy. StringBuilder.append writes a null
        // string as the text null, giving for example nickName='null'.
        return new StringBuilder("UserInfo{nickName='").append(nickName)
                .append("', phoneNumber='").append(phoneNumber).append("', email='").append(email).append("', sex=")
                .append(sex).append(", signature='").append(signature).append("', uid=").append(uid)
                .append(", userHeadImg='").append(userHeadImg).append("', imAccid='").append(imAccid)
                .append("', imToken='").append(imToken).append("', imUsername='").append(imUsername)
                .append("', imPassword='").append(imPassword).append("', official=").append(official)
                .append(", memberStatus=").append(memberStatus).append(", identity='").append(identity)
                .append("', initNickName='").append(initNickName).append("'}").toString();
    }

    public final void setOfficial(int official) {
        this.official = official;
    }

    public final void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public final void setSignature(String signature) {
        this.signature = signature;
    }

    public final void setStrategySubscribeStatus(int strategySubscribeStatus) {
        this.strategySubscribeStatus = strategySubscribeStatus;
    }

    public final void setUiaModel(UiaModel uiaModel) {
        this.uiaModel = uiaModel;
    }

    /**
     * The int uid is printed unquoted by toString, unlike the string fields.
     */
    public final void setUid(int uid) {
        this.uid = uid;
    }
}
