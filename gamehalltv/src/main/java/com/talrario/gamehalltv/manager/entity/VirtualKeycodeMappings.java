/*
 * Pairs one key code with a list of other key codes it maps to. It implements Parcelable so
 * instances can be passed between Android components, and its only constructor rebuilds an
 * instance from a Parcel.
 */
package com.talrario.gamehalltv.manager.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class VirtualKeycodeMappings implements Parcelable {

    private int keycode;
    private ArrayList<Integer> keycodeMappings;

    /**
     * Reads in the same order writeToParcel writes, keycode first and then the list. Changing one
     * order without the other mixes up the values.
     */
    protected VirtualKeycodeMappings(Parcel in) {
        keycode = in.readInt();
        // Uses Integer's class loader to rebuild the boxed list entries.
        keycodeMappings = in.readArrayList(Integer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(keycode);
        dest.writeList(keycodeMappings);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VirtualKeycodeMappings> CREATOR = new Creator<VirtualKeycodeMappings>() {
        @Override
        public VirtualKeycodeMappings createFromParcel(Parcel in) {
            return new VirtualKeycodeMappings(in);
        }

        @Override
        public VirtualKeycodeMappings[] newArray(int size) {
            return new VirtualKeycodeMappings[size];
        }
    };

    public int getKeycode() {
        return keycode;
    }

    public void setKeycode(int keycode) {
        this.keycode = keycode;
    }

    public ArrayList<Integer> getKeycodeMappings() {
        return keycodeMappings;
    }

    public void setKeycodeMappings(ArrayList<Integer> keycodeMappings) {
        this.keycodeMappings = keycodeMappings;
    }
}
