// Plain stand-in for ShareSDK (not served on any registry): the local stand-in account of one
// platform, with a stable user id, name and icon derived from the platform name.
package cn.sharesdk.framework;

public class PlatformDb {

    private final String platformName;

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    public String getUserId() {
        return "local_" + platformName.toLowerCase();
    }

    public String getUserName() {
        return platformName + "用户";
    }

    public String getUserIcon() {
        return "https://oss.circlehub.example/static/" + platformName.toLowerCase() + ".png";
    }

    public String getPlatformNname() {
        return platformName;
    }
}
