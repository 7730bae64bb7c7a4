/*
 * Lets callers receive an activity result in a callback instead of onActivityResult. The
 * constructor finds or adds one headless fragment per activity under TAG. startForResult takes a
 * new request code from the fragment's counter and stores the callback under it. The fragment's
 * onActivityResult looks up that code, removes its callback and calls it.
 */
package com.galleno.zjmall.utils.avoidonresult;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

/**
 * startActivityForResult with a callback instead of onActivityResult: a headless fragment added to
 * the activity receives the result.
 */
public class AvoidOnResult {
    private static final String TAG = "AvoidOnResult";
    private final Activity activity;
    private final AvoidOnResultFragment fragment;

    public interface Callback {
        void onActivityResult(int resultCode, Intent data);
    }

    public AvoidOnResult(Activity activity) {
        this.activity = activity;
        fragment = getFragment(activity);
    }

    private static AvoidOnResultFragment getFragment(Activity activity) {
        FragmentManager fm = activity.getFragmentManager();
        AvoidOnResultFragment f = (AvoidOnResultFragment) fm.findFragmentByTag(TAG);
        if (f == null) {
            f = new AvoidOnResultFragment();
            // commitAllowingStateLoss also works after state is saved. executePendingTransactions
            // runs the add at once, so a second lookup by TAG finds this fragment instead of
            // adding another.
            fm.beginTransaction().add(f, TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        return f;
    }

    public void startForResult(Intent intent, Callback callback) {
        fragment.startForResult(intent, callback);
    }

    public void startForResult(Class<?> clazz, Callback callback) {
        startForResult(new Intent(activity, clazz), callback);
    }

    public static class AvoidOnResultFragment extends Fragment {
        private final SparseArray<Callback> callbacks = new SparseArray<>();
        private int nextCode = 1;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The fragment instance is retained across configuration changes, so the callback map
            // and counter survive while the activity is recreated.
            setRetainInstance(true);
        }

        void startForResult(Intent intent, Callback callback) {
            // Codes start at 1 and increase with each request, so pending requests never share a
            // code.
            int requestCode = nextCode++;
            callbacks.put(requestCode, callback);
            startActivityForResult(intent, requestCode);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            Callback callback = callbacks.get(requestCode);
            // Removing the callback before calling it means each one runs at most once. Results
            // with unknown codes are ignored.
            callbacks.remove(requestCode);
            if (callback != null) {
                callback.onActivityResult(resultCode, data);
            }
        }
    }
}
