/*
 * Builds FileInfo lists from the file system in two ways. getFilesFromPath lists one directory's
 * direct children, folders included, into a fresh list. getAllFileInfo walks the tree recursively
 * and appends only regular files to the shared InfoCache list, so that list must be set first and
 * entries pile up across calls. getCustomFile then replaces the shared list with a copy filtered
 * by extension.
 */
package com.example.taver.filemanager.service;

import com.example.taver.filemanager.R;
import com.example.taver.filemanager.entity.FileInfo;
import com.example.taver.filemanager.utils.InfoCache;
import com.example.taver.filemanager.utils.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FileService {
    public static List<FileInfo> getFilesFromPath(String path) {
        File baseFile = new File(path);
        List<FileInfo> infoList = new ArrayList<>();
        // A missing path yields an empty list rather than an error.
        if (baseFile.exists() == true) {
            File files[] = baseFile.listFiles();
            // listFiles returns null for a non-directory or an I/O failure.
            if (files != null && files.length > 0) {
                for (File item : files
                ) {
                    FileInfo info = new FileInfo();
                    info.name = item.getName();
                    Date date = new Date(item.lastModified());
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                    String tmpDate = sdf.format(date);
                    // Keeps only the yyyy-MM-dd part before the first space, so the 12-hour time
                    // is dropped.
                    info.updateTime = tmpDate.substring(0, tmpDate.indexOf(" "));
                    info.path = item.getPath();
                    // Entries that are neither directory nor file are still added, with icon 0 and
                    // null size.
                    if (item.isDirectory()) {
                        info.icon = R.drawable.director;
                        info.size = "";
                        info.isDir = true;
                    } else if (item.isFile()) {
                        info.icon = Utils.getDrawableIcon(Utils.getFileType(item.getName()));
                        // length stays 0 here, so compareTo treats all these entries as equal.
                        info.size = Utils.getSize(item.length());
                        info.isDir = false;
                    }
                    infoList.add(info);
                }
            }
        }
        return infoList;
    }

    public static List<FileInfo> getAllFileInfo(String path) {
        List<FileInfo> fileInfos = InfoCache.getFileInfos();
        File file = new File(path);
        if (file.exists() == true) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (File item : files
                ) {
                    if (item.isDirectory()) {
                        // The return value is ignored because the recursive call adds to the same
                        // shared list.
                        getAllFileInfo(item.getPath());
                    } else if (item.isFile()) {
                        FileInfo info = new FileInfo();
                        info.name = item.getName();
                        Date date = new Date(item.lastModified());
                        // Unlike getFilesFromPath, the full 24-hour timestamp is kept.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
                        info.updateTime = sdf.format(date);
                        info.icon = Utils.getDrawableIcon(Utils.getFileType(item.getName()));
                        info.size = Utils.getSize(item.length());
                        info.length = item.length();
                        info.path = item.getPath();
                        info.isDir = false;
                        fileInfos.add(info);
                    }
                }
            }
        }
        return fileInfos;
    }

    public static void sortFileInfoList() {

    }

    public static void getCustomFile(String[] type) {
        List<FileInfo> tmpFileInfo = new ArrayList<>();
        for (FileInfo item
                : InfoCache.getFileInfos()
        ) {
            for (int i = 0; i < type.length; i++) {
                // Extensions are lowercased but type entries are not, so types must be lowercase;
                // an item matching two equal entries is added twice.
                if (Utils.getFileType(item.name).toLowerCase().equals(type[i])) {
                    tmpFileInfo.add(item);
                }
            }
        }
        // Clearing the old list does not touch tmpFileInfo, which already holds the matched items.
        InfoCache.getFileInfos().clear();
        InfoCache.setFileInfos(tmpFileInfo);
    }
}
