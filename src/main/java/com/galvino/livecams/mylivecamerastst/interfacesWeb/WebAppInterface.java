/*
 * Receives calls from JavaScript in a WebView page and passes them on to a
 * WebInterfaceImplementer. Each bridge method takes the id as a string, parses it to an int and
 * forwards it. When no implementer was given, the call does nothing. The next and back methods
 * forward to onShowProgress, just as showProgress does.
 */
package com.galvino.livecams.mylivecamerastst.interfacesWeb;

import android.content.Context;
import android.webkit.JavascriptInterface;

public class WebAppInterface {

    Context mContext;
WebInterfaceImplementer webInterfaceImplementer;
    /** Instantiate the interface and set the context */
    public WebAppInterface(Context c,WebInterfaceImplementer webInterfaceImplementer) {
        mContext = c;
        this.webInterfaceImplementer=webInterfaceImplementer;
    }
   @JavascriptInterface
    public void showProgress(String id) {
       // Integer.parseInt throws NumberFormatException for an id such as "a" or "", so the page
       // must pass digits; that also holds for every method below.
       if (webInterfaceImplementer!=null)
       webInterfaceImplementer.onShowProgress(Integer.parseInt(id));

    }
    @JavascriptInterface
    public void dismissProgress(String id) {
        if (webInterfaceImplementer!=null)
            webInterfaceImplementer.hideProgress(Integer.parseInt(id));
    }
       @JavascriptInterface
    public void next(String id) {
        if (webInterfaceImplementer!=null)
            webInterfaceImplementer.onShowProgress(Integer.parseInt(id));
    }
       @JavascriptInterface
    public void back(String id) {
        if (webInterfaceImplementer!=null)
            webInterfaceImplementer.onShowProgress(Integer.parseInt(id));
    }
    @JavascriptInterface
    public void fullscreen(String id) {
        if (webInterfaceImplementer!=null)
            webInterfaceImplementer.fullScreen(Integer.parseInt(id));
    }   @JavascriptInterface
    public void Exitfullscreen(String id) {
        if (webInterfaceImplementer!=null)
            webInterfaceImplementer.ExitfullScreen(Integer.parseInt(id));
    }

}
