/*
 * Shows camera streams in a WebView and steps through a list of camera Items. The full constructor
 * loads a small HTML page holding one img element whose src is the starting item's MJPEG URL.
 * loadNextImg and loadPreviousImg then move currentCamPos and swap that src with injected
 * JavaScript instead of reloading the page, updating an address TextView and notifying
 * VideoWebViewCalls. The page's onload calls back through the "Android" bridge to the
 * WebInterfaceImplementer. screenShot copies the WebView's drawing cache into a timestamped PNG on
 * external storage and registers it with the media store.
 */
package com.galvino.livecams.mylivecamerastst.managers;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvino.livecams.mylivecamerastst.interfacesWeb.WebAppInterface;
import com.galvino.livecams.mylivecamerastst.interfacesWeb.WebInterfaceImplementer;
import com.galvino.livecams.mylivecamerastst.model.Item;
import com.galvino.livecams.mylivecamerastst.utils.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class WebViewManager {
    Context context;
    /**
     * Comma-joined single-quoted URLs; both constructors split it on commas, so each camsArray
     * element still carries its quotes.
     */
    String cams = "'http://203.0.113.1/axis-cgi/mjpg/video.cgi?resolution=320x240'," +
            "'http://203.0.113.2:91/videostream.cgi?user=admin&pwd='," +
            "'http://203.0.113.3/mjpg/video.mjpg?camera=1'," +
            "'http://stream.example/mjpg/video.mjpg?camera=1'," +
            "'http://203.0.113.4:8000/mjpg/video.mjpg?camera=1'," +
            "'http://203.0.113.5:90/cgi-bin/faststream.jpg'";

    int camsArrayPos = 0;
    String[] camsArray = null;
    ArrayList<Item> camsItems = null;
    WebView webView;
    /**
     * Index into camsItems of the camera on screen. The constructor sets it, and only loadNextImg
     * and loadPreviousImg change it, each by one step without wrapping.
     */
    int currentCamPos = 0;
    VideoWebViewCalls videoWebViewCalls;

    /**
     * Handed to the WebAppInterface in initWebView, so it must be set before initWebView runs.
     */
    WebInterfaceImplementer webInterfaceImplementer;

    /**
     * Leaves camsItems and webView null; initWebView builds one only to call getHtmlData, which
     * reads no instance fields.
     */
    public WebViewManager(Context context) {
        this.context = context;
        camsArray = cams.split(",");
    }

    public WebViewManager(Activity context, ArrayList<Item> camsItems, WebView webView, ProgressBar progressBar,
                          int currentCamPosition, WebInterfaceImplementer webInterfaceImplementer) {
        this.context = context;
        clearPreviousWebView();
        camsArray = cams.split(",");
        this.camsItems = camsItems;
        this.webView = webView;
        // The modulo keeps the start index in range, so next and previous move from the camera
        // shown. For example, position 7 with 5 items loads item 2. An empty list throws
        // ArithmeticException.
        this.currentCamPos = currentCamPosition % camsItems.size();
        this.webInterfaceImplementer = webInterfaceImplementer;
        // Runs after webInterfaceImplementer is assigned, because initWebView passes that object
        // to the bridge.
        initWebView(this.camsItems.get(currentCamPos).getUrlMjpeg(), progressBar);
    }

    /**
     * A destroyed WebView cannot be used again, so this only suits a view that is being dropped.
     */
    private void clearPreviousWebView() {
        if (webView != null) {
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
        }
    }

    // Page showing the stream image; its onload hides the progress through the "Android" bridge.
    private String getHtmlData(String url) {
        // htmlEncode escapes quotes and angle brackets, so a URL cannot close the single-quoted
        // src attribute; String.valueOf turns a null url into the text "null".
        String body = "<img id='imgsrc' onload='dismissProgress();'  src='" + TextUtils.htmlEncode(String.valueOf(url))
                + "' alt='No Video Found' class='w3-image' class='w3-image' style='width:100%; height:50' align='center'  height=300 />";
        // The script calls the bridge registered under the name "Android" in initWebView, so both
        // names must match.
        return "<!DOCTYPE html>\n" +
                        "<html><meta charset=\"UTF-8\">\n" +
                        "<meta name='viewport' content='width=device-width, initial-scale=1'>" +
                        "<head>  <title title='Index'></title></head>" +
                        "<body bgcolor='#000'><script>\n" +
                        "function dismissProgress() {\n" +
                        "Android.dismissProgress(0);" +
                        "}\n" +
                        "</script>\n" +
                        body +
                        "</body></html>";

    }

    private static String toJsStringContent(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * Moves one step forward without wrapping. With 3 items and position 1 it shows item 2; at
     * position 2 it calls onNextVideofinish and sets the src to an empty string instead.
     */
    public void loadNextImg(VideoWebViewCalls videoWebViewCalls, TextView addressTv) {
        this.videoWebViewCalls = videoWebViewCalls;
        String srcUrl = "";
        try {
            if (currentCamPos < (camsItems.size() - 1)) {
                currentCamPos++;
                setAddressetails(camsItems.get(currentCamPos).getName() + "-" + camsItems.get(currentCamPos).getCity() +
                        "-" + camsItems.get(currentCamPos).getCountry(), addressTv);
                srcUrl = camsItems.get(currentCamPos).getUrlMjpeg();
                if (videoWebViewCalls != null)
                    videoWebViewCalls.onNextVideo();
            } else {
                if (videoWebViewCalls != null)
                    videoWebViewCalls.onNextVideofinish();
                srcUrl = "";
            }
        } catch (Exception e) {
            // Any exception, such as a null camsItems from the short constructor or a null
            // addressTv, is only printed. The src is still set from srcUrl, which stays empty if
            // the exception came before it was assigned, and the position keeps any step already
            // taken.
            e.printStackTrace();
        }
        // Runs a javascript: URL in the loaded page, so only the img src changes while the page,
        // bridge and zoom settings stay in place.
        if (webView != null)
            webView.loadUrl("javascript:(function(){" +
                    "document.getElementById('imgsrc').src='" + toJsStringContent(srcUrl) + "';" +
                    "})();");
    }

    public void setAddressetails(String address, TextView addressTv) {
        addressTv.setText(address);
    }

    /**
     * Mirror of loadNextImg: moves back one step, and at position 0 calls onPrevioudVidoeFinish
     * and empties the src instead of wrapping to the end.
     */
    public void loadPreviousImg(VideoWebViewCalls videoWebViewCalls, TextView addressTv) {
        this.videoWebViewCalls = videoWebViewCalls;

        String srcUrl = "";
        try {
            if (currentCamPos > 0) {
                currentCamPos--;
                setAddressetails(camsItems.get(currentCamPos).getName() + "-" + camsItems.get(currentCamPos).getCity() +
                        "-" + camsItems.get(currentCamPos).getCountry(), addressTv);
                srcUrl = camsItems.get(currentCamPos).getUrlMjpeg();
                if (videoWebViewCalls != null)
                    videoWebViewCalls.onPreviousVideo();
            } else {
                if (videoWebViewCalls != null)
                    videoWebViewCalls.onPrevioudVidoeFinish();
                srcUrl = "";
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (webView != null)
            webView.loadUrl("javascript:(function(){" +
                    "document.getElementById('imgsrc').src='" + toJsStringContent(srcUrl) + "';" +
                    "})();");
    }

    public void initWebView(String url, final ProgressBar pbLoading) {
        // JavaScript and the bridge are set up before the page loads, so the img onload handler
        // can reach dismissProgress; the name "Android" must match the one the page script uses.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new WebAppInterface(context, webInterfaceImplementer), "Android");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The bar shows when a page load starts and hides when it finishes; the img onload
                // separately reports dismissProgress through the bridge.
                view.setVisibility(View.VISIBLE);
                pbLoading.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                super.onPageStarted(view, url, favicon);
                view.setVisibility(View.VISIBLE);
                pbLoading.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        WebViewManager webViewManager = new WebViewManager(context);
        String htmlData = webViewManager.getHtmlData(url);
        // With a null base URL the page gets an about:blank origin; the img still fetches the
        // stream from its absolute URL.
        webView.loadDataWithBaseURL(null, htmlData, "text/html", "UTF-8", null);
    }

    /**
     * Only FileNotFoundException becomes a snackbar; a RuntimeException from saveBitmap, such as
     * one from a null drawing cache, reaches the caller.
     */
    public void screenShot() {
        try {
            saveBitmap(takeBitmapFromView(webView));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastUtils.showDefaultSnackBar(webView, "Image not saved", ToastUtils.lengthLong);
        }
    }

    public Bitmap takeBitmapFromView(View view) {
        // The drawing cache stays enabled after this call, and getDrawingCache can return null,
        // which saveBitmap then meets in compress.
        view.setDrawingCacheEnabled(true);
        return view.getDrawingCache();
    }

    public void saveBitmap(Bitmap bm) throws FileNotFoundException {

        // mkdir creates only the last folder and its result is ignored; if the folder is still
        // missing, the FileOutputStream below throws FileNotFoundException.
        final String dirPath = Environment.getExternalStorageDirectory() + "/screenShots/";
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdir();
        }
        // Names change once per second, so two shots within the same second write the same file
        // and the second replaces the first.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
        String timeStamp = simpleDateFormat.format(new Date());
        final File imageFile = new File(dirPath, timeStamp + ".png");
        FileOutputStream output = new FileOutputStream(imageFile);
        ContentResolver contentResolver = context.getContentResolver();
        try {
            // PNG is lossless, so the quality value 100 is ignored.
            bm.compress(Bitmap.CompressFormat.PNG, 100, output);
        } catch (RuntimeException e) {
            // A missing drawing cache or a failed compress leaves no open stream and no empty file.
            try { output.close(); } catch (IOException ignored) { }
            imageFile.delete();
            throw e;
        }
        try {
            // A flush or close error is only printed, and the file is still registered below.
            output.flush();
            output.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

        // Register the saved file in the media store so it shows in the gallery
        ContentValues image = new ContentValues(8);
        image.put(MediaStore.Images.ImageColumns.DESCRIPTION, "");
        image.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png");
        image.put(MediaStore.Images.ImageColumns.DESCRIPTION, "");
        long nowMillis = System.currentTimeMillis();
        // DATE_ADDED is in seconds and DATE_TAKEN in milliseconds, so the same clock value is
        // divided by 1000 for the first; 5,500 ms gives 5.
        image.put(MediaStore.Images.ImageColumns.DATE_ADDED, nowMillis
                / 1000);
        image.put(MediaStore.Images.ImageColumns.DATE_TAKEN, nowMillis);
        image.put(MediaStore.Images.ImageColumns.DATA,
                imageFile.getAbsolutePath());
        contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                image);

        // The scan runs asynchronously and its listener does nothing, so the snackbar below may
        // appear before the scan ends.
        MediaScannerConnection.scanFile(context,
                new String[]{imageFile.getPath()},
                new String[]{"image/png"},
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {

                    }
                });
        ToastUtils.showDefaultSnackBar(webView, "Image saved in gallery/screenShots ", ToastUtils.lengthLong);

    }

    /**
     * Navigation events from loadNextImg and loadPreviousImg: one method per direction for a step
     * taken, and one per direction for reaching that end of the list.
     */
    public interface VideoWebViewCalls {
        void onNextVideo();

        void onNextVideofinish();

        void onPreviousVideo();

        void onPrevioudVidoeFinish();

    }
}
