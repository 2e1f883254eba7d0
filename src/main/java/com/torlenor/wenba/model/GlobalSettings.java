/*
 * Holds the app's shared state as static fields, plus helpers for URLs, action keys and startup
 * loading. initialize sets up the Universal Image Loader once. On the first call it also reads the
 * "settings" preferences into a SettingsNode and a GuideNode, then rebuilds actionNodes from a
 * JSON array stored under "actions". Each entry goes through extractHostPath, parseAction and
 * extractQuery. findActionNode later matches incoming host-paths against that list. The null
 * checks on the preference fields make later initialize calls skip reloading, and init2 reruns
 * initialize with appContext.
 */
package com.torlenor.wenba.model;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.torlenor.wenba.SlideShowView;
import com.torlenor.wenba.WenbaApplication;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GlobalSettings {
	/**
	 * signer, ContentApi and api hold the same WenbaApplication object, so the object
	 * SignedJsonRequest reaches through signer is the one the other two names reach.
	 */
	public static WenbaApplication signer = new WenbaApplication();
	public static WenbaApplication ContentApi = signer;
	public static WenbaApplication api = signer;
	public static String textAl = "";
	public static String apiToken = "";
	public static boolean locationEnabled = false;
	public static boolean isCallEnabled = true;
	public static String searchQuery = "";
	public static int countM = 0;
	public static int topicPicRadius = 40;
	public static String textF = "";
	public static String textG = "";
	public static String textH = "";
	public static int indexQ = 0;
	public static int publishState = 0;
	public static String publishHash = "";
	public static NodeList cacheNodesR = new NodeList();
	public static NodeList cacheNodesS = new NodeList();
	public static NodeList cacheNodesT = new NodeList();
	public static NodeList cacheNodesU = new NodeList();
	public static int versionCode = 0;
	public static int newVersionCode = 0;
	public static int skippedVersionCode = 0;
	public static String newVersionName = "";
	public static String updateUrl = "";
	public static String updateIntro = "";
    public static boolean isDebug = false;
    public static boolean isEnabled = true;
    public static String baseUrl = "";
    public static String sessionId = "";
    public static String deviceId = "";

    public static int currentIndex = 0;

    public static boolean isUpdating = false;
    public static String versionName = "";
    public static int screenWidth = 480;
    
    public static int maxImageWidth = 1024;
    public static int maxImageHeight = 1920;
    public static int threadCount = 4;
    public static int minSamples = 2;
    
    public static int minDimension = 600;
    public static int maxDimension = 3840;
	public static boolean isInited = false;
	public static Location location;
	public static ProgressDialog progressDialog;
	public static SlideShowView slideShow;
    public static boolean isRefreshing = false;
    public static ImageView imageView = null;
    public static Button button = null;
    public static SharedPreferences settingsPrefs; // 配置参数
    public static SettingsNode settings;
	public static UserInfo userInfo;
    public static SharedPreferences userInfoPrefs;
    private static GlobalSettings instance = null;
    public static boolean isVisible = true;
    /**
     * initialize sets this to true at its end on every call, even when its guarded loading steps
     * were skipped.
     */
    public static boolean isLoaded = false;
    public static Context appContext;
    public static File cacheDir; // 缓存目录
    /**
     * Filled by initialize from the "actions" preference and scanned in list order by
     * findActionNode, which returns the first entry that matches.
     */
    public static NodeList actionNodes = new NodeList();
    public static String deviceModel = "";
    public static String osVersion = "";
    public static String appVersion = "";
    public static String channel = "";
    public static String platform = "android";
    public static String pushToken = "";
    public static String clientId = "";
    public static int unreadCount = 0;
    public static int noticeCount = 0;
	public static NodeList guideNodes = new NodeList();
	public static NodeList historyNodes = new NodeList();
	public static int retryLimit = 6;
	public static int pageSize = 40;
	public static int selectedTab = 0;

	public static NodeList favoriteNodes = new NodeList();
	public static NodeList draftNodes = new NodeList();
	public static NodeList searchNodes = new NodeList();
	public static NodeList recentNodes = new NodeList();

	public static int[] sizes = new int[6];

	public static int lastWidth = -1;
	public static int lastHeight = -1;
	public static boolean isReady = false;
	/**
	 * Keeps 16 until the first initialize call that opens userInfoPrefs replaces it with
	 * Build.VERSION.SDK_INT of the running device.
	 */
	public static int sdkVersion = 16;
    
    public static GuideNode guide;
    public static boolean isPending = false;
    public static int pendingType = 0;
    public static String pendingText = "";
    public static int pendingId = 0;
    public static String pendingTitle = "";
    public static String pendingUrl = "";
    public static String pendingImage = "";
    public static boolean isActive = false;
    public static boolean isNotifyEnabled = true;
    public static int activeId = 0;
    public static String activeTitle = "";
    public static String activeUrl = "";
    public static int scale = 1;
    public static int offset = 0;
    public static float density = 2.0F;

    // Main screen, home and find

    // Questions, answers and comments

    // Publish

    // Articles and topics

    // Users

    // Messages, search, feedback, about us

    // Nearby and group buying

    @Override
    protected void finalize() throws Throwable {
    	// Logs each time the garbage collector finalizes an instance, then lets Object.finalize
    	// run.
    	Log.d("WenBa", "GlobalSettings finalized");
		super.finalize();
	}
	
	public static synchronized GlobalSettings getInstance() {
		return instance;
	}

    /**
     * Compares the text after the last '.' with six extensions, ignoring case, so "photo.JPG"
     * gives true. Any trailing text counts as part of the extension: "a.png?x=1" yields "png?x=1"
     * and gives false. A URL with no dot also gives false.
     */
    public static boolean isImageUrl(String url) {
        boolean result = false;
        int p = url.lastIndexOf('.');
        if (p != -1) {
        	String item = url.substring(p + 1);
        	if (item.equalsIgnoreCase("png") || 
        			item.equalsIgnoreCase("jpg") ||
        			item.equalsIgnoreCase("jpeg") ||
        			item.equalsIgnoreCase("gif") ||
        			item.equalsIgnoreCase("bmp") ||
        			item.equalsIgnoreCase("tif")) {
        		result = true;
        	}
        }
    	return result;
    }

	/**
	 * Copies ten profile fields one by one into the existing userInfo object instead of replacing
	 * it, so every reference to that object sees the new values. userInfo must already be
	 * non-null, and fields of data that are not listed here are left unchanged.
	 */
	public static void updateUserInfo(UserInfo data) {
		userInfo.agree_count = data.agree_count;
		userInfo.user_avatar = data.user_avatar;
		userInfo.fans_count = data.fans_count;
		userInfo.friend_count = data.friend_count;
		userInfo.reputation = data.reputation;
		userInfo.signature = data.signature;
		userInfo.thanks_count = data.thanks_count;
		userInfo.topic_focus_count = data.topic_focus_count;
		userInfo.user_name = data.user_name;
		userInfo.uid = data.uid;
	}

	public static String extractHostPath(String url) {
		int p = url.indexOf("//");
		if (p < 0) {
			// 尝试直接查找
			p = 0;
		} else {
			p += 2;
		}
		int q = url.indexOf("?");
		if (q < 0) {
			q = url.length();
		}
		return url.substring(p, q);
	}

	public static String extractBaseUrl(String url) {
    	int p = url.indexOf("//");
    	if (p < 0) {
    		// 尝试直接查找
    		p = 0;
    	} else {
    		p += 2;
    	}
    	int q = url.indexOf("/", p);
    	if (q < 0) {
    		q = url.length();
    	} else {
    		q += 1;
    	}
    	return url.substring(0, q);
	}

	public static String extractDomain(String url) {
		String result = new String(url);
		// 去除协议头，例如http://、https://、ftp://
		int pos = result.indexOf("://");
		if (pos != -1) {
			result = result.substring(pos + 3);
		}
		// 以第一个/作为截断点
		pos = result.indexOf('/');
		if (pos != -1) {
			result = result.substring(0, pos);
		}
        // 去除开头的www.
		result = result.replaceFirst("^www.*?\\.", "");
		return result;
	}

	/**
	 * Returns the query with its leading '?', e.g. "?x=1" for "a.com/b?x=1", or "" when there is
	 * none. initialize uses a non-empty result to mark an action as needing parameters.
	 */
	public static String extractQuery(String url) {
		int q = url.indexOf("?");
		if (q > -1) {
			return url.substring(q);
		} else {
			return "";
		}
	}

	/**
	 * Maps 18 known keys to ActionType without regard to case, e.g. "goto_app_user" maps to
	 * GOTO_APP_USER. Any other string gives ACTION_NONE, so callers can test for that value
	 * instead of handling an error.
	 */
	public static ActionType parseAction(String actionKey) {
		ActionType result = ActionType.ACTION_NONE;
		if (actionKey.equalsIgnoreCase("GOTO_APP_LOGIN")) {
			result = ActionType.GOTO_APP_LOGIN;
		} else if (actionKey.equalsIgnoreCase("GOTO_APP_REGISTER")) {
			result = ActionType.GOTO_APP_REGISTER;
		} else if (actionKey.equalsIgnoreCase("GOTO_APP_QUESTION")) {
			result = ActionType.GOTO_APP_QUESTION;
		} else if (actionKey.equalsIgnoreCase("GOTO_APP_ARTICLE")) {
			result = ActionType.GOTO_APP_ARTICLE;
		} else if (actionKey.equalsIgnoreCase("GOTO_APP_ANSWER")) {
			result = ActionType.GOTO_APP_ANSWER;
		} else if (actionKey.equalsIgnoreCase("GOTO_APP_TOPIC")) {
			result = ActionType.GOTO_APP_TOPIC;
		} else if (actionKey.equalsIgnoreCase("GOTO_APP_USER")) {
			result = ActionType.GOTO_APP_USER;
		} else if (actionKey.equalsIgnoreCase("GOTO_APP_FOODLIST")) {
			result = ActionType.GOTO_APP_FOODLIST;
		} else if (actionKey.equalsIgnoreCase("GOTO_APP_HOUSELIST")) {
			result = ActionType.GOTO_APP_HOUSELIST;
		} else if (actionKey.equalsIgnoreCase("GOTO_APP_JOBLIST")) {
			result = ActionType.GOTO_APP_JOBLIST;
		} else if (actionKey.equalsIgnoreCase("GOTO_APP_FLYERLIST")) {
			result = ActionType.GOTO_APP_FLYERLIST;
		} else if (actionKey.equalsIgnoreCase("GOTO_APP_EVENTSLIST")) {
			result = ActionType.GOTO_APP_EVENTSLIST;
		} else if (actionKey.equalsIgnoreCase("GOTO_APP_COUPONLIST")) {
			result = ActionType.GOTO_APP_COUPONLIST;
		} else if (actionKey.equalsIgnoreCase("GOTO_APP_MYORDERLIST")) {
			result = ActionType.GOTO_APP_MYORDERLIST;
		} else if (actionKey.equalsIgnoreCase("GOTO_APP_MYCOUPONLIST")) {
			result = ActionType.GOTO_APP_MYCOUPONLIST;
		} else if (actionKey.equalsIgnoreCase("ACTION_APP_LOGOUT")) {
			result = ActionType.ACTION_APP_LOGOUT;
		} else if (actionKey.equalsIgnoreCase("ACTION_APP_SHARE")) {
			result = ActionType.ACTION_APP_SHARE;
		} else if (actionKey.equalsIgnoreCase("ACTION_APP_CLOSE")) {
			result = ActionType.ACTION_APP_CLOSE;
		}
		return result;
	}

	/**
	 * Matches against hosts built by extractHostPath, so url should be a scheme-less, query-less
	 * host-path. For each node the exact string is tried first. If url ends in '/', the form
	 * without that slash is tried next, so "a.com/b/" finds a node with host "a.com/b". The first
	 * node matching either form wins, and the method returns null when none matches or the list is
	 * empty.
	 */
	public static ActionNode findActionNode(String url) {
		ActionNode result = null;
	    String hostPath = url;
        String host1 = null;
        if (hostPath.endsWith("/")) {
            host1 = hostPath.substring(0, hostPath.length() - 1);
        } else {
            host1 = hostPath;
        }
        for (int i = 0; i < actionNodes.size(); i++) {
			if (((ActionNode) actionNodes.get(i)).host.equalsIgnoreCase(hostPath)) {
				result = (ActionNode) actionNodes.get(i);
				break;
			}
            String host2 = null;
            if (host1.equalsIgnoreCase(hostPath)) {
                // host1与hostPath相同时无需再比较一次
                continue;
            }
            host2 = ((ActionNode) actionNodes.get(i)).host;
            if (host2.equalsIgnoreCase(host1)) {
				result = (ActionNode) actionNodes.get(i);
            	break;
            }
		}
		return result;
	}

	/**
	 * Depends on appContext having been assigned before it is called, because initialize passes
	 * the context on to the image loader and to getSharedPreferences.
	 */
	public static void init2() {
		initialize(GlobalSettings.appContext);
	}
	
    /**
     * Safe to call more than once: each of its three loading steps has its own guard, so only the
     * first call does the work of each step. Later calls only log and set isLoaded again.
     */
    public static void initialize(Context context) {
    	Log.d("WenBa", "GlobalSettings init");
    	// Configures the global ImageLoader only when it has not been initialized yet. It uses a 2
    	// MB LRU memory cache and an unlimited disk cache in the app's cache directory, with three
    	// worker threads taking tasks in FIFO order.
    	if (ImageLoader.getInstance() == null || !ImageLoader.getInstance().isInited()) {
	    	File cacheDir = StorageUtils.getCacheDirectory(context);
	        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
	                .memoryCacheExtraOptions(480, 800)
	                .diskCacheExtraOptions(480, 800, null)
	                .taskExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
	                .taskExecutorForCachedImages(AsyncTask.THREAD_POOL_EXECUTOR)
	                .threadPoolSize(3)
	                .threadPriority(Thread.NORM_PRIORITY - 2)
	                .tasksProcessingOrder(QueueProcessingType.FIFO)
	                .denyCacheImageMultipleSizesInMemory()
	                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
	                .memoryCacheSize(2 * 1024 * 1024)
	                .memoryCacheSizePercentage(13)
	                .diskCache(new UnlimitedDiskCache(cacheDir))
	                .diskCacheSize(50 * 1024 * 1024)
	                .diskCacheFileCount(200)
	                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
	                .imageDownloader(new BaseImageDownloader(context))
	                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
	                .writeDebugLogs()
	                .build();
	        // Initialize ImageLoader with configuration
	        ImageLoader.getInstance().init(config);
    	}
		// settingsPrefs doubles as the loaded flag. Once it is set, settings, guide and
		// actionNodes are not read again, so preference changes made later reach them only if the
		// field is reset to null.
		if (settingsPrefs == null) {
			settingsPrefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);

			settings = new SettingsNode();
			guide = new GuideNode();
			settings.AndroidVersion = settingsPrefs.getString("AndroidVersion", "");
			settings.APIVersion = settingsPrefs.getString("APIVersion", "");
			settings.isOpenPay = settingsPrefs.getInt("isOpenPay", 0);
			settings.iOSVersion = settingsPrefs.getString("iOSVersion", "");
			settings.isShowGuide = settingsPrefs.getInt("isShowGuide", 0);
			guide.image = settingsPrefs.getString("image", "");
			guide.url = settingsPrefs.getString("url", "");

			// A missing "actions" key falls back to "[]", which leaves actionNodes empty after the
			// clear.
			String remotes = settingsPrefs.getString("actions", "[]");
			try {
				JSONArray jsonarray = new JSONArray(remotes);
				JSONObject act;
				actionNodes.clear();
				for (int i = 0; i < jsonarray.length(); i++) {
					act = (JSONObject) jsonarray.get(i);
					ActionNode node = new ActionNode(act);
					// Each node's lookup key, action type and parameter flag are derived from its
					// actionURL and actionKEY here, so findActionNode never has to parse URLs.
					node.host = GlobalSettings.extractHostPath(node.actionURL);
					node.action = GlobalSettings.parseAction(node.actionKEY);
					String query = GlobalSettings.extractQuery(node.actionURL);
					if (query != "") {
						node.isRequireParam = true;
					}
					actionNodes.append(node);
				}
			} catch (JSONException e) {
				
			}
		}
    	// Opening userInfoPrefs and recording sdkVersion share this one-time guard.
    	if (userInfoPrefs == null) {
            userInfoPrefs = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
			sdkVersion = Build.VERSION.SDK_INT;
    	}
    	isLoaded = true;
    }
}
