/*
 * Shows the string passed as the fragment argument in one TextView that fills its parent.
 */
package com.talrario.gamehalltv.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TestFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The argument must be a String, or the cast throws.
        String str = (String) getSerializable();
        TextView returnVal = new TextView(getActivity());
        returnVal.setText(str);
        returnVal.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        return returnVal;
    }

    @Override
    protected String getRefreshType() {
        return null;
    }
}
