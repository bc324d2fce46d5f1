/*
 * Shows the entries found directly under the card root in a list. iniActivity reads the folder
 * first and then calls iniListView, because the adapter is built on fileInfos and that field must
 * already be set.
 */
package com.example.taver.filemanager;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.example.taver.filemanager.adapter.FileListAdapter;
import com.example.taver.filemanager.entity.FileInfo;
import com.example.taver.filemanager.service.FileService;
import com.example.taver.filemanager.utils.Utils;

import java.util.List;

public class MainActivity extends Activity
{
	ListView lv_fileInfo;
	FileListAdapter adapter_file;
	List<FileInfo> fileInfos;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		iniActivity();
	}

	/**
	 * 初始化ListView
	 */
	public void iniListView()
	{
		lv_fileInfo = findViewById(R.id.lv_file_list);
		adapter_file = new FileListAdapter(this);
		// The adapter keeps this same list object, not a copy.
		adapter_file.setFileInfoList(fileInfos);
		lv_fileInfo.setAdapter(adapter_file);
	}

	/**
	 * 初始化Activity
	 */
	public void iniActivity()
	{
		String basePath = Utils.getSdCardPath();
		fileInfos = FileService.getFilesFromPath(basePath);
		iniListView();
	}
}
