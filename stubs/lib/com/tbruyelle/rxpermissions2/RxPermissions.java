// Stand-in for RxPermissions: asks Android's runtime permission system for the given permissions through a
// headless fragment of the activity (or fragment), and emits once whether all of them are granted.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final FragmentManager fragmentManager;

    public RxPermissions(FragmentActivity activity) {
        fragmentManager = activity.getSupportFragmentManager();
    }

    public RxPermissions(Fragment fragment) {
        fragmentManager = fragment.getChildFragmentManager();
    }

    /** Emits true when every permission is granted (at once if they already are), false otherwise. */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) {
                permissionsFragment().request(permissions, new Callback() {
                    @Override
                    public void done(boolean granted) {
                        emitter.onNext(granted);
                        emitter.onComplete();
                    }
                });
            }
        });
    }

    private PermissionsFragment permissionsFragment() {
        PermissionsFragment fragment = (PermissionsFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionsFragment();
            fragmentManager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        return fragment;
    }

    interface Callback {
        void done(boolean granted);
    }

    /** Receives the answers of the permission dialog (onRequestPermissionsResult) for the requests it made. */
    public static class PermissionsFragment extends Fragment {
        private final SparseArray<Callback> pending = new SparseArray<>();
        private int requests;

        public PermissionsFragment() {
            setRetainInstance(true);
        }

        void request(String[] permissions, Callback callback) {
            // An empty permission list leaves this true and is answered as granted at once;
            // RxPermissions itself rejects an empty list with an IllegalArgumentException.
            boolean granted = true;
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(requireContext(), permission)
                        != PackageManager.PERMISSION_GRANTED) granted = false;
            }
            if (granted) {
                callback.done(true);
                return;
            }
            // Request codes cycle from 1 to 255, each with its own callback (requests 0 gives 1,
            // and 255 gives 1 again); RxPermissions uses a single fixed code.
            int requestCode = requests++ % 255 + 1;
            pending.put(requestCode, callback);
            requestPermissions(permissions, requestCode);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            Callback callback = pending.get(requestCode);
            if (callback == null) return;
            pending.remove(requestCode);
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) granted = false;
            }
            callback.done(granted);
        }
    }
}
