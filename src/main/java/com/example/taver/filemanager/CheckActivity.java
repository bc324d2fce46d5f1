/*
 * Lists files from the card root and runs whole-card scans that keep only some kinds of file.
 * Every list it shows comes from InfoCache: a scan or a folder change puts a new list there, then
 * the adapter is pointed at it and told to redraw. currentUrl tracks the folder on screen. Tapping
 * a folder extends it and the back key trims it, until at the root two presses within 2000 ms
 * close the screen. Scans run on a worker thread behind a progress dialog and hand their result to
 * the UI thread.
 */
package com.example.taver.filemanager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.example.taver.filemanager.adapter.FileListAdapter;
import com.example.taver.filemanager.entity.FileInfo;
import com.example.taver.filemanager.service.FileService;
import com.example.taver.filemanager.utils.InfoCache;
import com.example.taver.filemanager.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CheckActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener
{
	ListView lv_fileInfo;

	FileListAdapter adapter_file;

	/**
	 * Set on each back press to true only when currentUrl equals the card root. It is static, so
	 * every instance of this screen shares it.
	 */
	static boolean DirState;

	/**
	 * Static, so every instance of this screen shares it. onItemClick extends it and onBackPressed
	 * shortens it.
	 */
	static String currentUrl;

	List<String> deleteList;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check);
		iniCheckActivity();
	}

	/**
	 * 初始化界面
	 */
	public void iniCheckActivity()
	{
		iniButtons();
		ifNoFilesText = findViewById(R.id.txt_ifNoFiles);
		// Starts at the card root, which onBackPressed treats as the top level.
		currentUrl = Utils.getSdCardPath();
		deleteList = new ArrayList<String>();
		lv_fileInfo = findViewById(R.id.lv_check_fileInfoList);
		adapter_file = new FileListAdapter(this);
		// The first list is what InfoCache already holds, which the welcome screen fills with the
		// card root's entries.
		adapter_file.setFileInfoList(InfoCache.getFileInfos());
		lv_fileInfo.setAdapter(adapter_file);
		lv_fileInfo.setOnItemClickListener(this);
	}

	public void iniButtons()
	{
		Button packageButton = findViewById(R.id.check_btn_package);
		packageButton.setOnClickListener(this);

		Button mediaButton = findViewById(R.id.check_btn_media);
		mediaButton.setOnClickListener(this);

		Button wasteButton = findViewById(R.id.check_btn_waste);
		wasteButton.setOnClickListener(this);

		Button tryButton = findViewById(R.id.check_btn_try);
		tryButton.setOnClickListener(this);
	}

	/**
	 * 按两次退出的效果,提示用户再次按返回键退出，以及返回上一个目录的效果
	 */
	long currentTime = 0;

	@Override
	public void onBackPressed()
	{
		if (currentUrl.equals(Utils.getSdCardPath()))
		{
			DirState = true;
		}
		else
		{
			DirState = false;
		}

		if (DirState)
		{
			// Example: presses at 10000 ms and 11500 ms are 1500 ms apart, so the second one
			// finishes the screen. A gap of 2500 ms only shows the hint again and restarts the
			// window. currentTime starts at 0, so the first press shows the hint.
			if (System.currentTimeMillis() - currentTime > 2000)
			{
				// 大于2000ms，不退出程序
				Utils.showToast("再按一次退出程序");
				currentTime = System.currentTimeMillis();
			}
			else
			{
				DirState = false;
				this.finish();
			}
		}
		else
		{
			// Drops the last path segment, so a/b/c becomes a/b. The list is reloaded from that
			// folder rather than from any saved history.
			currentUrl = currentUrl.substring(0, currentUrl.lastIndexOf("/"));
			InfoCache.setFileInfos(FileService.getFilesFromPath(currentUrl));
			adapter_file.setFileInfoList(InfoCache.getFileInfos());
			adapter_file.notifyDataSetChanged();
		}
		Utils.showLog(DirState + "------back");
	}

	TextView ifNoFilesText;

	@Override
	public void onClick(final View v)
	{
		// The scan walks the whole card, so it runs on its own thread. The dialog takes every tap
		// and back press until the list shows the result.
		final ProgressDialog scanDialog = ProgressDialog.show(this, null, "正在扫描...");
		new Thread()
		{
			@Override
			public void run()
			{
				// Four separate id checks, where only the tapped button's id matches. Each match
				// vibrates and then runs its scan.
				if (v.getId() == R.id.check_btn_package)
				{
					Utils.Vibrate(CheckActivity.this, 100);
					getApkFile();
				}
				if (v.getId() == R.id.check_btn_media)
				{
					Utils.Vibrate(CheckActivity.this, 100);
					getMediaFile();
				}
				if (v.getId() == R.id.check_btn_waste)
				{
					Utils.Vibrate(CheckActivity.this, 100);
					getWasteFile();
				}
				if (v.getId() == R.id.check_btn_try)
				{
					Utils.Vibrate(CheckActivity.this, 100);
					haveTry();
				}
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						// This block runs back on the UI thread, because the adapter and views may
						// only be touched there. The adapter takes the new list object that the
						// scan left in InfoCache.
						adapter_file.setFileInfoList(InfoCache.getFileInfos());
						adapter_file.notifyDataSetChanged();

						// An empty result shows the no-files text in place of the list.
						if (InfoCache.getFileInfos().size() == 0)
						{
							ifNoFilesText.setVisibility(View.VISIBLE);
						}
						else
						{
							ifNoFilesText.setVisibility(View.INVISIBLE);
						}
						scanDialog.dismiss();
					}
				});
			}
		}.start();
	}

	/**
	 * 获取媒体文件
	 */
	public void getMediaFile()
	{
		getAllFile();
		// getAllFile runs first, so the extension filter works on a fresh full scan rather than on
		// the list on screen.
		String[] strs = {"avi", "mov", "wav", "mid", "mpeg", "mp3", "mp4"};
		FileService.getCustomFile(strs);
	}

	/**
	 * 获取垃圾文件
	 */
	public void getWasteFile()
	{
		getAllFile();
		String[] strs = {"tmp", "_mp", "gid", "chk", "old", "dmp", "bak", "hlp", "temp", "internet"};
		FileService.getCustomFile(strs);
	}

	/**
	 * 获取安装包文件
	 */
	public void getApkFile()
	{
		getAllFile();
		String[] strs = {"apk", "rar", "zip"};
		FileService.getCustomFile(strs);
	}

	/**
	 * 对所有文件排序，随机选出最多十个文件
	 */
	public void haveTry()
	{
		// getAllFile runs first, then the result is sorted so the picks come out in sorted order.
		getAllFile();
		Collections.sort(InfoCache.getFileInfos());
		List<FileInfo> tmpFileList = new ArrayList<FileInfo>();
		int count = 0;
		for (int i = 0; i < InfoCache.getFileInfos().size(); i++)
		{
			// Each entry is kept with a chance of 1/3, because (int)(Math.random()*3) is 0, 1 or 2
			// and only 1 counts. The loop stops at the tenth pick. With 30 files about 10 picks
			// are expected, so fewer than ten can come back, and an empty scan gives an empty
			// list.
			if ((int) (Math.random() * 3) == 1)
			{
				count++;
				tmpFileList.add(InfoCache.getFileInfos().get(i));
			}
			if (count == 10)
			{
				break;
			}
		}
		// The full list is cleared before the picks are swapped in. tmpFileList holds its own
		// references, so clearing leaves the picks intact.
		InfoCache.getFileInfos().clear();
		InfoCache.setFileInfos(tmpFileList);
	}

	/**
	 * 获取全盘符文件
	 */
	public void getAllFile()
	{
		// A new list, so the scan leaves alone the one that the list view shows until it is done.
		InfoCache.setFileInfos(new ArrayList<FileInfo>());
		FileService.getAllFileInfo(Utils.getSdCardPath());
	}

	/**
	 * listView的响应
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// A folder opens in place. Anything else is handed to Utils.openFile.
		if (InfoCache.getFileInfos().get(position).isDir)
		{
			// currentUrl is extended with the entry's name, while the listing is read from the
			// entry's own path. The entry is read before setFileInfos replaces the list.
			currentUrl = currentUrl + "/" + InfoCache.getFileInfos().get(position).name;
			Utils.showLog("" + DirState);
			InfoCache.setFileInfos(FileService.getFilesFromPath(InfoCache.getFileInfos().get(position).path));
			adapter_file.setFileInfoList(InfoCache.getFileInfos());
			adapter_file.notifyDataSetChanged();
		}
		else
		{
			Utils.openFile(this, new File(InfoCache.getFileInfos().get(position).path));
		}
	}
}
