/*
 * Dialog for naming a saved clip and choosing its type. Four type names, in the fixed order music,
 * alarm, notification, ringtone, fill the spinner, and the chosen index later becomes
 * replyMessage.arg1. Save and cancel go to SaveClickListener and CancelClickListener, and a
 * TypeSelectedListener watches the spinner. The caller supplies replyMessage, and
 * SaveClickListener sends it. updateFilename writes defaultName into the field and records the
 * current spinner position in typeIndex.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import voice.audio.call.music.record.R;

// declare variables
public final class SaveFileDialog extends Dialog {
    /**
     * These fields are package-private so SaveClickListener can read the name, the type and the
     * reply Message.
     */
    Context context;
    Spinner typeSpinner;
    EditText filenameField;
    Message replyMessage;
    private String defaultName;
    private int typeIndex;
    private View.OnClickListener saveListener;
    private View.OnClickListener cancelListener;
    private ArrayList<String> typeNames;


    // constructor
    public SaveFileDialog(Context context, Resources res,
                          String defaultName, Message replyMessage) {
        super(context);
        this.context = context;
        // The title feature must be requested before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        saveListener = new SaveClickListener(this);
        cancelListener = new CancelClickListener(this);

        setContentView(R.layout.file_save);
        setTitle(res.getString(R.string.file_save_title));

        // populate list
        typeNames = new ArrayList<>();
        typeNames.add(res.getString(R.string.type_music));
        typeNames.add(res.getString(R.string.type_alarm));
        typeNames.add(res.getString(R.string.type_notification));
        typeNames.add(res.getString(R.string.type_ringtone));

        // assign var & presets
        filenameField = (EditText) findViewById(R.id.filename);
        this.defaultName = defaultName;
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                context, android.R.layout.simple_spinner_item, typeNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner = (Spinner) findViewById(R.id.ringtone_type);
        typeSpinner.setAdapter(adapter);
        typeSpinner.setSelection(0);
        // The 3 does not last: updateFilename(false) below reads back spinner position 0 into
        // typeIndex.
        typeIndex = 3;
        updateFilename(false);

        // gen onclick & update
        typeSpinner.setOnItemSelectedListener(new TypeSelectedListener(this));
        TextView tv = (TextView) findViewById(R.id.save);
        tv.setOnClickListener(saveListener);
        tv = (TextView) findViewById(R.id.cancel);
        tv.setOnClickListener(cancelListener);

        this.replyMessage = replyMessage;
    }


    /**
     * With force set, it only continues while the field exactly equals defaultName, a space and
     * the type name at typeIndex; for defaultName "clip" and type name T that is "clip T".
     * Otherwise the field and typeIndex are left unchanged. Without force it always resets.
     */
    final void updateFilename(boolean force) {
        if (force) {
            // only reset when the user has not edited the suggested name
            String filename = this.defaultName + " " + (String) this.typeNames.get(typeIndex);
            if (!filename.contentEquals(this.filenameField.getText()))
                return;
        }
        this.filenameField.setText(defaultName);
        // The caret goes to the end so the user's typing is appended to the name.
        this.filenameField.setSelection(this.filenameField.getText().length());
        this.typeIndex = this.typeSpinner.getSelectedItemPosition();
    }

}
