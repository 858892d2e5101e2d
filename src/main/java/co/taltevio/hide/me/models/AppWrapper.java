/*
 * Mutable holder for one app entry: display name, package name, description and logo, plus a
 * useVpn flag. It has only getters and setters, so the flag takes effect only through the code
 * that reads it.
 */
package co.taltevio.hide.me.models;

import android.graphics.drawable.Drawable;

public class AppWrapper {

    public String name;
    public String packageName;
    public String description;
    public boolean useVpn;
    public Drawable logo;

    public String getDescription() {
        return description;
    }

    public Drawable getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isUseVpn() {
        return useVpn;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLogo(Drawable logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setUseVpn(boolean useVpn) {
        this.useVpn = useVpn;
    }
}
