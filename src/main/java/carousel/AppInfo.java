package carousel;

/**
 * One app of the update list (update.json): this game or a promoted app.
 */
public final class AppInfo {

	public int appId;
	public String packageName;
	public int versionCode;
	public String name;
	public String description;
	public String iconUrl;
	public String bannerUrl;
	public String posterUrl;
	// only apps whose mode is the UpdateManager's update mode get an icon
	public int mode;
	// 0: splash poster only, 1: level popup only, 2: both
	public int posterStatus;
	public String marketUrl;
	public String downloadUrl;
	// 0: download the APK, 1: open the market when it is installed
	public int installType;
	// seconds the icon stays in the carousel
	public float duration;
}
