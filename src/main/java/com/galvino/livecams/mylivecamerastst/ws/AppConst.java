/*
 * Server address, kept as a non-final static field that code in this package can change.
 */
package com.galvino.livecams.mylivecamerastst.ws;

class AppConst {

    public static String baseUrl = "http://livecams.example";

}
