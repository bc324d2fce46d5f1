/*
 * Static holder for the one FileInfo list that FileService appends to and replaces; it stays null
 * until set.
 */
package com.example.taver.filemanager.utils;

import com.example.taver.filemanager.entity.FileInfo;

import java.util.List;

public class InfoCache {
    public static List<FileInfo> fileInfos;

    public static List<FileInfo> getFileInfos() {
        return fileInfos;
    }

    public static void setFileInfos(List<FileInfo> fileInfos) {
        InfoCache.fileInfos = fileInfos;
    }
}
