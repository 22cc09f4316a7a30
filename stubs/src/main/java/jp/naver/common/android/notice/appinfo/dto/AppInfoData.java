package jp.naver.common.android.notice.appinfo.dto;

import java.util.Map;

/**
 * Stand-in for the notice service's app info: version, market links and extra settings.
 */
public class AppInfoData {

    public String version;
    public int versionCode;
    public String marketAppLink;
    public String marketBrowserLink;
    public String marketShortUrl;
    public Map<String, String> extras;

    public Map<String, String> getExtras() {
        return extras;
    }
}
