/*
 * Lists locally stored background materials whose content still exists and lets the user delete
 * one after a confirmation dialog. onCreate loads materials for the app name passed in the intent,
 * drops entries without content, and warns with a toast if none remain. It then gives the list to
 * a BgManager, which the adapter uses in local mode. Selecting an item calls back onSelected,
 * which opens the dialog; confirming deletes the content, removes the item from filesDirRess and
 * refreshes the adapter.
 */
package org.obvivex.onlinestore.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import res.Ids;
import res.Layouts;
import res.Strings;

import manager.BgManager;

import java.util.Iterator;
import java.util.List;

import material.BgMaterial;
import material.BgMaterialLoader;

import org.obvivex.onlinestore.widget.BgListAdapter;
import org.obvivex.sysutillib.activity.FragmentActivityTemplate;

/**
 * 本地文件管理界面
 *
 */
public class OnlineBgManagerActivity extends FragmentActivityTemplate implements	BgListAdapter.OnMaterialSelectedListener {
	private BgListAdapter adapter;

	/**
	 * Holds only materials whose content existed when onCreate ran; the delete dialog also removes
	 * entries from it.
	 */
	List<BgMaterial> filesDirRess;
	private BgManager mManager;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Layouts.bgManagerActivity);

		// Null if the launching intent lacks this extra; the value goes straight to the loader.
		String appNameForPath = getIntent().getStringExtra("appNameForPath");
		listView = (ListView) findViewById(Ids.bgListView);
		adapter = new BgListAdapter(this);
		findViewById(Ids.btnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	    //从本地资源文件获取素材列表
	  	filesDirRess = BgMaterialLoader.loadMaterials(this,appNameForPath, OnlineBgStoreActivity.BgMaterialType);
	  	//过滤
	  	for(Iterator<BgMaterial> it = filesDirRess.iterator(); it.hasNext();){
	  		BgMaterial ms = it.next();
	  		if(!ms.isContentExist()){
	  			// Removing through the iterator rather than the list avoids a
	  			// ConcurrentModificationException during the loop.
	  			it.remove();
	  		}
	  	}
	  	if(filesDirRess.size() == 0) {
	  		Toast.makeText(this, Strings.emptyList, Toast.LENGTH_LONG).show();
	  	}
	  	//设置并显示
		mManager = new BgManager(this);
		mManager.setMaterials(filesDirRess);
		adapter.setOnSelectedListener(this);
		adapter.setAdapterType(BgListAdapter.BgAdapterType.LOCAL);
		adapter.setManager(mManager);
		listView.setAdapter(adapter);
	}

	@Override
	public void onSelected(BgMaterial material) {
		dialog(material);
	}
	
	protected void dialog(final BgMaterial bgMaterial) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(Strings.deleteMessage);
		builder.setTitle(Strings.deleteTitle);
		builder.setPositiveButton(Strings.deleteConfirm,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						// Existence is checked again because the content may have gone since the
						// list was built; if so, nothing is deleted or removed from the list.
						if (bgMaterial.isContentExist()) {// 删除
							bgMaterial.deleteContent();
							if (adapter != null) {
								// List.remove matches by equals and drops only the first matching
								// entry.
								filesDirRess.remove(bgMaterial);
							}
							adapter.notifyDataSetChanged();
							dialog.dismiss();
						}

					}
				});
		builder.setNegativeButton(Strings.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
}
