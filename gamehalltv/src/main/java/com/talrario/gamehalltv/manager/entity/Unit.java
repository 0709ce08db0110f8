/*
 * Declares an empty Serializable class with no fields or methods.
 */
package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;

public class Unit implements Serializable {
}
