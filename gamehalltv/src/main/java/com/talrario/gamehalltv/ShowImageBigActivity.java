package com.talrario.gamehalltv;

import android.os.Bundle;

import com.talrario.gamehalltv.activity.ImagePreviewActivity;

/**
 * Full-screen viewer of a game's screenshots, opened from the game detail pages with the picture
 * list in "imageUrls" and the clicked index in "position". It is the picture preview, which reads
 * its list from "detail".
 */
public class ShowImageBigActivity extends ImagePreviewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("detail", getIntent().getSerializableExtra("imageUrls"));
        super.onCreate(savedInstanceState);
    }
}
