package com.android.vpn.models;

import androidx.annotation.NonNull;

public enum RateState {
    SHOW,
    LATER,
    NEVER;

    @NonNull
    public static RateState fromString(String state) {
        if (state != null) {
            for (RateState rateState :RateState.values()) {
                if (rateState.name().equals(state)) {
                    return rateState;
                }
            }
        }

        return SHOW;
    }
}
