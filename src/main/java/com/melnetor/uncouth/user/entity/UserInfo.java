/*
 * Plain data holder for a user record whose public fields are read back through matching getters;
 * every value, flags and counts included, is kept as a String.
 */
package com.melnetor.uncouth.user.entity;

/**
 * The user as the server knows it.
 */
public class UserInfo {

    public String userid;
    public String nickname;
    public String avatar;
    public String is_vip;
    public String is_super;
    public String is_login;
    /**
     * Count and target are strings too, so any arithmetic on them needs parsing first.
     */
    public String unlock_count;
    public String unlock_target;

    public String getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public String getIs_super() {
        return is_super;
    }

    public String getIs_login() {
        return is_login;
    }

    public String getUnlock_count() {
        return unlock_count;
    }

    public String getUnlock_target() {
        return unlock_target;
    }
}
