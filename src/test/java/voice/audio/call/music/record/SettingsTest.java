package voice.audio.call.music.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.AudioFormat;
import android.net.Uri;
import android.os.Environment;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.misoundrecorder.RecorderService;
import com.android.misoundrecorder.SoundRecorderPreferenceActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import voice.audio.call.music.record.treeview.TreeViewActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private SettingActivity settings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static void click(Activity a, int id) {
        assertTrue(a.findViewById(id).performClick());
    }

    private static Dialog latestShowingDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        assertTrue(d.isShowing());
        return d;
    }

    @After
    public void notRecording() {
        RecorderService.setRecording(false);
    }

    // Job 1: the file type dialog stores WAV and the row's icon shows it.
    @Test
    public void fileTypeDialogStoresWavAndShowsItsIcon() {
        SettingActivity a = settings();
        assertEquals(R.drawable.ic_type_mp3, shadowOf(a.fileTypeIcon.getDrawable()).getCreatedFromResId());
        click(a, R.id.layout_file_type);
        Dialog d = latestShowingDialog();
        assertTrue(((RadioButton) d.findViewById(R.id.rad_button_file_type_mp3)).isChecked());
        ((RadioButton) d.findViewById(R.id.rad_button_file_type_wav)).performClick();
        assertFalse(d.isShowing());
        assertEquals(1, SoundRecorderPreferenceActivity.getExtension(app()));
        assertEquals(R.drawable.ic_type_wav, shadowOf(a.fileTypeIcon.getDrawable()).getCreatedFromResId());
    }

    // Job 1: while recording, the file type row opens nothing.
    @Test
    public void fileTypeCannotChangeWhileRecording() {
        SettingActivity a = settings();
        RecorderService.setRecording(true);
        click(a, R.id.layout_file_type);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, SoundRecorderPreferenceActivity.getExtension(app()));
    }

    // Job 2: the sample-rate dialog stores the rate and the quality label follows.
    @Test
    public void qualityDialogStoresRateAndLabel() {
        SettingActivity a = settings();
        assertEquals("44 kHz, Mono", a.qualityText.getText().toString());
        click(a, R.id.layout_quality);
        Dialog d = latestShowingDialog();
        assertTrue(((RadioButton) d.findViewById(R.id.rad_button_frame_rate_44kHz)).isChecked());
        ((RadioButton) d.findViewById(R.id.rad_button_frame_rate_16kHz)).performClick();
        assertFalse(d.isShowing());
        assertEquals(16000, SoundRecorderPreferenceActivity.kGetSampleRate(app()));
        assertEquals("16 kHz, Mono", a.qualityText.getText().toString());
    }

    // Job 3: stereo is stored as the channel mask the recorders take.
    @Test
    public void channelStereoIsStored() {
        SettingActivity a = settings();
        assertTrue(((RadioButton) a.findViewById(R.id.rad_button_chanel_mono)).isChecked());
        click(a, R.id.rad_button_chanel_stereo);
        assertEquals(AudioFormat.CHANNEL_IN_STEREO, SoundRecorderPreferenceActivity.getMode(app()));
        assertEquals("44 kHz, Stereo", a.qualityText.getText().toString());
        // A new settings screen shows the stored channel.
        assertTrue(((RadioButton) settings().findViewById(R.id.rad_button_chanel_stereo)).isChecked());
    }

    // Job 4: the folder chooser lists folders, opens one and returns it; the settings store it.
    @Test
    public void saveFolderIsChosenInTreeView() {
        File root = Environment.getExternalStorageDirectory();
        File music = new File(root, "Music");
        assertTrue(new File(music, "Talks").mkdirs());
        SettingActivity a = settings();
        click(a, R.id.layout_save_path);
        Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(TreeViewActivity.class.getName(), started.getComponent().getClassName());

        TreeViewActivity tree = Robolectric.buildActivity(TreeViewActivity.class, started).setup().get();
        ListView list = (ListView) tree.findViewById(R.id.lv_folders);
        TextView current = (TextView) tree.findViewById(R.id.tv_current_path);
        // The app folder does not exist yet, so the chooser starts at the storage root.
        assertEquals(root.getAbsolutePath(), current.getText().toString());
        int musicRow = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("Music".equals(list.getAdapter().getItem(i))) {
                musicRow = i;
            }
        }
        assertTrue(musicRow >= 0);
        shadowOf(list).performItemClick(musicRow);
        assertEquals(music.getAbsolutePath(), current.getText().toString());
        assertEquals("..", list.getAdapter().getItem(0));
        assertEquals("Talks", list.getAdapter().getItem(1));
        click(tree, R.id.btn_ok);
        assertTrue(tree.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(tree).getResultCode());
        Intent result = shadowOf(tree).getResultIntent();
        assertEquals(music.getAbsolutePath(), result.getStringExtra("result"));

        shadowOf(a).receiveResult(started, Activity.RESULT_OK, result);
        assertEquals(music.getAbsolutePath(), SoundRecorderPreferenceActivity.getChangSavePath(app()));
        assertEquals(music.getAbsolutePath(), RecorderService.pathLocationTemp);
        assertEquals(music.getAbsolutePath(), ((TextView) a.findViewById(R.id.tv_save_path)).getText().toString());
    }

    // Job 5: a typed prefix is stored with a fresh counter and returned to the settings screen.
    @Test
    public void prefixIsTypedStoredAndReturned() {
        SettingActivity a = settings();
        click(a, R.id.layout_file_name);
        Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(a.timerValue, started.getStringExtra("value_timer"));
        SoundRecorderPreferenceActivity.setCountPrefixFile(app(), 7);

        PrefixNameActivity p = Robolectric.buildActivity(PrefixNameActivity.class, started).setup().get();
        assertTrue(((RadioButton) p.findViewById(R.id.rad_button_default)).isChecked());
        assertFalse(p.prefixView.isEnabled());
        click(p, R.id.rad_button_prefix);
        assertTrue(SoundRecorderPreferenceActivity.getIsPrefix(app()));
        Dialog d = latestShowingDialog();
        EditText edt = (EditText) d.findViewById(R.id.edt_prefix);
        assertEquals("Record", edt.getText().toString());
        edt.setText("Meeting");
        d.findViewById(R.id.btn_ok).performClick();
        assertTrue(p.isFinishing());
        assertEquals("Meeting", shadowOf(p).getResultIntent().getStringExtra("prefix_name"));
        assertEquals("Meeting", SoundRecorderPreferenceActivity.getPrefixFile(app()));
        assertEquals(1, SoundRecorderPreferenceActivity.getCountPrefixFile(app()));

        shadowOf(a).receiveResult(started, Activity.RESULT_OK, shadowOf(p).getResultIntent());
        assertEquals("Meeting", ((TextView) a.findViewById(R.id.tv_file_name)).getText().toString());
    }

    // Job 5: choosing the date-time names returns the example name at once.
    @Test
    public void defaultNameModeReturnsDateTimeName() {
        SoundRecorderPreferenceActivity.setIsPrefix(app(), true);
        Intent in = new Intent(app(), PrefixNameActivity.class).putExtra("value_timer", "2024_01_02_03_04_05");
        PrefixNameActivity p = Robolectric.buildActivity(PrefixNameActivity.class, in).setup().get();
        assertTrue(p.prefixView.isEnabled());
        assertNull(ShadowDialog.getLatestDialog());
        click(p, R.id.rad_button_default);
        assertFalse(SoundRecorderPreferenceActivity.getIsPrefix(app()));
        assertTrue(p.isFinishing());
        assertEquals("2024_01_02_03_04_05", shadowOf(p).getResultIntent().getStringExtra("prefix_name"));
    }

    // Job 6: manual mode stores the slider's gain; getScale turns it into the recorder's factor.
    @Test
    public void manualMicGainIsStoredAndScaled() {
        MicroAudjustActivity m = Robolectric.buildActivity(MicroAudjustActivity.class).setup().get();
        SeekBar bar = MicroAudjustActivity.getGainSeekBar(m);
        assertTrue(((RadioButton) m.findViewById(R.id.rad_button_auto)).isChecked());
        assertFalse(bar.isEnabled());
        click(m, R.id.rad_button_handle);
        assertTrue(bar.isEnabled());
        bar.setProgress(6);
        assertTrue(SoundRecorderPreferenceActivity.getIsHandler(app()));
        assertEquals(6, SoundRecorderPreferenceActivity.getDbGain(app()));
        assertEquals(Math.pow(10, 6 / 20.0), SoundRecorderPreferenceActivity.getScale(app()), 1e-4);
        click(m, R.id.btn_back);
        assertTrue(m.isFinishing());
    }

    // Job 7: both boxes store their state, by the row and by the box itself.
    @Test
    public void keepScreenOnAndKeepNotificationAreStored() {
        SettingActivity a = settings();
        click(a, R.id.layout_keep_screen);
        assertTrue(a.toggleCheckBox.isChecked());
        assertTrue(SoundRecorderPreferenceActivity.getKeepScreenOn(app()));
        click(a, R.id.layout_keep_notification);
        assertTrue(SoundRecorderPreferenceActivity.getKeepNotification(app()));
        click(a, R.id.cb_keep_notification);
        assertFalse(SoundRecorderPreferenceActivity.getKeepNotification(app()));
        SoundRecorderPreferenceActivity.setKeepNotification(app(), true);
        assertTrue(((CheckBox) settings().findViewById(R.id.cb_keep_notification)).isChecked());
    }

    private static void assertMailChooser(Intent chooser, String subject) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:feedback@mail.example"), mail.getData());
        assertEquals(subject, mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    // Job 8: feedback mails the app's address; back leaves the settings screen.
    @Test
    public void settingsFeedbackMailsAppAddressAndBackReturns() {
        SettingActivity a = settings();
        click(a, R.id.layout_feedback);
        assertMailChooser(shadowOf(a).getNextStartedActivity(), a.getString(R.string.title_mail));
        click(a, R.id.btn_back);
        assertTrue(a.isFinishing());
    }

    // Job 9: email, feedback and website each fire their intent; back returns.
    @Test
    public void infoScreenLinksFireTheirIntents() {
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy.example/policy"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser.example";
        browser.activityInfo.name = "Browser";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(web, browser);

        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        String subject = info.getString(R.string.title_mail);
        click(info, R.id.tv_email);
        assertMailChooser(shadowOf(info).getNextStartedActivity(), subject);
        click(info, R.id.layout_feedback);
        assertMailChooser(shadowOf(info).getNextStartedActivity(), subject);
        click(info, R.id.tv_privacy_policy);
        Intent opened = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(web.getData(), opened.getData());
        click(info, R.id.tv_version);
        assertNull(shadowOf(info).getNextStartedActivity());
        click(info, R.id.btn_back);
        assertTrue(info.isFinishing());
    }

    // Job 10 (faults): the store's defaults are the ones the code implies.
    @Test
    public void storeDefaults() {
        Context c = app();
        assertEquals(0, SoundRecorderPreferenceActivity.getExtension(c));
        assertEquals(44100, SoundRecorderPreferenceActivity.kGetSampleRate(c));
        assertEquals(AudioFormat.CHANNEL_IN_MONO, SoundRecorderPreferenceActivity.getMode(c));
        String appFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + c.getString(R.string.file_path);
        assertEquals(appFolder, SoundRecorderPreferenceActivity.getChangSavePath(c));
        assertEquals(appFolder, SoundRecorderPreferenceActivity.getPathDefault(c));
        assertFalse(SoundRecorderPreferenceActivity.getIsOgg(c));
        assertFalse(SoundRecorderPreferenceActivity.getIsPrefix(c));
        assertEquals("Record", SoundRecorderPreferenceActivity.getPrefixFile(c));
        assertEquals(1, SoundRecorderPreferenceActivity.getCountPrefixFile(c));
        assertEquals(1f, SoundRecorderPreferenceActivity.getScale(c), 0f);
        assertEquals(1, SoundRecorderPreferenceActivity.getSortType(c));
        assertFalse(SoundRecorderPreferenceActivity.getSortAscending(c));
        // setSortDirection keeps its own key: the sort listeners flip the order themselves.
        SoundRecorderPreferenceActivity.setSortDirection(c, true);
        assertFalse(SoundRecorderPreferenceActivity.getSortAscending(c));
    }

    // Faults in the prefix rules: bad or empty names are refused, the same prefix keeps its count.
    @Test
    public void prefixValidation() {
        SoundRecorderPreferenceActivity.setIsPrefix(app(), true);
        SoundRecorderPreferenceActivity.setCountPrefixFile(app(), 5);
        Intent in = new Intent(app(), PrefixNameActivity.class).putExtra("value_timer", "x");
        PrefixNameActivity p = Robolectric.buildActivity(PrefixNameActivity.class, in).setup().get();
        click(p, R.id.btn_edit_prefix);
        Dialog d = latestShowingDialog();
        EditText edt = (EditText) d.findViewById(R.id.edt_prefix);
        String refused = p.getString(R.string.can_not_rename);
        for (String bad : new String[] {"a/b", "a:b", "a*b", "a?b", ""}) {
            edt.setText(bad);
            d.findViewById(R.id.btn_ok).performClick();
            assertEquals(bad, refused, ShadowToast.getTextOfLatestToast());
            assertFalse(bad, p.isFinishing());
            assertEquals("Record", SoundRecorderPreferenceActivity.getPrefixFile(app()));
        }
        edt.setText("Record");
        d.findViewById(R.id.btn_ok).performClick();
        assertTrue(p.isFinishing());
        assertEquals(5, SoundRecorderPreferenceActivity.getCountPrefixFile(app()));
    }

    // Faults in getScale: auto mode gives 1 and puts the stored gain and the bar back to 0.
    @Test
    public void autoMicModeResetsGain() {
        SoundRecorderPreferenceActivity.setIsHandler(app(), true);
        SoundRecorderPreferenceActivity.setDbGain(app(), 12);
        MicroAudjustActivity m = Robolectric.buildActivity(MicroAudjustActivity.class).setup().get();
        SeekBar bar = MicroAudjustActivity.getGainSeekBar(m);
        assertEquals(12, bar.getProgress());
        assertEquals(Math.pow(10, 12 / 20.0), SoundRecorderPreferenceActivity.getScale(app()), 1e-4);
        click(m, R.id.rad_button_auto);
        assertEquals(1f, SoundRecorderPreferenceActivity.getScale(app()), 0f);
        assertEquals(0, SoundRecorderPreferenceActivity.getDbGain(app()));
        click(m, R.id.rad_button_handle);
        assertEquals(0, bar.getProgress());
        assertEquals(1f, SoundRecorderPreferenceActivity.getScale(app()), 0f);
    }
}
