package com.galvino.livecams.mylivecamerastst.mjpeg;

/**
 * An MJPEG camera stream; the adapters only hold a field of this type.
 */
public class MjpegInputStreamDefault {
}
