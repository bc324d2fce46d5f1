/*
 * Plain record of one listed file's display data and size.
 */
package com.example.taver.filemanager.entity;

public class FileInfo implements Comparable<FileInfo> {
    public int icon;
    public String name;
    public String size;
    public String updateTime;
    public String createTime;
    public String path;
    public boolean isDir;
    public long length;

    public FileInfo() {
    }

    @Override
    public int compareTo(FileInfo o) {
        // Arguments are swapped, so sorting puts larger lengths first.
        return Long.compare(o.length, length);
    }
}
