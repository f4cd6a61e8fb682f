// Replacement of the update library ezy.boost.update (not served here): only the members this app calls.
package ezy.boost.update;

/**
 * What the update server offers, as the parser fills it in. isSilent downloads without asking,
 * isForce offers no way to put the update off, isIgnorable lets the user skip this version.
 */
public class UpdateInfo {

    public boolean hasUpdate;
    public boolean isSilent;
    public boolean isForce;
    public boolean isAutoInstall;
    public boolean isIgnorable;
    public int versionCode;
    public String versionName;
    public String updateContent;
    public String url;
    public String md5;
    public String size;
}
