/*
 * Warning kinds, each tied to the layout resource that shows it, plus one shared activity request
 * code constant.
 */
package co.taltevio.hide.me.models;

import co.taltevio.hide.me.R;

public enum WarningType {
    FREE_RENEWAL(R.layout.warning_free_renewal),
    EXCEED(R.layout.warning_exceed),
    PAID_RENEWAL(R.layout.warning_paid_expired),
    UPGRADE_TO_PAID(R.layout.warning_upgrade_to_paid);

    public static final int UPGRADE_OR_RENEWAL_ACTIVITY_REQUEST = 3030;

    public int layoutResId;

    WarningType(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    public int getLayoutResId() {
        return layoutResId;
    }
}
