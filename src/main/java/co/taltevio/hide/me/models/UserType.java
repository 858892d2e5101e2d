/*
 * Lists the account types. Each one carries a display name, the string resource for its upgrade
 * action and the numeric code used in JSON.
 */
package co.taltevio.hide.me.models;

import co.taltevio.hide.me.R;

import com.google.gson.annotations.SerializedName;

public enum UserType {
    @SerializedName("-1")
    UNKNOWN("Unknown", R.string.Action_Upgrade, -1),
    @SerializedName("0")
    VIRGIN("Virgin", R.string.Action_Upgrade, 0),
    @SerializedName("1")
    REGULAR("Regular", R.string.Action_Upgrade, 1),
    @SerializedName("2")
    FREE("Free", R.string.Action_Upgrade, 2),
    @SerializedName("3")
    PLUS("Plus", R.string.Action_Upgrade, 3),
    /**
     * PREMIUM, MOBILE_PAID and BUSINESS show the extend action text, and every other type shows
     * the upgrade text.
     */
    @SerializedName("4")
    PREMIUM("Premium", R.string.Action_Extend, 4),
    @SerializedName("7")
    FREE_TRIAL("Free", R.string.Action_Upgrade, 7),
    @SerializedName("9")
    MOBILE_PAID("Paid", R.string.Action_Extend, 9),
    @SerializedName("14")
    BUSINESS("Business", R.string.Action_Extend, 14);

    /**
     * FREE and FREE_TRIAL share the name "Free", so a lookup by name cannot tell them apart.
     */
    public String name;
    public int upgradeTextId;
    public int value;

    UserType(String name, int upgradeTextId, int value) {
        this.name = name;
        this.value = value;
        this.upgradeTextId = upgradeTextId;
    }

    /**
     * Matches on the numeric value. For example getByName(9) returns MOBILE_PAID, and a code with
     * no constant, such as 5, returns UNKNOWN.
     */
    public static UserType getByName(int value) {
        for (UserType type : UserType.values()) {
            if (value == type.getValue()) {
                return type;
            }
        }
        return UNKNOWN;
    }

    public String getName() {
        return name;
    }

    public int getUpgradeTextId() {
        return upgradeTextId;
    }

    public int getValue() {
        return value;
    }
}
