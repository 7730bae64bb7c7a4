package com.galleno.zjmall.model;

/**
 * Invite-gift activity: the user's invitation code and the activity rule (HTML).
 */
public class GitModel extends BaseModel {
    public GitBean data;

    public static class GitBean {
        public String invitationCode;
        public String activityRule;
    }
}
