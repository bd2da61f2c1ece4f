// Stand-in for Google Play services maps (not served here), written for this app: what MapFragment
// and StreetViewPanoramaFragment share, a platform fragment showing a plain coloured view and the
// callbacks that wait for it.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

abstract class PlainViewFragment extends Fragment {
    private final int color;
    private final List<Runnable> pending = new ArrayList<>();

    PlainViewFragment(int color) {
        this.color = color;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(inflater.getContext());
        view.setBackgroundColor(color);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (Runnable callback : pending) {
            post(callback);
        }
        pending.clear();
    }

    /** Runs the callback on the main looper once the view exists. */
    void whenViewExists(Runnable callback) {
        if (getView() != null) {
            post(callback);
        } else {
            pending.add(callback);
        }
    }

    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
