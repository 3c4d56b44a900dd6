/*
 * Holds the profile update body: setters fill the member and the one field to change, and every
 * field left unset stays null.
 */
package com.application.tchapj.net;

/**
 * Body of member-centre/updateInfo: the member and the one field that changes
 * (sex "1"/"2", nickname URL-encoded).
 */
public class InfoRequest {
    private String memberId;
    private String headUrl;
    private String birthday;
    private String sex;
    private String nickname;

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * nickname is the only field with a getter, so it alone can be read back after it is set; the
     * other fields can only be written.
     */
    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
