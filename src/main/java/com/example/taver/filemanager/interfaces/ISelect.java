/*
 * Callback interface with one method that receives an integer position.
 */
package com.example.taver.filemanager.interfaces;

public interface ISelect {
     void selectHanle(int position);
}
