package com.talrario.gamehalltv.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The search history keys a game by the first letters of its name. */
public class PinyinUtilsTest {

    @Test
    public void firstLettersOfChineseLatinAndDigits() {
        assertEquals("yxdt", PinyinUtils.getAlpha("游戏大厅"));
        assertEquals("cs2zz", PinyinUtils.getAlpha("CS 2：战争"));
        assertEquals("abz", PinyinUtils.getAlpha("阿布座"));
    }
}
