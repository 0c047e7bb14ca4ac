// Stand-in for the share SDK (ShareSDK is served by no registry here): the Facebook platform.
package cn.sharesdk.facebook;

import cn.sharesdk.framework.Platform;

public class Facebook extends Platform {
    public static final String NAME = "Facebook";

    public Facebook() {
        super(NAME, "com.facebook.katana");
    }
}
