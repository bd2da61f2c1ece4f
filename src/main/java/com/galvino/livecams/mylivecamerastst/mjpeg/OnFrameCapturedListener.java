/*
 * Callback contract for handing a captured frame over as a Bitmap.
 */
package com.galvino.livecams.mylivecamerastst.mjpeg;

import android.graphics.Bitmap;

public interface OnFrameCapturedListener {
	public void onFrameCaptured(Bitmap bitmap);
}
