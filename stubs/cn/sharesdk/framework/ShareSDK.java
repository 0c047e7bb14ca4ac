// Stand-in for the share SDK (ShareSDK is served by no registry here): the platforms by name.
package cn.sharesdk.framework;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

    public static Platform getPlatform(String name) {
        switch (name) {
            case Wechat.NAME: return new Wechat();
            case WechatMoments.NAME: return new WechatMoments();
            case SinaWeibo.NAME: return new SinaWeibo();
            case Facebook.NAME: return new Facebook();
            case Twitter.NAME: return new Twitter();
            case QQ.NAME: return new QQ();
            case QZone.NAME: return new QZone();
            default: return null;
        }
    }
}
