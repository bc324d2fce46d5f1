/*
 * Binds a list of FileInfo entries to rows that show name, icon, size and update time, each with a
 * delete button. The adapter reads the list it was given by reference, so callers that replace or
 * change that list must call notifyDataSetChanged. Rows are reused through a ViewHolder stored as
 * the view's tag. The delete button asks for confirmation, deletes the file on disk and then
 * removes the entry from the list.
 */
package com.example.taver.filemanager.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.taver.filemanager.R;
import com.example.taver.filemanager.entity.FileInfo;
import com.example.taver.filemanager.utils.Utils;

import java.io.File;
import java.util.List;

/**
 * 文件适配器
 */
public class FileListAdapter extends BaseAdapter
{
	LayoutInflater inflater;
	/**
	 * Must be set before the list view asks for a count, because getCount reads its size.
	 */
	List<FileInfo> fileInfoList;
	/**
	 * Holds the holder of the row bound last. getView sets it on each call.
	 */
	ViewHolder holder;
	public Activity activity;

	public void setFileInfoList(List<FileInfo> fileInfoList)
	{
		this.fileInfoList = fileInfoList;
	}

	public FileListAdapter(Activity context)
	{
		inflater = LayoutInflater.from(context);
		activity = context;
	}

	@Override
	public int getCount()
	{
		return fileInfoList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return fileInfoList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// A new row is inflated and its views are looked up once. A reused row gets them back from
		// its tag.
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_fileinfo, null);
			holder.title = convertView.findViewById(R.id.item_file_title);
			holder.icon = convertView.findViewById(R.id.item_file_Image);
			holder.size = convertView.findViewById(R.id.item_file_size);
			holder.updateTime = convertView.findViewById(R.id.item_file_Updatetime);
			holder.delBtn = convertView.findViewById(R.id.item_file_delBtn);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		FileInfo fileInfo = fileInfoList.get(position);
		holder.title.setText(fileInfo.name);
		holder.icon.setImageResource(fileInfo.icon);

		// The size is shown only for names that Utils.getFileType gives a non-empty type for.
		// Other names get an empty size text.
		if (Utils.getFileType(fileInfo.name).length() > 0)
		{
			holder.size.setText("" + fileInfo.size);
		}
		else
		{
			holder.size.setText("");
		}
		holder.updateTime.setText(fileInfo.updateTime);

		// A new listener is set on each bind, so a reused row's button acts on the position it was
		// last bound to.
		holder.delBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				new AlertDialog.Builder(activity).setTitle("确定要删除吗?")
						.setPositiveButton("是的", new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								// Deletes from disk, then removes the entry at the captured
								// position. notifyDataSetChanged redraws the rows so later
								// positions shift down by one. A file that could not be deleted,
								// such as a folder with files in it, stays listed.
								File file = new File(fileInfoList.get(position).path);
								if (file.delete())
								{
									fileInfoList.remove(position);
									notifyDataSetChanged();
								}
								else
								{
									Utils.showToast("删除失败");
								}
								Utils.Vibrate(activity, 100);
							}
						})
						.setNegativeButton("否", null)
						.create()
						.show();

			}
		});
		return convertView;
	}

	class ViewHolder
	{
		public TextView title;
		public ImageView icon;
		public TextView size;
		public TextView updateTime;
		public Button delBtn;
	}

}
