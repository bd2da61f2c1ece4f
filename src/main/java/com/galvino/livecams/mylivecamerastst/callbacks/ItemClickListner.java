/*
 * Receives a tapped row's position and a view chosen by the caller.
 */
package com.galvino.livecams.mylivecamerastst.callbacks;

import android.view.View;

public interface ItemClickListner {
    public void onClick( int pos, View view);
}
