package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;

public class SearchData implements Serializable {
}
