// Host glue for the README's start command, not app code: Robolectric stands in for the phone.
// It starts the account-server stand-in, launches the manifest's launcher activity, and takes a
// person's actions line by line from standard input (or the file named by -Dscript):
//   tap <view-id-name> [n] | type <view-id-name> <text> | pull <view-id-name> | back (the back key) | wait <ms> | screen | shot <file.png>
//   leave (the home button: the app goes to the background) | return (the app is opened again,
//   from the launcher when no screen is left)
package com.ralvovio.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.view.menu.MenuBuilder;
import com.google.android.material.navigation.NavigationView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class Start {

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    // Kept by controller: a screen recreated (night mode) is a new activity in the same controller.
    private final java.util.Set<ActivityController<? extends Activity>> stopped = new java.util.HashSet<>();
    /** The screens started for a result, with the intent and request code they were started with. */
    private final java.util.Map<ActivityController<? extends Activity>, ShadowActivity.IntentForResult> forResult = new java.util.HashMap<>();
    private Intent launcher;
    private Bitmap display;

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        HostSetup.start(context);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().queryIntentActivities(launch, 0).get(0);
        launcher = launch.setClassName(context, info.activityInfo.name);
        open(launcher, -1);
        String script = System.getProperty("script");
        BufferedReader in = new BufferedReader(script == null || script.isEmpty()
                ? new InputStreamReader(System.in) : new FileReader(script));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            try {
                perform(line);
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
            settle(300);
        }
        HostSetup.stop();
    }

    private void perform(String line) throws Exception {
        String[] parts = line.split("\\s+", 3);
        switch (parts[0]) {
            case "tap":
                if (parts.length > 2) tapRow(parts[1], Integer.parseInt(parts[2]));
                else if (!tapNavigationItem(parts[1])) find(parts[1]).performClick();
                break;
            case "type": ((EditText) find(parts[1])).setText(parts.length > 2 ? parts[2] : ""); break;
            case "pull": pull(find(parts[1])); break;
            case "back": back(); break;
            case "leave": current(); if (stopped.add(stack.peek())) stack.peek().pause().stop(); break;
            case "return":
                if (current() == null) open(launcher, -1);
                else if (stopped.remove(stack.peek())) stack.peek().restart().resume();
                break;
            case "wait": settle(Long.parseLong(parts[1])); break;
            case "screen": printScreen(); break;
            case "shot": shot(parts[1]); break;
            default: System.out.println("unknown command: " + parts[0]);
        }
    }

    /** Lets background threads answer and the main looper run, following started activities. */
    private void settle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            frame();
            follow();
        } while (System.currentTimeMillis() < end);
    }

    private void follow() {
        startServices();
        Activity top = current();
        ShadowActivity.IntentForResult started = top == null ? null : shadowOf(top).getNextStartedActivityForResult();
        Intent next = started == null ? null : started.intent;
        if (next == null && top == null) return;
        if (next != null && next.getComponent() == null) {
            if (started.requestCode < 0) {
                System.out.println("opened outside the app: " + next.getAction() + " " + next.getDataString());
                return;
            }
            // A system screen asked for a result (the VPN consent): the person agrees.
            try {
                shadowOf(top).receiveResult(next, Activity.RESULT_OK, null);
            } catch (RuntimeException e) {
                System.out.println("(outside the app: " + next + ")");
            }
            return;
        }
        if (next != null) {
            open(next, started.requestCode);
            return;
        }
        if (top.isFinishing()) {
            ActivityController<? extends Activity> done = stack.pop();
            (stopped.remove(done) ? done : done.pause().stop()).destroy();
            Activity below = current();
            // A screen started for a result hands it to the screen underneath.
            ShadowActivity.IntentForResult request = forResult.remove(done);
            if (below != null && request != null) shadowOf(below).receiveResult(request.intent, shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
            // The screen underneath comes back to the front, as the system restarts it.
            if (below != null && !below.isFinishing() && stopped.remove(stack.peek())) stack.peek().restart().resume();
        }
    }

    /** The phone's display draws the changed screen each frame, which moves its slides (the drawer's). */
    private void frame() {
        Activity activity = current();
        View view = activity == null ? null : activity.getWindow().getDecorView();
        if (view == null || view.getWidth() == 0 || !view.isDirty()) return;
        if (display == null || display.getWidth() != view.getWidth() || display.getHeight() != view.getHeight()) {
            display = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        }
        view.draw(new Canvas(display));
    }

    /** The phone's back key: the top dialog still showing gets it, else the current screen (down, then up). */
    private void back() {
        Dialog dialog = topDialog();
        android.view.Window.Callback target = dialog != null ? dialog : current();
        target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** The system creates and starts each service the app asked for (the VPN core's service). */
    @SuppressWarnings("unchecked")
    private void startServices() {
        for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            try {
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(service.getComponent().getClassName());
                Robolectric.buildService(cls, service).create().startCommand(0, 1);
            } catch (ClassNotFoundException | RuntimeException e) {
                System.out.println("(service not started: " + service + ": " + e + ")");
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent, int requestCode) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> under = stack.isEmpty() ? null : stack.peek();
            if (under != null && !stopped.contains(under)) under.pause();
            stack.push(Robolectric.buildActivity(cls, intent).setup());
            if (requestCode >= 0) forResult.put(stack.peek(), new ShadowActivity.IntentForResult(intent, requestCode));
            // The screen left behind stops, or goes if it finished itself.
            if (under != null && stopped.add(under)) under.stop();
            if (under != null && under.get().isFinishing()) {
                stack.remove(under);
                stopped.remove(under);
                under.destroy();
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private Activity current() {
        while (!stack.isEmpty() && stack.peek().get().isDestroyed()) stack.pop();
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /**
     * The dialog on top of the current screen: the latest one shown over it that is still showing
     * (one closed uncovers the one under it; a screen underneath keeps its own).
     */
    private Dialog topDialog() {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context c = shown.get(i).getContext();
            while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
            if (shown.get(i).isShowing() && (!(c instanceof Activity) || c == current())) return shown.get(i);
        }
        return null;
    }

    private View root() {
        Dialog dialog = topDialog();
        if (dialog != null) return dialog.getWindow().getDecorView();
        return current().getWindow().getDecorView();
    }

    /**
     * Taps the row holding the n-th (from 1) view with this id on the screen: the nearest clickable
     * view holding it, or, in a list (settings, a dialog's choices), the list's item click for that row.
     */
    private void tapRow(String idName, int n) {
        Context context = current();
        java.util.List<View> found = new java.util.ArrayList<>();
        // The app's id first; Android's own (a preference's title) when the app's finds too few.
        for (String pkg : new String[] {context.getPackageName(), "android"}) {
            found.clear();
            int id = context.getResources().getIdentifier(idName, "id", pkg);
            if (id != 0) collect(root(), id, found);
            if (found.size() >= n) break;
        }
        if (found.size() < n) throw new IllegalArgumentException("no view " + idName + " " + n + " on this screen");
        View v = found.get(n - 1);
        while (!v.isClickable() && v.getParent() instanceof View) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** A drawer's menu item of this id, laid out or not (below the fold): selected as a finger would. */
    private boolean tapNavigationItem(String idName) {
        int id = idOf(current(), idName);
        NavigationView nav = id == 0 ? null : navigationHolding(current().getWindow().getDecorView(), id);
        return nav != null && ((MenuBuilder) nav.getMenu()).performItemAction(nav.getMenu().findItem(id), 0);
    }

    private static NavigationView navigationHolding(View view, int id) {
        if (view instanceof NavigationView && ((NavigationView) view).getMenu().findItem(id) != null) return (NavigationView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            NavigationView found = navigationHolding(((ViewGroup) view).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    /** The app's id of this name, else Android's own (a dialog's button1). */
    private static int idOf(Context context, String idName) {
        int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
        return id != 0 ? id : context.getResources().getIdentifier(idName, "id", "android");
    }

    private static void collect(View v, int id, java.util.List<View> found) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v.getId() == id) found.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, found);
        }
    }

    private View find(String idName) {
        Context context = current();
        int id = idOf(context, idName);
        View view = id == 0 ? null : root().findViewById(id);
        if (view == null && id != 0) view = current().findViewById(id);
        if (view == null && id != 0) view = menuItemView(current().getWindow().getDecorView(), id);
        if (view == null) throw new IllegalArgumentException("no view " + idName + " on this screen");
        return view;
    }

    /** The action bar's item of this menu id: those views carry no id of their own. */
    private static View menuItemView(View view, int id) {
        if (view instanceof ActionMenuItemView && ((ActionMenuItemView) view).getItemData().getItemId() == id) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = menuItemView(((ViewGroup) view).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    /** A finger drags the view down from its top edge and lets go. */
    private void pull(View view) throws InterruptedException {
        long t = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 30; i++) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 16, android.view.MotionEvent.ACTION_MOVE, x, 10 + i * 25, 0));
            settle(16);
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 31 * 16, android.view.MotionEvent.ACTION_UP, x, 760, 0));
    }

    private void printScreen() {
        Activity activity = current();
        if (activity == null) {
            System.out.println("screen: none (the app is closed; return opens it)");
            return;
        }
        System.out.println("screen: " + activity.getClass().getSimpleName() + " \"" + activity.getTitle() + "\"");
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            System.out.println("toast: " + toast);
            ShadowToast.reset();
        }
        Dialog dialog = topDialog();
        if (dialog != null) {
            System.out.println("dialog:");
            print(dialog.getWindow().getDecorView(), "  ");
        }
        print(activity.getWindow().getDecorView(), "  ");
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            System.out.println("notification: \"" + n.extras.getCharSequence(Notification.EXTRA_TITLE) + "\" \""
                    + n.extras.getCharSequence(Notification.EXTRA_TEXT) + "\"");
        }
    }

    private void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        String name = view.getId() == View.NO_ID || view.getId() == 0 ? null : safeName(view);
        if (view instanceof ActionMenuItemView && ((ActionMenuItemView) view).getItemData().getItemId() != 0) name = view.getResources().getResourceEntryName(((ActionMenuItemView) view).getItemData().getItemId());
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
        if (name != null || (text != null && text.length() > 0)) {
            System.out.println(indent + view.getClass().getSimpleName() + (name == null ? "" : " #" + name)
                    + (text == null || text.length() == 0 ? "" : " \"" + text + "\"")
                    + (view instanceof android.widget.CompoundButton || view instanceof android.widget.CheckedTextView ? (((android.widget.Checkable) view).isChecked() ? " [on]" : " [off]") : ""));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }

    private static String safeName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void shot(String file) throws Exception {
        View view = root();
        int width = view.getWidth() > 0 ? view.getWidth() : 1080, height = view.getHeight() > 0 ? view.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file);
    }
}
