package com.talrario.gamehalltv.manager.entity;

/**
 * Video page poster advert: the same record as a peripheral poster advert.
 */
public class VideoAdv extends PeripheralAdv {
}
