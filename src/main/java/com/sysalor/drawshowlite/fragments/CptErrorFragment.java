/*
 * Component fragment that only shows the static error layout, inflated against its container
 * without attaching, and loads no data.
 */
package com.sysalor.drawshowlite.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sysalor.drawshowlite.R;

public class CptErrorFragment extends BaseCptFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cpt_frag_error, container, false);
    }
}
