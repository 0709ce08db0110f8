package com.talrario.gamehalltv.manager.entity;

/**
 * Member page advert: the same record as a mould advert.
 */
public class MemberAdvPojo extends MouldAdv {
}
