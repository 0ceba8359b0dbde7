/*
 * Gson model of the connection configuration: timeouts, a list of UA address strings and per-slot
 * lists of SA addresses and backup URIs. The getters turn "host:port" strings into unresolved
 * InetSocketAddress lists, drop malformed entries, shuffle each list, and group SA addresses and
 * backup URIs by slot number. Each getter call builds new collections, so the address order can
 * differ between calls.
 */
package com.quavatro.cyvozo.conn.config;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import com.google.gson.annotations.SerializedName;
import com.quavatro.cyvozo.base.utils.collection.CollectionUtils;

import java.net.InetSocketAddress;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 长连接基础配置信息
 */
public class ConnConfig extends BaseModel implements ProguardKeep {

    public ConnConfig() {
    }

    @SerializedName("uaconnect_timeout")
    public int uaconnect_timeout;
    @SerializedName("saconnect_timeout")
    public int saconnect_timeout;
    @SerializedName("heartbeat_interval")
    public int heartbeat_interval;
    @SerializedName("handshake_timeout")
    public int handshake_timeout;
    @SerializedName("ua_login_timeout")
    public int ua_login_timeout;
    @SerializedName("sa_backup_connect_timeout")
    public int sa_backup_connect_timeout;
    @SerializedName("sa_backup_readtimeout")
    public int sa_backup_readtimeout;
    @SerializedName("subscribe_timeout")
    public int subscribe_timeout;

    /**
     * Each entry is expected as "host:port", parsed by trans2RemoteSocketAddr.
     */
    @SerializedName("uaip")

    public List<String> uaip;
    @SerializedName("slot_saip")
    public List<SaHost> slot_saip;

    private static InetSocketAddress trans2RemoteSocketAddr(String url) {
        String[] strings = url.split(":");
        if (strings.length != 2) {
            return null;
        }
        int port;
        try {
            port = Integer.parseInt(strings[1]);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return null;
        }
        String host = strings[0];
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        // Unresolved, so no DNS lookup happens while the config is read.
        return InetSocketAddress.createUnresolved(host, port);
    }

    @NonNull
    private List<InetSocketAddress> transIpList2RemoteSocketAddrs(List<String> ipList) {
        // A null or empty input gives an immutable empty list.
        if (CollectionUtils.isEmpty(ipList)) {
            return Collections.emptyList();
        }

        List<InetSocketAddress> remoteSocketAddrs = new ArrayList<>(ipList.size());
        for (String s : ipList) {
            InetSocketAddress host = ConnConfig.trans2RemoteSocketAddr(s);
            // Malformed entries are skipped, so the result can be shorter than the input or empty.
            if (host == null) {
                continue;
            }
            remoteSocketAddrs.add(host);
        }
        // The order is randomised on every call.
        Collections.shuffle(remoteSocketAddrs);
        return remoteSocketAddrs;
    }

    public List<InetSocketAddress> getUaHost() {
        return transIpList2RemoteSocketAddrs(uaip);
    }

    /**
     * Slots whose addresses are all missing or malformed are left out; when two entries share a
     * slot number, the later one wins.
     */
    public Map<Integer, List<InetSocketAddress>> getSaSlotHost() {
        if (CollectionUtils.isEmpty(slot_saip)) {
            return Collections.emptyMap();
        }
        HashMap<Integer, List<InetSocketAddress>> result = new HashMap<>();
        for (SaHost saHost : slot_saip) {
            List<InetSocketAddress> remoteSocketAddrs = transIpList2RemoteSocketAddrs(saHost.ip);
            if (CollectionUtils.isEmpty(remoteSocketAddrs)) {
                continue;
            }
            result.put(saHost.slot, remoteSocketAddrs);
        }
        return result;
    }


    /**
     * Backup URIs are put into the map as stored, without parsing; slots with no URIs are left out
     * and a repeated slot number keeps the last entry.
     */
    public Map<Integer, List<String>> getSaBackupSlotUrl() {
        if (CollectionUtils.isEmpty(slot_saip)) {
            return Collections.emptyMap();
        }
        HashMap<Integer, List<String>> result = new HashMap<>();
        for (SaHost saHost : slot_saip) {
            List<String> backup_uri = saHost.backup_uri;
            if (!CollectionUtils.isEmpty(backup_uri)) {
                result.put(saHost.slot, backup_uri);
            }

        }
        return result;
    }

    @Override
    @NonNull
    public String toString() {
        return "ConnConfig{" +
                "uaip=" + uaip +
                ", slot_saip=" + slot_saip +
                ", uaconnect_timeout=" + uaconnect_timeout +
                ", saconnect_timeout=" + saconnect_timeout +
                ", sa_backup_connect_timeout=" + sa_backup_connect_timeout +
                ", sa_backup_readtimeout=" + sa_backup_readtimeout +
                ", heartbeat_interval=" + heartbeat_interval +
                ", handshake_timeout=" + handshake_timeout +
                ", ua_login_timeout=" + ua_login_timeout +
                ", subscribe_timeout=" + subscribe_timeout +
                '}';
    }

    /**
     * One slot entry: its number, its SA "host:port" strings and its backup URIs.
     */
    public static class SaHost implements ProguardKeep {

        @Override
        public String toString() {
            return "SaHost{" +
                    "slot=" + slot +
                    ", ip=" + ip +
                    ", backup_uri=" + backup_uri +
                    '}';
        }

        @SerializedName("slot")
        public int slot;
        @SerializedName("ip")
        public List<String> ip;
        @SerializedName("backup_uri")
        public List<String> backup_uri;
    }
}
