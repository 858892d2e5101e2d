/*
 * Actions an auto-connect setting can take, each tied to a string resource for its label.
 */
package co.taltevio.hide.me.models;

import co.taltevio.hide.me.HideMeApplication;
import co.taltevio.hide.me.R;

public enum AutoConnectOption {
    ASK(R.string.AutoConnect_Ask_Short),
    PROTECT(R.string.MainPage_EnableVPN),
    DISABLE(R.string.MainPage_DisableVPN),
    IGNORE(R.string.AutoConnect_IgnoreNetwork);

    public int nameResId;

    AutoConnectOption(int nameResId) {
        this.nameResId = nameResId;
    }

    /**
     * Builds the labels in declaration order, so index i of the returned array matches
     * values()[i], which is the option with ordinal i.
     */
    public static String[] getOptionNames() {
        AutoConnectOption[] values = AutoConnectOption.values();
        String[] optionsNames = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            optionsNames[i] = values[i].getOptionName();
        }

        return optionsNames;
    }

    public int getNameResId() {
        return nameResId;
    }

    public String getOptionName() {
        return HideMeApplication.getInstance().getString(nameResId);
    }
}
