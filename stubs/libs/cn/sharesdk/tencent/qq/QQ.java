// Plain stand-in for ShareSDK (not served on any registry): the QQ platform (a local stand-in).
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

    public static final String NAME = "QQ";

    public QQ() {
        super(NAME);
    }
}
