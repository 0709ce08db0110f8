package com.talrario.gamehalltv;

import android.os.Bundle;

import com.talrario.gamehalltv.fragment.GameManagerFragment;
import com.talrario.gamehalltv.manager.entity.GameUpdateList;

/**
 * Game manager screen: it shows the game manager page. GAME_UPDATE_LIST holds the last update
 * check, which the download and update page lists.
 */
public class GameManagerActivity extends BaseActivity {

    public static GameUpdateList GAME_UPDATE_LIST;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.genericactivity);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.llGenericWrap, new GameManagerFragment()).commit();
        }
    }
}
