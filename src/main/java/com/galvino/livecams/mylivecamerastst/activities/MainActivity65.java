/*
 * Shows one fixed camera stream full width on a black page by wrapping the stream URL in an img
 * tag, building an HTML page around it, and loading that page into a WebView with JavaScript
 * turned on. When the image loads, the page script calls dismissProgress, which forwards to a page
 * object named Android.
 */
package com.galvino.livecams.mylivecamerastst.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.galvino.livecams.mylivecamerastst.R;

public class MainActivity65 extends AppCompatActivity  {


    WebView webView;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_empty);
        webView=findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A null base URL loads the generated HTML with no origin to resolve relative links
        // against; the stream URL is absolute, so it does not need one.
        webView.loadDataWithBaseURL(null, getHtmlData("http://203.0.113.10/axis-cgi/mjpg/video.cgi?resolution=320x240"), "text/html", "UTF-8", null);


    }
    private String getHtmlData(String imageUrl) {
        // The URL is concatenated into src without quotes, so it must not contain spaces or '>' or
        // the tag breaks.
        String imgTag="<img id='imgsrc' onload='dismissProgress();'  src="+imageUrl+" alt='No Video Found' class='w3-image' class='w3-image' style='width:100%; height:50' align='center'  height=300 />";

        return "<!DOCTYPE html>\n" +
                "<html><meta charset=\"UTF-8\">\n" +
                "<meta name='viewport' content='width=device-width, initial-scale=1'><head>  <title title='Index'></title></head><body bgcolor='#000'><script>\n" +
                "function dismissProgress() {\n" +
                "Android.dismissProgress(0);}\n" +
                "</script>\n"+imgTag+"</body></html>";
    }






}
