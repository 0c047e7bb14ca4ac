// Stand-in for the share SDK (ShareSDK is served by no registry here): the Twitter platform.
package cn.sharesdk.twitter;

import cn.sharesdk.framework.Platform;

public class Twitter extends Platform {
    public static final String NAME = "Twitter";

    public Twitter() {
        super(NAME, "com.twitter.android");
    }
}
