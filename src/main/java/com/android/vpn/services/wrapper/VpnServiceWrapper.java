package com.android.vpn.services.wrapper;

import com.android.vpn.models.HostnameIp;

import java.io.IOException;

/**
 * Common operations for a VPN back end. connect can only take effect once bindService has
 * completed and a service is available.
 */
public interface VpnServiceWrapper {

    /**
     * Establish VPN connection with given credentials on chosen location
     *
     * @param vpnUsername - username for vpn account
     * @param vpnPassword - password for vpn account
     * @param hostnameIp  - host name and addresses of the chosen location
     */
    void connect(final String vpnUsername, final String vpnPassword, final HostnameIp hostnameIp);


    /**
     * Reads the VPN log file
     *
     * @return Base64 encoded log file
     * @throws IOException
     */
    String getVpnLogContent() throws IOException;

    /**
     * Disconnect VPN and stop
     */
    void disconnect() throws Exception;

    /**
     * See if VPN is connected
     *
     * @return - VPN connected or not
     */
    boolean isConnected();

    /**
     * Bound to VPN service
     */
    void bindService();

    /**
     * Unbound form VPN service
     */
    void unbindService();
}
