/*
 * Gson model of a geolocation lookup: the IPv4 and IPv6 addresses, the city, and the country code
 * and name. Only the IPv6 address has a setter, so the other fields change only through
 * deserialization or direct access to the public fields.
 */
package co.taltevio.hide.me.models.responses;

import com.google.gson.annotations.SerializedName;

public class GeoIpResponse {

    @SerializedName("ip")
    public String ipAddress;

    @SerializedName("ipv6")
    public String ipv6Address;

    @SerializedName("cityName")
    public String cityName;

    @SerializedName("countryCode")
    public String countryCode;

    @SerializedName("countryName")
    public String countryName;

    public String getCityName() {
        return cityName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getIpv6Address() {
        return ipv6Address;
    }

    public void setIpv6Address(String ipv6) {
        this.ipv6Address = ipv6;
    }
}
