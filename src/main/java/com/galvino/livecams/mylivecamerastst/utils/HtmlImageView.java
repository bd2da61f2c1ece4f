/*
 * Builds small HTML pages that show one image on a black background, at three fixed sizes: 380 by
 * 300, 620 by 360 for landscape, and 105 by 75 for list items. The url is concatenated into the
 * src attribute exactly as given.
 */
package com.galvino.livecams.mylivecamerastst.utils;

import android.content.Context;

public class HtmlImageView  {

    Context context;
    public HtmlImageView(Context context){
        this.context = context;
    }

    public String getHtmlData(String url){


        // For example, a url of cam.jpg gives an image tag with src=cam.jpg, height 300 and width
        // 380.
        String img = "<img src="+url+" alt='No Video Found' " + "height=300 " + "width=380"+" align='center'/>";

        String head = "<html>" +
                "<head> " +
                " <title title='Index'></title>"+
                "</head>"+
                "<body bgcolor='#000'>";

        String end = "</body></html>";

        // Joins head, image tag and closing tags into one complete document on each call.
        return head+img+end;
    }

    public String getHtmlDataLanscape(String url){
        // Same page as getHtmlData, at the landscape size of 620 by 360.
        String img = "<img src="+url+" alt='No Video Found' " + "height=360 " + "width=620 "+" align='center'/>";
        String head = "<html>" +
                "<head> " +
                " <title title='Index'></title>"+
                "</head>"+
                "<body bgcolor='#000'>";

        String end = "</body></html>";

        return head+img+end;
    }

    public String getHtmlDataItemView(String url){


        // Same page again, at the thumbnail size of 105 by 75 used for list rows.
        String img = "<img src="+url+" alt='No Video Found' " + "height=75 " + "width=105"+" align='center'/>";

        String head = "<html>" +
                "<head> " +
                " <title title='Index'></title>"+
                "</head>"+
                "<body bgcolor='#000'>";

        String end = "</body></html>";

        return head+img+end;
    }
}
