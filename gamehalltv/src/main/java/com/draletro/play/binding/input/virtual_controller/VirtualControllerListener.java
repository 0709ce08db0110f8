package com.draletro.play.binding.input.virtual_controller;

/**
 * Told whenever the player touches an on-screen control.
 */
public interface VirtualControllerListener {
    void onInteraction();
}
