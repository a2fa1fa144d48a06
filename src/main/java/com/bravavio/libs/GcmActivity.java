/*
 * Hosts a title-less activity that shows one of two dialogs built from the "json" extra, picked by
 * the "task" extra (0 or 1). It finishes itself when that dialog's callback runs or when the
 * activity is paused.
 */
package com.bravavio.libs;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

public class GcmActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		Runnable task = new Runnable(){
			@Override
			public void run() {
				finish();
			}};
		
		if(getIntent().getIntExtra("task", 0)==0){
			GcmPDialog dialog = new GcmPDialog(this,task);
			dialog.show(getIntent().getStringExtra("json"));
		}
		if(getIntent().getIntExtra("task", 0)==1){
			GcmNDialog dialog = new GcmNDialog(this,task);
			dialog.show(getIntent().getStringExtra("json"));
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		finish();
	}
}
