/*
 * Splash screen that sets up Utils and the root file list, then opens CheckActivity. A Timer makes
 * the jump after 3000 ms. A left fling swaps in a timer that jumps after 50 ms, and a right fling
 * does nothing. Touches reach the fling check through a GestureDetector that onTouchEvent feeds.
 */
package com.example.taver.filemanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Window;

import com.example.taver.filemanager.service.FileService;
import com.example.taver.filemanager.utils.InfoCache;
import com.example.taver.filemanager.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends Activity
{
	private GestureDetector gestureDetector;

	Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		iniWelcomeActivity();
		Utils.showLog("Welcome被初始化 ");
		gestureDetector = new GestureDetector(this, onGestureListener);
	}

	public void shutDownApp()
	{
		this.finish();
	}

	public void iniWelcomeActivity()
	{
		// iniUtil runs first, before Utils is asked for the card path.
		Utils.iniUtil(this);
		String basePath = Utils.getSdCardPath();
		// Fills InfoCache with the root listing that CheckActivity shows first.
		InfoCache.setFileInfos(FileService.getFilesFromPath(basePath));
		timer = new Timer();
		// Opens CheckActivity after 3000 ms. A left fling replaces this timer with one that makes the
		// same jump after 50 ms.
		timer.schedule(new GotoCheckActivity(), 3000);
	}

	@Override
	protected void onDestroy()
	{
		// Stops a pending jump, so a closed splash does not open CheckActivity later.
		timer.cancel();
		super.onDestroy();
	}

	/**
	 * 这段是检测滑动进入主界面的代码
	 */
	final int RIGHT = 0;

	final int LEFT = 1;

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		return gestureDetector.onTouchEvent(event);
	}

	private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener()
	{
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
		{
			// The sign of the horizontal travel picks the direction, and zero travel does nothing.
			// The method returns true in every case.
			float x = e2.getX() - e1.getX();
			/* 往右 */
			if (x > 0)
			{
				doResult(RIGHT);
			}
			/* 往左 */
			else if (x < 0)
			{
				doResult(LEFT);
			}
			return true;
		}
	};

	public void doResult(int action)
	{
		switch (action)
		{
			case LEFT:
				System.out.println("touchTo left");
				// The 3000 ms timer is cancelled first. A cancelled Timer can take no new tasks,
				// so a new one is made.
				timer.cancel();
				timer = new Timer();
				timer.schedule(new GotoCheckActivity(), 50);
				break;
			case RIGHT:
				System.out.println("touchTo right");
				break;
		}
	}

	/**
	 * 检查的界面跳转类
	 */
	class GotoCheckActivity extends TimerTask
	{

		@Override
		public void run()
		{
			// Runs on the Timer's own thread, and startActivity is called from there.
			Intent intent = new Intent();
			intent.setClass(WelcomeActivity.this, CheckActivity.class);
			startActivity(intent);
		}
	}
}
