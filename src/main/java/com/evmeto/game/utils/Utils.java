package com.evmeto.game.utils;

import com.evmeto.game.data.GameDataManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class Utils {

    /**
     * Finds the device's IPv4 address (the first one that is not a loopback), stores it in
     * GameDataManager for the game login and returns it; "" when there is none.
     */
    public static String getNetIp() {
        String ip = "";
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        ip = address.getHostAddress();
                        break;
                    }
                }
                if (!ip.isEmpty()) {
                    break;
                }
            }
        } catch (Exception ignore) {
        }
        GameDataManager.getInstance().setmIp(ip);
        return ip;
    }
}
