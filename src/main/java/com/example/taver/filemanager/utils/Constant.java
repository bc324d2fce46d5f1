/*
 * Empty holder class with no members.
 */
package com.example.taver.filemanager.utils;

public class Constant {
}
