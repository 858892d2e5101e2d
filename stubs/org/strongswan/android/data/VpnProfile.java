// Stand-in for strongSwan's org.strongswan.android.data.VpnProfile (the library is served by no
// registry): the settings of one IKEv2 connection, as a bean.
package org.strongswan.android.data;

import java.util.List;

public class VpnProfile {
    /**
     * The library's enum also has SELECTED_APPS_ONLY, which routes only the listed apps.
     */
    public enum SelectedAppsHandling {
        SELECTED_APPS_DISABLE,
        SELECTED_APPS_EXCLUDE
    }

    private String name, gateway, username, password, remoteId, selectedApps, excludedSubnets;
    private Integer port, flags;
    private VpnType vpnType;
    private VpnCertificate vpnCertificate;
    private List<String> ipv6Routes, dnsAddresses;
    private SelectedAppsHandling selectedAppsHandling = SelectedAppsHandling.SELECTED_APPS_DISABLE;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRemoteId() {
        return remoteId;
    }

    public void setRemoteId(String remoteId) {
        this.remoteId = remoteId;
    }

    public Integer getPort() {
        return port;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    public Integer getFlags() {
        return flags;
    }

    public void setFlags(Integer flags) {
        this.flags = flags;
    }

    public VpnType getVpnType() {
        return vpnType;
    }

    public void setVpnType(VpnType vpnType) {
        this.vpnType = vpnType;
    }

    public VpnCertificate getVpnCertificate() {
        return vpnCertificate;
    }

    public void setVpnCertificate(VpnCertificate vpnCertificate) {
        this.vpnCertificate = vpnCertificate;
    }

    public List<String> getIpv6Routes() {
        return ipv6Routes;
    }

    public void setIpv6Routes(List<String> ipv6Routes) {
        this.ipv6Routes = ipv6Routes;
    }

    public List<String> getDnsAddresses() {
        return dnsAddresses;
    }

    public void setDnsAddresses(List<String> dnsAddresses) {
        this.dnsAddresses = dnsAddresses;
    }

    public String getSelectedApps() {
        return selectedApps;
    }

    public void setSelectedApps(String selectedApps) {
        this.selectedApps = selectedApps;
    }

    public SelectedAppsHandling getSelectedAppsHandling() {
        return selectedAppsHandling;
    }

    public void setSelectedAppsHandling(SelectedAppsHandling selectedAppsHandling) {
        this.selectedAppsHandling = selectedAppsHandling;
    }

    public String getExcludedSubnets() {
        return excludedSubnets;
    }

    public void setExcludedSubnets(String excludedSubnets) {
        this.excludedSubnets = excludedSubnets;
    }

    /** The settings, without the password. */
    @Override
    public String toString() {
        // The library's toString gives only the profile name, while this stub joins the settings.
        return name + " [" + vpnType + " " + username + "@" + gateway + (port != null ? ":" + port : "")
                + ", remote id " + remoteId + ", flags " + flags
                + ", IPv6 routes " + ipv6Routes + ", DNS " + dnsAddresses
                + ", apps " + selectedAppsHandling + " " + selectedApps
                + ", excluded subnets " + excludedSubnets + "]";
    }
}
