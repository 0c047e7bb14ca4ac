// Stand-in for the share SDK's one-key share (ShareSDK is served by no registry here): it keeps
// what it is given and hands the image on with a send intent to the platform's client app.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;

import java.io.File;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {
    private String platform;
    private String title;
    private String titleUrl;
    private String text;
    private String imagePath;
    private boolean ssoDisabled;

    public void setPlatform(String platform) { this.platform = platform; }
    /**
     * Only sets a flag that show never reads; in the share SDK this makes authorization use its
     * web page instead of the platform's client app.
     */
    public void disableSSOWhenAuthorize() { ssoDisabled = true; }
    public void setTitle(String title) { this.title = title; }
    public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }
    public void setText(String text) { this.text = text; }
    public void setImagePath(String imagePath) { this.imagePath = imagePath; }

    public void show(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/*");
        if (imagePath != null) {
            send.putExtra(Intent.EXTRA_STREAM,
                    FileProvider.getUriForFile(context, context.getPackageName(), new File(imagePath)));
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        if (title != null) send.putExtra(Intent.EXTRA_SUBJECT, title);
        if (text != null || titleUrl != null) send.putExtra(Intent.EXTRA_TEXT, (text == null ? "" : text) + (titleUrl == null ? "" : " " + titleUrl));
        Platform plat = platform == null ? null : ShareSDK.getPlatform(platform);
        Intent intent = plat != null && plat.isClientValid() ? send.setPackage(plat.getClientPackage())
                : Intent.createChooser(send, title);
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
