package com.qq.e.comm.managers.setting;

/** Stand-in for the ad SDK's settings (an ad service, not rebuilt here): keeps the value. */
public class GlobalSetting {
    private static int personalizedState;

    public static void setPersonalizedState(int state) {
        personalizedState = state;
    }

    public static int getPersonalizedState() {
        return personalizedState;
    }
}
