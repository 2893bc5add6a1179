/*
 * Drives the whole app the way a user would, inside a single Robolectric test. run installs Host,
 * launches MainActivity, then reads commands and calls settle after each one. Activities live on a
 * hand-kept stack of Screen entries. settle advances the main looper to real time, runs services,
 * turns started intents into new screens or printed lines, pops finishing screens along with their
 * results, and reports new toasts and permission requests. Commands find views by resource id
 * across the front windows, and the screen command prints the visible views and writes a PNG. The
 * loop ends when input runs out or the last activity finishes.
 */
package voice.audio.call.music.record;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * The start: runs the app under Robolectric at its launcher activity, with the phone's part from
 * {@link Host}, and takes one command a line on standard input (see README.md).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppShell {

    /** One activity on the back stack, with who started it for a result. */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        /**
         * The code the starter passed, or -1 when no result is expected; finishTop sends a result
         * back only for codes of 0 or more.
         */
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }
    }

    /**
     * The front screen is at the head, where push and peek work.
     */
    private final Deque<Screen> stack = new ArrayDeque<>();
    private final PrintStream out = System.out;
    private File storage;
    private File screens;
    private int shots;
    /**
     * Number of toasts already reported, so report prints only when a new one has appeared.
     */
    private int toastsSeen;
    /**
     * The time up to which the main looper has been advanced; keepTime moves it on in whole
     * milliseconds.
     */
    private long clock = System.nanoTime();
    /**
     * The last request already announced; it is compared by identity so that the same request is
     * not reported twice.
     */
    private ShadowActivity.PermissionsRequest permissionsSeen;
    /**
     * The announced request still waiting for allow or deny; answering it clears this field.
     */
    private ShadowActivity.PermissionsRequest pendingRequest;

    public static void main(String[] args) {
        // Set before JUnit creates the Robolectric runner below, so the setting is in place when
        // that runner starts.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // Runs the single test method through JUnit so that Robolectric's runner sets up the app;
        // the exit code is 0 only if the test passed.
        Result result = new JUnitCore().run(AppShell.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        String folder = System.getProperty("appshell.storage", "");
        // A missing or empty appshell.storage gives a fresh temporary folder; a given folder is
        // used as it is, so its files outlast the run.
        storage = folder.isEmpty() ? Files.createTempDirectory("recorder-storage").toFile() : new File(folder).getAbsoluteFile();
        screens = new File(System.getProperty("appshell.screens", "target/screens")).getAbsoluteFile();
        screens.mkdirs();
        Host.install(storage);
        // With appshell.deny set to true, the four permissions start out denied.
        if (Boolean.getBoolean("appshell.deny")) {
            shadowOf(Host.app()).denyPermissions(android.Manifest.permission.RECORD_AUDIO,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    android.Manifest.permission.READ_PHONE_STATE);
        }
        out.println("storage: " + storage);
        // -1 because the first screen was not started for a result.
        push(MainActivity.class, new Intent(Host.app(), MainActivity.class), -1);
        settle();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        // Ends at end of input, or as soon as the last activity has finished.
        while (!stack.isEmpty() && (line = in.readLine()) != null) {
            line = line.trim();
            // Blank lines and lines starting with # are skipped without being echoed.
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            out.println("> " + line);
            // A failing command is printed with its stack trace and the session goes on.
            try {
                command(line);
            } catch (Throwable t) {
                out.println("error: " + t);
                t.printStackTrace(out);
            }
            // Settles after every command, whether it failed or not.
            settle();
        }
        out.println(stack.isEmpty() ? "app closed" : "end of input");
    }

    // ---- commands ----------------------------------------------------------------------------

    private void command(String line) throws Exception {
        // Split into at most three parts, so the text after "type ID" keeps its spaces: "type
        // title my song" sets "my song".
        String[] words = line.split("\\s+", 3);
        String verb = words[0];
        switch (verb) {
            case "click":
                View clicked = view(words);
                if (enabled(clicked)) {
                    clicked.performClick();
                }
                break;
            case "longclick":
                View pressed = view(words);
                if (enabled(pressed)) {
                    pressed.performLongClick();
                }
                break;
            case "type":
                ((EditText) find(words[1], 0)).setText(words.length > 2 ? words[2] : "");
                break;
            case "item":
                item((AdapterView<?>) find(words[1], 0), Integer.parseInt(words[2]));
                break;
            case "seek":
                seek((SeekBar) find(words[1], 0), Integer.parseInt(words[2]));
                break;
            case "back":
                back();
                break;
            case "wait":
                waitFor(Long.parseLong(words[1]));
                break;
            case "call":
                TelephonyManager phone = (TelephonyManager) Host.app().getSystemService(Context.TELEPHONY_SERVICE);
                // Ringing, then idle, with a settle in between so that the app handles each state
                // in turn.
                shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
                settle();
                shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, "5550100");
                break;
            case "free":
                // Free bytes become whole blocks, capped at Integer.MAX_VALUE. The total is twice
                // the free count and at least 2, so "free 0" leaves a disk with no space free.
                int blocks = (int) Math.min(Integer.MAX_VALUE, Long.parseLong(words[1]) / ShadowStatFs.BLOCK_SIZE);
                ShadowStatFs.registerStats(storage, Math.max(blocks, 1) * 2, blocks, blocks);
                break;
            case "allow":
            case "deny":
                answerPermissions("allow".equals(verb));
                break;
            case "screen":
                screen();
                break;
            default:
                out.println("unknown command: " + verb);
        }
    }

    /** The view of "click ID [N]": the N-th shown view with that id (0 = the first). */
    private View view(String[] words) {
        return find(words[1], words.length > 2 ? Integer.parseInt(words[2]) : 0);
    }

    /** A finger does nothing on a disabled view. */
    private boolean enabled(View view) {
        if (!view.isEnabled()) {
            out.println("disabled: nothing happens");
        }
        return view.isEnabled();
    }

    private View find(String name, int index) {
        Activity activity = top();
        // Looks in the app's ids first and then in the platform's, so platform names such as text1
        // also resolve.
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        if (id == 0) {
            id = activity.getResources().getIdentifier(name, "id", "android");
        }
        if (id == 0) {
            throw new IllegalArgumentException("no id named " + name);
        }
        List<View> found = new ArrayList<>();
        for (View root : roots()) {
            collect(root, id, found);
        }
        // index counts only shown views, in the order collect finds them, window by window.
        if (found.size() <= index) {
            throw new IllegalArgumentException("no shown view " + name + (index > 0 ? " #" + index : ""));
        }
        return found.get(index);
    }

    private static void collect(View view, int id, List<View> found) {
        // A hidden view hides its whole subtree, so none of its children are searched.
        if (!view.isShown()) {
            return;
        }
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), id, found);
            }
        }
    }

    /** The windows a user sees, the front one first: an open dialog, a popup, then the activity. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        Dialog dialog = openDialog();
        if (dialog != null) {
            roots.add(dialog.getWindow().getDecorView());
        }
        // Only the latest popup is checked, and only while it is showing.
        PopupWindow popup = shadowOf(Host.app()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            roots.add(popup.getContentView());
        }
        roots.add(top().getWindow().getDecorView());
        return roots;
    }

    private Dialog openDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searched from the newest, so a dialog opened over another one is the one returned.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    private static void item(AdapterView<?> list, int position) {
        // A spinner takes the position as its selection instead of receiving a click.
        if (list instanceof Spinner) {
            list.setSelection(position);
            return;
        }
        // Uses the row on screen for that position when there is one; otherwise the adapter makes
        // a fresh row.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        if (row == null) {
            row = list.getAdapter().getView(position, null, list);
        }
        if (list instanceof ListView) {
            ((ListView) list).smoothScrollToPosition(position);
        }
        if (row.hasOnClickListeners()) {   // the row takes the finger's click itself
            row.performClick();
        } else {
            // Otherwise the list's item-click handling gets the row, the position and the
            // adapter's id.
            list.performItemClick(row, position, list.getAdapter().getItemId(position));
        }
    }

    /** Drags the seek bar to {@code progress} as a finger would. */
    private static void seek(SeekBar bar, int progress) throws Exception {
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        if (listener != null) {
            // Start and stop tracking bracket the change, as they would around a real drag.
            listener.onStartTrackingTouch(bar);
        }
        // Reached by reflection so that the change can be flagged as coming from the user (the
        // first true), as a finger's drag would be, without animation.
        Method set = ProgressBar.class.getDeclaredMethod("setProgressInternal", int.class, boolean.class, boolean.class);
        set.setAccessible(true);
        set.invoke(bar, progress, true, false);
        if (listener != null) {
            listener.onStopTrackingTouch(bar);
        }
    }

    private void back() {
        Dialog dialog = openDialog();
        if (dialog != null) {
            // An open dialog takes the back press first, as it would on a phone.
            dialog.onBackPressed();
        } else {
            top().onBackPressed();
        }
    }

    /** Lets {@code ms} pass, on the clock and for the app's threads alike. */
    private void waitFor(long ms) throws InterruptedException {
        // Sleeps in slices, advancing the looper and running services after each one, so posted
        // timers and background work see the time pass together.
        long end = System.nanoTime() + ms * 1_000_000L;
        while (System.nanoTime() < end) {
            // Each slice is the time left, kept between 1 and 20 ms.
            Thread.sleep(Math.max(1, Math.min(20, (end - System.nanoTime()) / 1_000_000L)));
            keepTime();
            Host.runServices();
        }
    }

    /** Moves the main thread's clock on by the real time that has passed, running what falls due. */
    private void keepTime() {
        long now = System.nanoTime();
        // Only whole milliseconds move the clock, and the remainder stays for the next call: 2.7
        // ms since the last call advances 2 ms and carries 0.7.
        long ms = (now - clock) / 1_000_000L;
        clock += ms * 1_000_000L;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void answerPermissions(boolean allow) {
        // Taken and cleared first, so each request is answered only once.
        ShadowActivity.PermissionsRequest request = pendingRequest;
        pendingRequest = null;
        if (request == null) {
            if (allow) {
                // No request is open: the user grants them on the app's settings page.
                shadowOf(Host.app()).grantPermissions(android.Manifest.permission.RECORD_AUDIO,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.READ_PHONE_STATE);
                out.println("permissions granted in the app's settings");
            } else {
                out.println("no permission request");
            }
            return;
        }
        // Every requested permission gets the same answer.
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (allow) {
            // Granted before the result is delivered, so a check the app makes while handling it
            // already sees the grant.
            shadowOf(Host.app()).grantPermissions(request.requestedPermissions);
        }
        // The answer comes back the way the system's permission screen sends it.
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        // request.requestCode ties the answer to the app's own request.
        shadowOf(top()).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode,
                Activity.RESULT_OK, answer);
    }

    // ---- the system's part: services, activities, results -----------------------------------

    private Activity top() {
        // Needs a non-empty stack, because peek gives null otherwise.
        return stack.peek().activity();
    }

    private void push(Class<? extends Activity> cls, Intent intent, int requestCode) {
        // The old front is paused before the new activity is created and stopped once it is up, in
        // the platform's order of lifecycle calls.
        Screen below = stack.peek();
        if (below != null) {
            below.controller.pause();
        }
        // setup creates, starts, resumes and shows the new activity, so it is ready for commands.
        stack.push(new Screen(Robolectric.buildActivity(cls, intent).setup(), requestCode));
        if (below != null) {
            below.controller.stop();
        }
    }

    /** Lets a moment pass (as between two taps) and runs what the app asked of the system until nothing is left to do. */
    private void settle() throws InterruptedException {
        // The 300 ms pause lets background threads move on before the looper catches up.
        Thread.sleep(300);
        // At most 50 rounds, so an app that keeps starting or finishing activities cannot hang the
        // shell.
        for (int round = 0; round < 50 && !stack.isEmpty(); round++) {
            keepTime();
            Host.runServices();
            boolean changed = startActivities();
            if (!stack.isEmpty() && top().isFinishing()) {
                finishTop();
                changed = true;
            }
            // Stops as soon as a round neither starts nor finishes anything.
            if (!changed) {
                break;
            }
        }
        report();
    }

    @SuppressWarnings("unchecked")
    private boolean startActivities() {
        boolean started = false;
        ShadowActivity.IntentForResult next;
        // Drains every start the app has asked for since the last call.
        while (!stack.isEmpty() && (next = shadowOf(Host.app()).getNextStartedActivityForResult()) != null) {
            started = true;
            Intent intent = next.intent;
            Class<?> cls = null;
            // Only explicit intents for this app's own package become classes; any other intent is
            // printed.
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(Host.app().getPackageName())) {
                try {
                    cls = Class.forName(intent.getComponent().getClassName());
                } catch (ClassNotFoundException e) {
                    cls = null;
                }
            }
            // Permission requests are not screens; report announces them instead.
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
                continue;
            } else if (cls != null && Activity.class.isAssignableFrom(cls)) {
                out.println("start: " + cls.getSimpleName());
                // The request code travels with the screen so that its result can reach the
                // starter when it finishes.
                push((Class<? extends Activity>) cls, intent, next.requestCode);
            } else {
                out.println("intent: " + describe(intent));
            }
        }
        return started;
    }

    private void finishTop() {
        Screen done = stack.pop();
        // The shadow is taken before the teardown, and the result code and intent are read from it
        // afterwards.
        ShadowActivity shadow = shadowOf(done.activity());
        done.controller.pause().stop().destroy();
        out.println("finish: " + done.activity().getClass().getSimpleName());
        Screen back = stack.peek();
        if (back == null) {
            return;
        }
        // Only screens started for a result (code 0 or more) send one back.
        if (done.requestCode >= 0) {
            shadowOf(back.activity()).callOnActivityResult(done.requestCode, shadow.getResultCode(), shadow.getResultIntent());
        }
        // The screen below receives the result first, then comes back to the front through restart
        // and resume.
        back.controller.restart().resume();
    }

    private static String describe(Intent intent) {
        // Prints the action, then data, type and each extra; a nested Intent extra is described in
        // brackets, and a String array is joined with commas.
        StringBuilder s = new StringBuilder(String.valueOf(intent.getAction()));
        if (intent.getData() != null) {
            s.append(" data=").append(intent.getData());
        }
        if (intent.getType() != null) {
            s.append(" type=").append(intent.getType());
        }
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                s.append(' ').append(key).append('=');
                s.append(value instanceof Intent ? "[" + describe((Intent) value) + "]"
                        : value instanceof String[] ? String.join(",", (String[]) value) : String.valueOf(value));
            }
        }
        return s.toString();
    }

    // ---- what the screen shows ---------------------------------------------------------------

    private void report() {
        List<android.widget.Toast> toasts = shadowOf(Host.app()).getShownToasts();
        // Only the latest toast is printed, even if several appeared since the last report.
        if (toasts.size() > toastsSeen) {
            toastsSeen = toasts.size();
            out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        if (!stack.isEmpty()) {
            ShadowActivity.PermissionsRequest request = shadowOf(top()).getLastRequestedPermission();
            // Compared by identity, so a fresh request for the same permissions is announced
            // again.
            if (request != null && request != permissionsSeen) {
                permissionsSeen = request;
                pendingRequest = request;
                out.println("permission request: " + String.join(", ", request.requestedPermissions) + " (allow / deny)");
            }
        }
    }

    private void screen() throws Exception {
        Activity activity = top();
        out.println("activity: " + activity.getClass().getSimpleName());
        Dialog dialog = openDialog();
        if (dialog != null) {
            CharSequence title = shadowOf(dialog).getTitle();
            out.println("dialog:" + (title != null && title.length() > 0 ? " " + title : ""));
            print(dialog.getWindow().getDecorView(), "  ");
        }
        NotificationManager notifications = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            // Prints each notification's title and text, marked when it is ongoing.
            out.println("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": "
                    + n.extras.getCharSequence(Notification.EXTRA_TEXT) + ((n.flags & Notification.FLAG_ONGOING_EVENT) != 0 ? " (ongoing)" : ""));
        }
        out.println("toasts shown: " + toastsSeen + (toastsSeen > 0 ? ", latest: " + ShadowToast.getTextOfLatestToast() : ""));
        out.println("views:");
        print(activity.getWindow().getDecorView(), "  ");
        out.println("screenshot: " + shoot(activity, dialog));
    }

    /** Prints the shown texts, fields, checks and the ids a command can reach. */
    private void print(View view, String indent) {
        // Hidden views and their children are left out, as in find.
        if (!view.isShown()) {
            return;
        }
        String id = idName(view);
        String line = null;
        if (view instanceof CompoundButton) {
            line = (((CompoundButton) view).isChecked() ? "[x] " : "[ ] ") + ((CompoundButton) view).getText();
        } else if (view instanceof EditText) {
            line = "field: \"" + ((EditText) view).getText() + "\"";
        } else if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // An empty text view prints nothing unless it has an id and a click listener.
            line = text.length() > 0 ? text.toString() : null;
        } else if (view instanceof SeekBar) {
            line = "seek " + ((SeekBar) view).getProgress() + "/" + ((SeekBar) view).getMax();
        } else if (view instanceof ImageView && id != null) {
            line = view.isEnabled() ? "(image)" : "(image, disabled)";
        } else if (view instanceof AdapterView) {
            line = "list of " + ((AdapterView<?>) view).getCount();
        }
        // A view with no text still shows when it has an id and a click listener, so it can be
        // clicked.
        if (line != null || (id != null && view.hasOnClickListeners())) {
            out.println(indent + (id != null ? "[" + id + "] " : "") + (line != null ? line : "(clickable)"));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // List rows are indented one level deeper than their list.
                print(group.getChildAt(i), view instanceof AdapterView ? indent + "  " : indent);
            }
        }
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private String shoot(Activity activity, Dialog dialog) throws Exception {
        View root = activity.getWindow().getDecorView();
        // At least 1 pixel each way, because a bitmap can't be made with a zero size, as happens
        // before the first layout.
        int width = Math.max(1, root.getWidth());
        int height = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null) {
            View front = dialog.getWindow().getDecorView();
            // A half-black veil over the activity, then the dialog centred on top of it.
            canvas.drawColor(Color.argb(128, 0, 0, 0));
            canvas.save();
            canvas.translate((width - front.getWidth()) / 2f, (height - front.getHeight()) / 2f);
            front.draw(canvas);
            canvas.restore();
        }
        // Numbered from screen-001.png in call order; a file of the same name is overwritten.
        File file = new File(screens, String.format("screen-%03d.png", ++shots));
        try (FileOutputStream png = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        return file.getPath();
    }
}
