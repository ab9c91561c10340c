package com.android.poetryhub.Models;

/**
 * Database model of a user node under "users"; "no image" as the profile marks a user without a
 * profile picture.
 */
public class UserDetailsModel {
    private String profile;

    /**
     * Needed by getValue(Class) mapping.
     */
    public UserDetailsModel() {
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }
}
