// Stand-in for the SaaS cloud-game SDK's download speed samples (kbit/s) and their statistics.
package com.privilin.hmcp.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SpeedGather {
    private final List<Float> samples = new ArrayList<>();

    public String getListString() {
        StringBuilder sb = new StringBuilder();
        for (Float sample : samples) {
            if (sb.length() > 0) {
                sb.append('|');
            }
            sb.append(sample);
        }
        return sb.toString();
    }

    /** Standard deviation of the samples around mean. */
    public float myStd(float mean) {
        if (samples.isEmpty()) {
            return 0;
        }
        double sum = 0;
        for (Float sample : samples) {
            sum += (sample - mean) * (sample - mean);
        }
        return (float) Math.sqrt(sum / samples.size());
    }

    /** The speed to rely on: mean less one standard deviation, never below 0. */
    public float getSpeed(float mean, float std) {
        return Math.max(0, mean - std);
    }

    public float getMedian() {
        return percentile(0.5f);
    }

    public float getQuarter() {
        return percentile(0.25f);
    }

    private float percentile(float p) {
        if (samples.isEmpty()) {
            return 0;
        }
        List<Float> sorted = new ArrayList<>(samples);
        Collections.sort(sorted);
        return sorted.get((int) (p * (sorted.size() - 1)));
    }
}
