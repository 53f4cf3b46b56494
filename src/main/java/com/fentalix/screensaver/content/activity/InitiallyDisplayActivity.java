package com.fentalix.screensaver.content.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.fentalix.screensaver.lists.mian.QuitDialog;

/**
 * "singleversion"的主界面：从第一个本地资源包开始显示，返回键问是退出还是去看更多锁屏
 */
public class InitiallyDisplayActivity extends LocalResourceDisplay {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// LocalResourceDisplay从"press_id"取位置
		getIntent().putExtra("press_id", 0);
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new QuitDialog(this, "退出", "确定要退出吗?", "确定", "更多锁屏",
					new InitialDialogListener(this));
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
