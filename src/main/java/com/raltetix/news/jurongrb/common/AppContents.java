/*
 * Process-wide holder for the current user and device data, kept in static fields that every
 * screen and task shares. A login replaces the user; until then getUserInfo returns an empty
 * UserInfo, never null unless null is set.
 */
package com.raltetix.news.jurongrb.common;

// 应用共享信息: the signed-in user and this device
public class AppContents {
    /**
     * Starts as an empty UserInfo, so callers can call getSessionId() before any login and get
     * null.
     */
    private static UserInfo sUserInfo = new UserInfo();
    private static final DeviceInfo sDeviceInfo = new DeviceInfo();

    public static UserInfo getUserInfo() {
        return sUserInfo;
    }

    public static void setUserInfo(UserInfo userInfo) {
        sUserInfo = userInfo;
    }

    public static DeviceInfo getDeviceInfo() {
        return sDeviceInfo;
    }

    public static class UserInfo {
        private String sessionId;
        private String userId;

        public String getSessionId() {
            return sessionId;
        }

        public String getUserId() {
            return userId;
        }
    }

    public static class DeviceInfo {
        private String location;

        public String getLocation() {
            return location;
        }
    }
}
