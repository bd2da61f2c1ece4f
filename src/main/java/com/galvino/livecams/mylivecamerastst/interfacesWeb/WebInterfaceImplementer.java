/*
 * Empty default handlers for the bridge events, so subclasses override only those they need.
 */
package com.galvino.livecams.mylivecamerastst.interfacesWeb;

public class WebInterfaceImplementer {
        public boolean isFullScreen=false;
      public void onShowProgress(int i){}
      public void hideProgress(int i){}
      public void fullScreen(int i){}
    public void ExitfullScreen(int i){}

    }
