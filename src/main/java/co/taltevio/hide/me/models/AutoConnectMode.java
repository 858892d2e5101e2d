/*
 * Auto-connect modes, each tied to a string resource for its name and to a second int exposed as
 * the description id. getOptionName resolves the name through the application instance, so that
 * instance must already exist.
 */
package co.taltevio.hide.me.models;

import co.taltevio.hide.me.HideMeApplication;
import co.taltevio.hide.me.R;

public enum AutoConnectMode {
    SECURE_WIFI(R.string.AutoConnect_SecureWIFI, 0),
    INSECURE_WIFI(R.string.AutoConnect_InsecureWIFI, 0),
    MOBILE(R.string.AutoMode_MobileNetwork, 0),
    MORE(R.string.AutoConnect_More, 0);

    public int nameResId;
    public int descriptionStringId;

    AutoConnectMode(int nameResId, int descriptionStringId) {
        this.nameResId = nameResId;
        this.descriptionStringId = descriptionStringId;
    }

    public int getDescriptionStringId() {
        return descriptionStringId;
    }

    public int getNameResId() {
        return nameResId;
    }

    public String getOptionName() {
        return HideMeApplication.getInstance().getString(nameResId);
    }
}
