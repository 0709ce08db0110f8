package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;

public class ExitpageDes implements Serializable {
}
