/*
 * Picks a native decoder for the running device from a text table. The constructor parses each
 * line into a Mapping of device traits and codec data. codecReturn scores every Mapping against
 * Build.MODEL, Build.HARDWARE and Build.VERSION.SDK_INT, loads the libraries of the best one and
 * returns its codec name. When no line matches, it returns DEFAULT_CODEC and loads nothing.
 */
package com.cloud.cyber.utils;

import android.annotation.SuppressLint;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * 编码器选择
 */

public class CodecSelector {

    public static final int HARDWARE_SITE = 0;
    public static final int CODECINFO_SITE = 1;
    public static final int VERSION_LEVEL = 1;
    public static final int HARDWARE_LEVEL = 2;
    public static final int MODEL_LEVEL = 3;
    public static final String DEFAULT_CODEC = "libCyberPlayer_ffmpeg.so";
    private List<Mapping> mMappingList = new ArrayList<Mapping>();

    /**
     * @param infoStr 输入格式为： model=SCH-I909, android:os.build.model,
     *                hardware=goldfish, android:os.build.hardware,
     *                sdkversion=15, android:os.build.VERSION.SDK_INT.
     *                #分隔注释信息;
     *                ;分隔编码的各项信息;
     *                :分隔硬件信息和codec信息;
     *                ,分隔库并注入相依性;
     *                &分隔硬件信息;
     *                多项信息都是key=value格式;
     */
    public CodecSelector(String infoStr) {
        // A valid line looks like model=X&hardware=Y&sdkversion=15:codec_name=Z;library=a,b. Lines
        // starting with # are skipped, and so is any line without exactly one colon, including an
        // empty line, with a message printed.
        String[] mappings = infoStr.split("\n");
        for (int i = 0; i < mappings.length; i++) {
            if (mappings[i].startsWith("#")) {
                continue;
            }
            Mapping mapping = new Mapping();

            String[] mappingSite = mappings[i].split(":");
            if (mappingSite.length != 2) {
                System.out.println("lt---> the codecmapping err at " + (i + 1) + " is invalied");
                continue;
            }
            String[] deviceType = mappingSite[HARDWARE_SITE].split("&");
            String[] codecInfo = mappingSite[CODECINFO_SITE].split(";");
            if (deviceType == null) {
                System.out.println("lt---> error the hardware info is null");
                continue;
            }

            if (codecInfo == null) {
                System.out.println("lt---> error the codec info is null");
                continue;
            }

            for (int j = 0; j < deviceType.length; j++) {
                if (deviceType[j].contains("model")) {
                    // Keys are found by substring, not equality, and model is tested first. Each
                    // item needs an = with text after it, or split("=")[1] throws
                    // ArrayIndexOutOfBoundsException out of the constructor.
                    mapping.model = deviceType[j].split("=")[1];
                } else if (deviceType[j].contains("hardware")) {
                    mapping.hardware = deviceType[j].split("=")[1];
                } else if (deviceType[j].contains("sdkversion")) {
                    // A non-numeric value throws NumberFormatException out of the constructor; a
                    // missing sdkversion stays 0.
                    mapping.sdkversion = Integer.parseInt(deviceType[j].split("=")[1]);
                }
            }

            for (int k = 0; k < codecInfo.length; k++) {
                if (codecInfo[k].contains("codec_name")) {
                    mapping.codecNmae = codecInfo[k].split("=")[1];
                } else if (codecInfo[k].contains("library")) {
                    mapping.librarys = codecInfo[k].split("=")[1].split(",");
                }
            }
            mMappingList.add(mapping);
        }
    }

    @SuppressLint("DefaultLocale")
	public String codecReturn() {
        int key = -1;
        int match = 0;
        String devModel = android.os.Build.MODEL;
        String devHardware = android.os.Build.HARDWARE;
        int os_int = android.os.Build.VERSION.SDK_INT;

        for (int i = 0; i < mMappingList.size(); i++) {
            int level = 0;
            Mapping map = mMappingList.get(i);

            if (devModel.equals(map.model)) {
                level += MODEL_LEVEL;
            }
            if (devHardware.equals(map.hardware)) {
                level += HARDWARE_LEVEL;
            }
            // Scores are model 3 and hardware 2, plus SDK 1 only once model or hardware matched,
            // for a maximum of 6. An entry matching SDK alone scores 0 and is never chosen.
            if (level != 0 && os_int == map.sdkversion) {
                level += VERSION_LEVEL;
            }

            // 取匹配度最高的一项
            if (level > match) {
                // Strict > keeps the earliest entry on a tie: hardware plus SDK (3) on line one
                // beats model alone (3) on line two.
                key = i;
                match = level;
            }
        }
        String codec_name = null;
        if (key == -1) {
            codec_name = DEFAULT_CODEC;
        } else {
            Mapping map = mMappingList.get(key);
            if (null != map.librarys) {
                for (int i = 0; i < map.librarys.length; i++) {
                    // A library that cannot be loaded throws UnsatisfiedLinkError from here. The
                    // returned name is null if the winning line had no codec_name item.
                    System.loadLibrary(map.librarys[i]);
                }
            }
            codec_name = map.codecNmae;
        }
       return codec_name;
    }

    class Mapping {
        String model;
        String hardware;
        int sdkversion;
        String[] librarys;
        String codecNmae;
    }
}
