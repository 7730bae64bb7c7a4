/*
 * Checks Confirm2Dialog on a bare FragmentActivity with no app screen around it. The same instance
 * is shown twice, closed first with 取消 and then with 确定, while a one-element array, which the
 * lambda can change, counts the callbacks. After each click the main looper is idled so the
 * dismissal commits before the fragment manager is checked for any BaseNiceDialog left attached.
 */
package com.galleno.zjmall.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.galleno.zjmall.R;
import com.galleno.zjmall.view.nicedialog.BaseNiceDialog;
import com.galleno.zjmall.view.nicedialog.Confirm2Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The rules the screens rely on: confirm dialog. */
@RunWith(RobolectricTestRunner.class)
public class ViewRulesTest {

    /**
     * Runs the tasks queued on the paused main looper; show and dismiss only take effect in the
     * fragment manager after this.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static FragmentActivity host() {
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Lists the BaseNiceDialog fragments still attached; an empty list means the dialog was
     * dismissed and removed.
     */
    private static List<BaseNiceDialog> dialogs(FragmentManager fm) {
        List<BaseNiceDialog> out = new ArrayList<>();
        for (Object f : fm.getFragments()) {
            if (f instanceof BaseNiceDialog) out.add((BaseNiceDialog) f);
        }
        return out;
    }

    /** The suit-delete prompt; 取消 only closes it, 确定 closes it and calls back. */
    @Test
    public void confirmDialogCallsBackOnlyOnOk() {
        FragmentActivity a = host();
        int[] calls = {0};
        Confirm2Dialog d = Confirm2Dialog.newInstance("4");
        // The listener is set before show; each call adds one to calls[0].
        d.setOnClickListener(() -> calls[0]++).setMargin(60).setOutCancel(false).show(a.getSupportFragmentManager());
        idle();
        View root = d.getDialog().findViewById(R.id.message).getRootView();
        assertEquals("是否删除该套装", ((TextView) root.findViewById(R.id.message)).getText().toString());
        root.findViewById(R.id.cancel).performClick();
        idle();
        assertEquals(0, calls[0]);
        assertTrue(dialogs(a.getSupportFragmentManager()).isEmpty());

        // The dismissed instance is shown again, so the check also covers reusing it.
        d.show(a.getSupportFragmentManager());
        idle();
        d.getDialog().findViewById(R.id.ok).performClick();
        idle();
        // 确定 calls back exactly once, while 取消 made no call.
        assertEquals(1, calls[0]);
        assertTrue(dialogs(a.getSupportFragmentManager()).isEmpty());
    }
}
