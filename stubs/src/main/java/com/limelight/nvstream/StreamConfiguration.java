// Stand-in for the streaming client's stream settings, built once per connection.
package com.limelight.nvstream;

import com.limelight.nvstream.http.NvApp;

public class StreamConfiguration {
    private NvApp app;
    private int width;
    private int height;
    private int refreshRate;

    public NvApp getApp() {
        return app;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRefreshRate() {
        return refreshRate;
    }

    public static class Builder {
        private final StreamConfiguration config = new StreamConfiguration();

        public Builder setResolution(int width, int height) {
            config.width = width;
            config.height = height;
            return this;
        }

        public Builder setRefreshRate(int refreshRate) {
            config.refreshRate = refreshRate;
            return this;
        }

        public Builder setApp(NvApp app) {
            config.app = app;
            return this;
        }

        public Builder setBitrate(int bitrate) {
            return this;
        }

        public Builder setEnableSops(boolean enable) {
            return this;
        }

        public Builder enableLocalAudioPlayback(boolean enable) {
            return this;
        }

        public Builder setMaxPacketSize(int size) {
            return this;
        }

        public Builder setRemoteConfiguration(int remote) {
            return this;
        }

        public Builder setHevcBitratePercentageMultiplier(int percent) {
            return this;
        }

        public Builder setHevcSupported(boolean supported) {
            return this;
        }

        public Builder setEnableHdr(boolean enable) {
            return this;
        }

        public Builder setAttachedGamepadMask(int mask) {
            return this;
        }

        public Builder setClientRefreshRateX100(int refreshRateX100) {
            return this;
        }

        public Builder setAudioConfiguration(int audioConfiguration) {
            return this;
        }

        public StreamConfiguration build() {
            return config;
        }
    }
}
