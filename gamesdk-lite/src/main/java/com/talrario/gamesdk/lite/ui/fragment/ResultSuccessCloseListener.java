/*
 * Closes the success screen by finishing the fragment's host activity, without sending any result.
 */
package com.talrario.gamesdk.lite.ui.fragment;

import android.view.View;

class ResultSuccessCloseListener implements View.OnClickListener {
    final ResultSuccessFragment fragment;

    ResultSuccessCloseListener(ResultSuccessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
