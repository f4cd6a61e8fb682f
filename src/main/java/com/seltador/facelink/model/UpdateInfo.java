/*
 * Holds the result of an update check: five int flags that start at 0, plus the version code and
 * name, download url, md5, size and change text.
 */
package com.seltador.facelink.model;

public class UpdateInfo {
    /** 1:有新版本 0:无更新 */
    public int hasUpdate = 0;
    /** 1:设置静默下载更新 0:非静默下载 */
    public int isSilent = 0;
    /** 1:强制更新 */
    public int isForce = 0;
    /** 1:提示用户下载完毕自动安装 */
    public int isAutoInstall = 0;
    /** 1:支持忽略本次升级 */
    public int isIgnorable = 0;
    public int versionCode;
    public String versionName;
    public String url;
    public String md5;
    public String size;
    public String updateContent;
}
