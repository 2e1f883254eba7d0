// Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare.OnekeyShare), written for this
// project: it hands the title, text and link to Android's share chooser (ACTION_SEND).
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.io.File;

import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {
    private String title, titleUrl, text, imagePath, imageUrl, url, comment, site, siteUrl;
    /** The system chooser has one look, so the theme is only recorded. */
    OnekeyShareTheme theme;

    public void setTitle(String title) { this.title = title; }

    public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }

    public void setText(String text) { this.text = text; }

    public void setImagePath(String imagePath) { this.imagePath = imagePath; }

    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }

    public void setUrl(String url) { this.url = url; }

    public void setComment(String comment) { this.comment = comment; }

    public void setSite(String site) { this.site = site; }

    public void setSiteUrl(String siteUrl) { this.siteUrl = siteUrl; }

    public void setTheme(OnekeyShareTheme theme) { this.theme = theme; }

    /**
     * Opens the share chooser, titled with the site name. The plain text is the comment, the text
     * and the link (added when the text lacks it); the HTML text also links the title, shows the
     * image (a URL, or a path of an existing file) and links the site.
     */
    public void show(Context context) {
        if (ShareSDK.getContext() == null) throw new IllegalStateException("ShareSDK.initSDK was not called");
        String link = TextUtils.isEmpty(url) ? titleUrl : url;
        String plain = (TextUtils.isEmpty(comment) ? "" : comment + "\n") + (text == null ? "" : text);
        if (!TextUtils.isEmpty(link) && !plain.contains(link)) plain = (plain + " " + link).trim();
        String image = !TextUtils.isEmpty(imageUrl) ? imageUrl
                : imagePath != null && new File(imagePath).isFile() ? "file://" + imagePath : null;
        String html = "<a href=\"" + TextUtils.htmlEncode(String.valueOf(titleUrl)) + "\">"
                + TextUtils.htmlEncode(String.valueOf(title)) + "</a><br>" + TextUtils.htmlEncode(plain)
                + (TextUtils.isEmpty(image) ? "" : "<br><img src=\"" + TextUtils.htmlEncode(image) + "\">")
                + (TextUtils.isEmpty(site) ? "" : "<br><a href=\"" + TextUtils.htmlEncode(String.valueOf(siteUrl))
                        + "\">" + TextUtils.htmlEncode(site) + "</a>");
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, plain)
                .putExtra(Intent.EXTRA_HTML_TEXT, html);
        Intent chooser = Intent.createChooser(send, TextUtils.isEmpty(site) ? title : site);
        if (!(context instanceof Activity)) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
