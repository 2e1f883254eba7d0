/*
 * Drives an in-app update. checkUpdate shows a dialog with the version name, the notes and a skip
 * checkbox, and its buttons go to UpdateConfirmListener or UpdateLaterListener. Confirming opens a
 * progress dialog and starts DownloadRunnable on a new thread; that thread reports through
 * handler, an UpdateHandler, which finally calls installApk. The cancelled flag, progress value,
 * progress bar and dialog are package fields shared with these helper classes.
 */
package com.torlenor.wenba;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;

import com.torlenor.wenba.model.GlobalSettings;

import java.io.File;
import java.util.Arrays;

public class UpdateManager {
	private Context context;
	boolean cancelled = false;
	Dialog progressDialog;
	ProgressBar progressBar;
	CheckBox skipCheckBox;
	int progress;
	/**
	 * Static, so the path DownloadRunnable writes is the one installApk reads.
	 */
	static String apkPath = "";
	/**
	 * Handler's no-argument constructor binds to the creating thread's Looper, so the manager must
	 * be built on a thread that has one; the download thread's messages are then handled there.
	 */
	Handler handler = new UpdateHandler(this);
	private Dialog dialog;
	private Thread downloadThread;

	private Runnable downloadTask = new DownloadRunnable(this);

	public UpdateManager(Context context) {
		this.context = context;
	}

	public void checkUpdate() {
		showUpdateDialog();
	}

	/**
	 * Does nothing unless showUpdateDialog has run. Otherwise it stores SKIPNEXT from the checkbox
	 * and SKIPVERSION set to GlobalSettings.newVersionCode.
	 */
	public void saveSkipPreference() {
		if (skipCheckBox != null) {
			boolean skip = false;
			if (skipCheckBox.isChecked())
				skip = true;
			SharedPreferences.Editor editor = GlobalSettings.userInfoPrefs.edit();
			editor.putBoolean("SKIPNEXT", skip);
			editor.putInt("SKIPVERSION", GlobalSettings.newVersionCode);
			editor.commit();
		}
	}
	
	private void showUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.update, null);
		skipCheckBox = (CheckBox) v.findViewById(R.id.checkBoxNext);
		builder.setView(v);
		builder.setTitle(context.getResources().getString(R.string.update_title) + " - " + GlobalSettings.newVersionName);
		String message = context.getResources().getString(R.string.update_message);
		String s = context.getResources().getString(R.string.update_intro);
		builder.setMessage(
				String.valueOf(message) + "\r\n\r\n" + String.valueOf(s) + "\r\n"
						+ GlobalSettings.updateIntro);
		builder.setPositiveButton(context.getResources().getString(R.string.update_download),
				new UpdateConfirmListener(this));
		builder.setNegativeButton(context.getResources().getString(R.string.update_later),
				new UpdateLaterListener(this));
		dialog = builder.create();
		dialog.show();
	}

	/**
	 * The progress bar is assigned before startDownload, so the handler's messages find it set.
	 */
	final void showProgressDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getResources().getString(R.string.update_title));
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.progress, null);
		progressBar = (ProgressBar) v.findViewById(R.id.progress);
		builder.setView(v);
		builder.setNegativeButton(context.getResources().getString(R.string.cancel),
				new CancelDownloadListener(this));
		progressDialog = builder.create();
		progressDialog.show();
		startDownload();
	}

	private void startDownload() {
		downloadThread = new Thread(downloadTask);
		downloadThread.start();
	}

	/**
	 * Opens the system installer only when the file exists and passes the signature check;
	 * otherwise it returns silently.
	 */
	final void installApk() {
		File apkfile = new File(apkPath);
		if (!apkfile.exists()) {
			return;
		}
		if (!isSignedLikeInstalledApp(apkfile)) {
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
		context.startActivity(i);
	}

	/**
	 * Returns false when either package info or signature set is missing, when the archive's
	 * package name differs from this app's, or when the signature arrays differ in length, order
	 * or content.
	 */
	private boolean isSignedLikeInstalledApp(File apkfile) {
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo archive = pm.getPackageArchiveInfo(apkfile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || installed == null || installed.signatures == null) {
				return false;
			}
			if (!context.getPackageName().equals(archive.packageName)) {
				return false;
			}
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

}
