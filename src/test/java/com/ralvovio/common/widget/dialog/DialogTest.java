/*
 * Opens the shared dialog widgets on a Robolectric activity and checks what they show. Each test
 * builds its dialog, shows it, and idles the main looper so posted work runs. It then asserts on
 * the dialog's visible state: the message text for MessageDialog, and the expanded state and peek
 * height for the bottom sheet.
 */
package com.ralvovio.common.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// A plain Application: the widgets need none of the app's start-up.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogTest {

    private AppCompatActivity activity;

    @Before
    public void setUp() {
        // setup() takes a fresh activity through create, start and resume for each test, so every
        // dialog has a live window to attach to.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void messageDialogOpensWithItsMessage() {
        MessageDialog.Builder builder = new MessageDialog.Builder(activity);
        builder.setMessage("No mail app").setPositiveButton("Copy", null).setNegativeButton("Cancel", null);
        AlertDialog dialog = builder.build();
        dialog.show();
        // show() posts work to the main looper, and idling runs it, so the assertions read the
        // dialog after that work has run.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(dialog.isShowing());
        assertEquals("No mail app", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void bottomSheetOpensExpanded() {
        BottomSheetDialog dialog = new BottomSheetDialog(activity);
        TextView content = new TextView(activity);
        content.setText("Reply");
        dialog.setContentView(content);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(dialog.isShowing());
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, dialog.getBehavior().getState());
        // The peek height is expected to equal the content's measured height, so the collapsed
        // sheet would still show its one view whole.
        assertEquals(content.getMeasuredHeight(), dialog.getBehavior().getPeekHeight());
    }
}
