/*
 * Handles the row's menu icon. In selection mode it toggles the item's selected flag, as a row tap
 * does; otherwise it builds and shows ListFileActivity's options dialog for the file at the
 * captured position. The dialog's option listeners receive only the activity, so the file reaches
 * them through the activity's optionsFilePath. hideMenus runs after either branch.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.misoundrecorder.RecorderService;

import voice.audio.call.music.record.ListFileActivity;
import voice.audio.call.music.record.MainActivity;
import voice.audio.call.music.record.R;
import android.view.Window;
import android.graphics.Color;

final class RowMenuClickListener implements View.OnClickListener {
    private FileListAdapter adapter;
    private int position;

    RowMenuClickListener(FileListAdapter fileListAdapter, int i) {
        this.adapter = fileListAdapter;
        this.position = i;
    }

    public final void onClick(View view) {
        if (this.adapter.selectionMode) {
            FileListAdapter.fileItems.get(this.position).selected = !FileListAdapter.fileItems.get(this.position).selected;
            this.adapter.notifyDataSetChanged();
        } else {
            ListFileActivity listFileActivity = (ListFileActivity) this.adapter.activity;
            int i = this.position;
            // A new dialog is built only when none exists or the previous one has closed, so
            // tapping again while it is showing opens nothing more.
            if (listFileActivity.extraDialog == null || !listFileActivity.extraDialog.isShowing()) {
                listFileActivity.extraDialog = new Dialog(listFileActivity);
                // The title feature must be requested before setContentView, and the transparent
                // window background lets the layout's own background show through.
                listFileActivity.extraDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                listFileActivity.extraDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                listFileActivity.extraDialog.setContentView(R.layout.dialog_list_item_long_click);
                // Puts MainActivity.dialogBannerAd into the dialog's ad container.
                MainActivity.attachAdView((LinearLayout) listFileActivity.extraDialog.findViewById(R.id.ll_ads_container_common), MainActivity.dialogBannerAd);
                TextView textView = (TextView) listFileActivity.extraDialog.findViewById(R.id.dialog_title);
                LinearLayout linearLayout = (LinearLayout) listFileActivity.extraDialog.findViewById(R.id.dialog_rename);
                LinearLayout linearLayout2 = (LinearLayout) listFileActivity.extraDialog.findViewById(R.id.dialog_delete);
                LinearLayout linearLayout3 = (LinearLayout) listFileActivity.extraDialog.findViewById(R.id.dialog_view_remove);
                // optionsFilePath holds the full path that the dialog's actions work on.
                listFileActivity.optionsFilePath = FileListAdapter.getItems().get(i).file.getPath();
                if (RecorderService.pathExtSDCard != null) {
                    listFileActivity.optionsFilePath.contains(RecorderService.pathExtSDCard);
                }
                // The title and the path both come from the static list at index i as it stands
                // when the icon is tapped.
                textView.setText(FileListAdapter.getItems().get(i).file.getName());
                // Empties and unfocuses the activity's search box each time the dialog opens.
                listFileActivity.searchEdit.setText("");
                listFileActivity.searchEdit.clearFocus();
                linearLayout3.setOnClickListener(new CopyToSdClickListener(listFileActivity));
                linearLayout.setOnClickListener(new RenameOptionClickListener(listFileActivity));
                linearLayout2.setOnClickListener(new DeleteOptionClickListener(listFileActivity));
                ((LinearLayout) listFileActivity.extraDialog.findViewById(R.id.dialog_view_detail)).setOnClickListener(new ShowFileDetailsClickListener(listFileActivity));
                ((LinearLayout) listFileActivity.extraDialog.findViewById(R.id.dialog_play)).setOnClickListener(new OpenFileClickListener(listFileActivity));
                ((LinearLayout) listFileActivity.extraDialog.findViewById(R.id.dialog_share)).setOnClickListener(new ShareFileClickListener(listFileActivity));
                // The cut row is looked up on its own because it may be hidden just below.
                LinearLayout linearLayout4 = (LinearLayout) listFileActivity.extraDialog.findViewById(R.id.dialog_cut);
                linearLayout4.setOnClickListener(new EditRingtoneClickListener(listFileActivity));
                // Hides the cut option when the text from the last dot onward is exactly ".ogg"
                // (case-sensitive). The path must contain a dot, because otherwise lastIndexOf
                // returns -1 and substring(-1) throws.
                if (listFileActivity.optionsFilePath.substring(listFileActivity.optionsFilePath.lastIndexOf(".")).equals(".ogg")) {
                    linearLayout4.setVisibility(View.GONE);
                }
                listFileActivity.extraDialog.show();
            }
        }
        ((ListFileActivity) this.adapter.activity).hideMenus();
    }
}
