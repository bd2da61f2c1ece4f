/*
 * Inflates the frag_all layout, keeps it in a field and returns it as the fragment's view. The
 * class holds no data or behaviour beyond this.
 */
package com.galvino.livecams.mylivecamerastst.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvino.livecams.mylivecamerastst.R;

public class FragmentAll extends Fragment {
    View view;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_all,null);
        return view;
    }
}
