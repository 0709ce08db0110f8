/*
 * Resolved-host record: a host name, a TTL, a client timestamp, and two ordered lists of IP
 * strings, one direct and one proxy. Builder collects the IPs in LinkedHashSets, which drop
 * duplicates but keep first-insertion order, and build() copies them into lists. builder() seeds a
 * new Builder from an existing record, so IPs can be merged into a copy without changing the
 * original. Getters return read-only views of the lists.
 */
package com.ju.lib.datacommunication.network.http.core;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class HostInfo {
    private String mHostname;
    private long mTtl;
    private List<String> mIps;
    private List<String> mProxyIps;
    private long mClientTimeStamp;

    private HostInfo(Builder builder) {
        mHostname = builder.mHostname;
        // Copies the sets, so later additions to the same Builder do not change an instance
        // already built.
        mIps = new ArrayList<>(builder.mIps);
        mProxyIps = new ArrayList<>(builder.mProxyIps);
        mTtl = builder.mTtl;
        mClientTimeStamp = builder.mClientTimeStamp;
    }

    public String getHostName() {
        return mHostname;
    }

    public long getTtl() {
        return mTtl;
    }

    public List<String> getIps() {
        // Read-only view: trying to modify it throws UnsupportedOperationException.
        return Collections.unmodifiableList(mIps);
    }

    public List<String> getProxyIps() {
        return Collections.unmodifiableList(mProxyIps);
    }

    public List<InetAddress> getInetAddress() {
        List<InetAddress> addressList = new ArrayList<>();
        for (String ip : mIps) {
            try {
                InetAddress inetAddress = InetAddress.getByAddress(getHostName(),
                        InetAddress.getByName(ip).getAddress());
                addressList.add(inetAddress);

            } catch (UnknownHostException ignored) {
            }
        }
        return addressList;
    }

    /**
     * Same conversion as getInetAddress, applied to the proxy list.
     */
    public List<InetAddress> getProxyInetAddress() {
        List<InetAddress> addressList = new ArrayList<>();
        for (String ip : mProxyIps) {
            try {
                InetAddress inetAddress = InetAddress.getByAddress(getHostName(),
                        InetAddress.getByName(ip).getAddress());
                addressList.add(inetAddress);

            } catch (UnknownHostException ignored) {
            }
        }
        return addressList;
    }

    /**
     * Counts direct IPs only; proxy IPs are not included.
     */
    public int ipSize() {
        return mIps.size();
    }

    public long getTimeStamp() {
        return mClientTimeStamp;
    }

    public Builder builder() {
        return new Builder(this);
    }

    @Override
    public String toString() {
        return "HostInfo: " + mHostname + ", " + mTtl + ", " + mIps + ", " + mProxyIps;
    }

    public static final class Builder {
        private String mHostname;
        private long mTtl;
        private Set<String> mIps;
        private Set<String> mProxyIps;
        private long mClientTimeStamp;


        public Builder() {
            mIps = new LinkedHashSet<>();
            mProxyIps = new LinkedHashSet<>();
        }

        /**
         * Reads the original's lists through the read-only getters and copies them into new sets,
         * so the copy and the original never share storage.
         */
        private Builder(HostInfo hostInfo) {
            mHostname = hostInfo.mHostname;
            mIps = new LinkedHashSet<>(hostInfo.getIps());
            mProxyIps = new LinkedHashSet<>(hostInfo.getProxyIps());
            mTtl = hostInfo.mTtl;
            mClientTimeStamp = hostInfo.mClientTimeStamp;
        }

        public Builder setHostName(String hostName) {
            mHostname = hostName;
            return this;
        }

        public Builder setTtl(long ttl) {
            mTtl = ttl;
            return this;
        }

        /**
         * Merges into the set, so adding [a, b] and then [b, c] gives [a, b, c]. A null collection
         * throws NullPointerException.
         */
        public Builder addIps(Collection<String> ips) {
            mIps.addAll(ips);
            return this;
        }

        public Builder addProxyIps(Collection<String> proxyIps) {
            mProxyIps.addAll(proxyIps);
            return this;
        }

        public Builder setClientTimeStamp(long clientTimeStamp) {
            mClientTimeStamp = clientTimeStamp;
            return this;
        }

        public HostInfo build() {
            return new HostInfo(this);
        }
    }


}
