/*
 * Pairs a session token with a user id as two public strings.
 */
package com.talrario.gamehalltv.manager.entity;

/**
 * 类描述：用户token和id
 */
public class LightGameUserInfo {
    public String token;
    public String lightPlayUserId;
}
