/*
 * Gson model of bandwidth usage: the amount used, the amount allowed and the reset time as
 * received.
 */
package co.taltevio.hide.me.models.responses;

import com.google.gson.annotations.SerializedName;

public class BandwidthResponse {

    @SerializedName("bw")
    public float bandwidth;

    @SerializedName("bw_available")
    public int availableBandwidth;

    @SerializedName("bw_reset_at")
    public String bandwidthResetAt;

    public int getAvailableBandwidth() {
        return availableBandwidth;
    }

    /**
     * The float usage is truncated toward zero, so 2.9 becomes 2.
     */
    public int getBandwidth() {
        return (int) bandwidth;
    }

    /**
     * Returns 0 when the allowance is 0 or negative; otherwise it returns allowance minus
     * truncated usage. For example, 10 and 2.9 give 8, and the result goes negative once usage
     * passes the allowance.
     */
    public int getBandwidthLeft() {
        return getAvailableBandwidth() > 0 ? getAvailableBandwidth() - getBandwidth() : 0;
    }

    public String getBandwidthResetAt() {
        return bandwidthResetAt;
    }

    public void setAvailableBandwidth(int availableBandwidth) {
        this.availableBandwidth = availableBandwidth;
    }

    public void setBandwidth(int bandwidth) {
        this.bandwidth = bandwidth;
    }

    public void setBandwidthResetAt(String bandwidthResetAt) {
        this.bandwidthResetAt = bandwidthResetAt;
    }
}
