/*
 * Provides static helpers for resource lookup by name, preference storage, device identification
 * and client version checks. As a download listener it also drives the launch activity's progress
 * dialog: onFileSaved records the file and marks a download as running, onProgress moves the bar,
 * and onTaskChanged closes the dialog, clears the flag and, on success, makes the file readable
 * and opens the package installer for it.
 */
package cn.egame.terminal.sdk.tv.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import cn.egame.terminal.sdk.tv.launch.downloader.DownloadListener;
import cn.egame.terminal.sdk.tv.launch.downloader.DownloadTask;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.HashMap;

public class LaunchHelper implements DownloadListener {

	static final int RESOURCE_TYPE_ID = 0;
	static final int RESOURCE_TYPE_STRING = 1;
	static final int RESOURCE_TYPE_LAYOUT = 2;
	static final int RESOURCE_TYPE_DIMENS = 3;
	static final int RESOURCE_TYPE_DRAWABLE = 4;
	
	final EgameTvLaunchActivity activity;
	
	LaunchHelper(EgameTvLaunchActivity activity){
		this.activity = activity;
	}
	
	/**
	 * Writes one string to the private cn_egame_sdk_log preferences, using commit so the write
	 * finishes before the call returns.
	 */
	static void setSharedPreferences(Context context, String key, String value) {
		SharedPreferences sp = context.getSharedPreferences("cn_egame_sdk_log",
				Activity.MODE_PRIVATE);
		Editor ed = sp.edit();
		ed.putString(key, value);
		ed.commit();
	}
	
	static int getResourceId(final Context context, final String key, final int type) {
		String resType = null;
		switch (type) {
		case RESOURCE_TYPE_ID:
			resType = "id";
			break;
		case RESOURCE_TYPE_STRING:
			resType = "string";
			break;
		case RESOURCE_TYPE_LAYOUT:
			resType = "layout";
			break;
		case RESOURCE_TYPE_DIMENS:
			resType = "dimens";
			break;
		case RESOURCE_TYPE_DRAWABLE:
			resType = "drawable";
			break;
		}
		return context.getResources().getIdentifier(key, resType, context.getPackageName());
	}
	
	public static HashMap<String, String> getDeviceInfo(Context context) {
		HashMap<String, String> map = new HashMap<String, String>();
		// 获取设备标识
		SharedPreferences sharedPrefs = context.getSharedPreferences("OpenUDID", Context.MODE_PRIVATE);
		// The identifier is chosen once and cached under UDID: a saved value wins, then the wired
		// MAC address, then ANDROID_ID, and finally a random 64-bit hex string when ANDROID_ID is
		// empty or shorter than 15 characters.
		String udid = sharedPrefs.getString("UDID", "");
		if (TextUtils.isEmpty(udid)) {
			udid = getMacAddress(context);
			if (TextUtils.isEmpty(udid)) {
				String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
				if(TextUtils.isEmpty(android_id) || android_id.length() < 15){
					android_id = new BigInteger(64, new SecureRandom()).toString(16);
				}
				udid = android_id;
			}
			sharedPrefs.edit().putString("UDID", udid).commit();
		}
		Logger.logDebug("UUIDUtils mac address", udid);
		map.put("mac_addr", udid);
		map.put("package_name", getPackageName(context));
		map.put("model_name", Build.MODEL);
		int versionCode = 0;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getApplicationInfo().packageName, 0);
			versionCode = pi.versionCode;
		} catch (Exception e){
			versionCode = 0;
		}
		map.put("game_version", versionCode + "");
		map.put("launch_sdk_version", String.valueOf(100));
		return map;
	}
	
	static String getPackageName(Context context) {
		String packageName = "";
		try {
			packageName = context.getPackageName();
		} catch (Exception e) {
		}
		return packageName;
	}

	static String getMacAddress(Context context) {
		String macAddress = null;
		RandomAccessFile raf = null;
		try {
			// Reads the first line of the eth0 sysfs address file; if opening or reading throws,
			// the Wi-Fi MAC is used instead.
			File file = new File("/sys/class/net/eth0/address");
			raf = new RandomAccessFile(file,"r");
			macAddress = raf.readLine();
			raf.close();
		} catch (Exception e) {
			Logger.logError("UUID", e.getLocalizedMessage());
			// file not found or Permission denied
			macAddress = getWifiMacAddress(context);
		}
		
		if(!TextUtils.isEmpty(macAddress)){
			macAddress = macAddress.replace(":", "");
			// Colons are dropped and a 12-character result gets a prefix, so 00:11:22:33:44:55
			// becomes eth001122334455; results of other lengths are returned unchanged.
			if(macAddress.length()==12){
				macAddress = "eth" + macAddress;
			}
		}
		return macAddress;
	}

	static String getWifiMacAddress(Context context) {
		String macAddress = "";
		try {
			WifiManager wifi = (WifiManager)context.getSystemService(context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			macAddress = info.getMacAddress();
		} catch (Exception e) {
			macAddress = "";
			Logger.logError("UUID", e.getLocalizedMessage());
		}
		return macAddress;
	}
	
	
	public static int getVersionCode(Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo("com.egame.tv", 0);
			// Returns 0 when the client is not installed, which ClientLaunchTask treats as lower
			// than any published version.
			return pi == null ? 0 : pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
		
	}

	@Override
	public void onProgress(long downloaded, int fileSize) {
		Logger.logInfo(" 下载进行中 " + downloaded + " pro ="+fileSize);
		
		// Scales bytes to a percentage of the dialog's max of 100, with the multiplication done in
		// long; for example, 512000 of 2048000 bytes gives 25.
		activity.progressDialog.setProgress((int) (downloaded * 100 / fileSize));
	}

	@Override
	public void onTaskChanged(DownloadTask task) {
		// The dialog is closed and downloadDone is reset before the status is checked, so the next
		// More press starts a fresh download whatever the outcome.
		activity.progressDialog.dismiss();
		activity.downloadDone = true;
		// 0 表示下载成功
		if(task.status == 0){
			Logger.logInfo(" 下载完成 ");
			int result = -1;
			try {
				// Runs chmod 755 through a shell command on the saved file; a nonzero exit code or
				// a thrown exception returns before the installer is opened.
				result = Runtime.getRuntime().exec("chmod 755 " + activity.apkFile).waitFor();
				if (result != 0) {
					Logger.logInfo(" 权限修改失败 ");
					return;
				}
				Logger.logInfo(" 权限修改成功 ");
			} catch (IOException e) {
				e.printStackTrace();
				return;
			} catch (InterruptedException e) {
				e.printStackTrace();
				return;
			}
			
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(activity.apkFile),"application/vnd.android.package-archive");
			activity.context.startActivity(intent);
			return;
		}
		
		// -1 表示下载失败
		if(task.status == -1){
			Logger.logInfo(" 下载失败 ");
			return;
		}
		
		
	}

	@Override
	public void onFileSaved(File file) {
		Logger.logInfo(" 下载开始 ");
		// Marks a download as running, so DownloadHandler reuses the dialog instead of starting
		// another download.
		activity.apkFile = file;
		activity.downloadDone = false;
	}
	
}
