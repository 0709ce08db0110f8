// Stand-in for the ad SDK: one loaded video ad.
package com.zendarel;

public class MIGUVideoAdDataRef {
    private final String title;
    private final String videoUrl;
    private final String duration;

    public MIGUVideoAdDataRef(String title, String videoUrl, String duration) {
        this.title = title;
        this.videoUrl = videoUrl;
        this.duration = duration;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /** Length in seconds. */
    public String getDuration() {
        return duration;
    }

    // Playback reports (start, half way, end) go to the ad server; there is none here.
    public void onStart() {
    }

    public void onMiddle() {
    }

    public void onOver() {
    }
}
