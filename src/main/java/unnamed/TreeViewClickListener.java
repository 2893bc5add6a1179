/*
 * Opens the tree view screen for a result. Request code 1234 lets the settings activity pick out
 * that reply in its result callback.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import voice.audio.call.music.record.SettingActivity;
import voice.audio.call.music.record.treeview.TreeViewActivity;

public final class TreeViewClickListener implements View.OnClickListener {

	private SettingActivity activity;
	
	public TreeViewClickListener(SettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(activity, TreeViewActivity.class);
		activity.startActivityForResult(intent, 1234);
	}

}
