/*
 * Carries a keystore resource id, a password and an alias between Android components as a
 * Parcelable. writeToParcel writes the int and then the two strings, and the private Parcel
 * constructor reads them back in that same order, so the two must be changed together. CREATOR is
 * what the platform calls to rebuild instances and arrays of them.
 */
package org.strongswan.android.data;

import android.os.Parcel;
import android.os.Parcelable;

public class VpnCertificate implements Parcelable {

    private int keystoreResId;
    private String password;
    private String alias;

    public static final Parcelable.Creator<VpnCertificate> CREATOR = new Parcelable.Creator<VpnCertificate>() {

        @Override
        public VpnCertificate createFromParcel(Parcel in) {
            return new VpnCertificate(in);
        }

        @Override
        public VpnCertificate[] newArray(int size) {
            return new VpnCertificate[size];
        }
    };

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(keystoreResId);
        dest.writeString(password);
        dest.writeString(alias);
    }

    public VpnCertificate(int keystoreResId, String password, String alias) {
        this.keystoreResId = keystoreResId;
        this.password = password;
        this.alias = alias;
    }

    /**
     * Reads must match the write order in writeToParcel exactly. Otherwise the password and alias
     * would swap, or the values would shift.
     */
    private VpnCertificate(Parcel in) {
        this.keystoreResId = in.readInt();
        this.password = in.readString();
        this.alias = in.readString();
    }

    public String getAlias() {
        return alias;
    }

    public int getKeystoreResId() {
        return keystoreResId;
    }

    public String getPassword() {
        return password;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setKeystoreResId(int keystoreResId) {
        this.keystoreResId = keystoreResId;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
