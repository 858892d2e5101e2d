/*
 * Choices for when a connection notification is shown, each mapped to the string resource that
 * describes it; the id is returned unresolved.
 */
package co.taltevio.hide.me.models;

import co.taltevio.hide.me.R;

public enum ConnectionNotification {
    NEVER(R.string.ShowNotification_DontShow),
    WHEN_DISCONNECTED(R.string.ShowNotification_ProtectionDisabled),
    WHEN_CONNECTED(R.string.ShowNotification_ProtectionEnabled),
    ALWAYS(R.string.ShowNotification_Always);

    public int descriptionStringResId;

    ConnectionNotification(int descriptionStringResId) {
        this.descriptionStringResId = descriptionStringResId;
    }

    public int getDescriptionStringResId() {
        return descriptionStringResId;
    }
}
