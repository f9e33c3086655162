// Stand-in for RxPermissions (RxJava 1 build). A stand-in: the library is not served by any
// registry here.
// Permissions already granted are answered at once; the others are asked for through a
// headless fragment whose onRequestPermissionsResult feeds the returned Observable.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.subjects.ReplaySubject;

public class RxPermissions {
    static final String TAG = "RxPermissionsStandIn";
    static final int REQUEST_CODE = 42;

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /** request: one value, true only if every permission is granted. */
    public Observable<Boolean> request(String... permissions) {
        return requestEach(permissions).toList().map(new Func1<List<Permission>, Boolean>() {
            @Override
            public Boolean call(List<Permission> list) {
                for (Permission permission : list) {
                    if (!permission.granted) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    /** requestEach: one Permission per name, in the order given, then completes. */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.defer(new Func0<Observable<Permission>>() {
            @Override
            public Observable<Permission> call() {
                return requestNow(permissions);
            }
        });
    }

    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private Observable<Permission> requestNow(final String[] permissions) {
        final List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(permission)) {
                missing.add(permission);
            }
        }
        // missing is also empty when no names are given, so this stub then completes with no
        // values and request emits true, unlike RxPermissions, which throws
        // IllegalArgumentException when asked for no permission.
        if (missing.isEmpty()) {
            List<Permission> all = new ArrayList<>();
            for (String permission : permissions) {
                all.add(new Permission(permission, true, false));
            }
            return Observable.from(all);
        }
        final ReplaySubject<Permission> subject = ReplaySubject.create();
        Callback callback = new Callback() {
            @Override
            public void onResult(String[] names, int[] results) {
                for (String permission : permissions) {
                    boolean granted = !missing.contains(permission);
                    for (int i = 0; i < names.length && i < results.length; i++) {
                        if (names[i].equals(permission)) {
                            granted = results[i] == PackageManager.PERMISSION_GRANTED;
                        }
                    }
                    boolean rationale = !granted
                            && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
                    subject.onNext(new Permission(permission, granted, rationale));
                }
                subject.onCompleted();
            }
        };
        String[] asked = missing.toArray(new String[0]);
        if (activity instanceof FragmentActivity) {
            SupportRequestFragment fragment = new SupportRequestFragment();
            fragment.callback = callback;
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                    .add(fragment, TAG).commitNowAllowingStateLoss();
            fragment.requestPermissions(asked, REQUEST_CODE);
        } else {
            RequestFragment fragment = new RequestFragment();
            fragment.callback = callback;
            activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            activity.getFragmentManager().executePendingTransactions();
            fragment.requestPermissions(asked, REQUEST_CODE);
        }
        return subject;
    }

    interface Callback {
        void onResult(String[] names, int[] results);
    }

    /** Headless support fragment: receives the answer and removes itself. */
    public static class SupportRequestFragment extends android.support.v4.app.Fragment {
        Callback callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            if (callback != null) {
                callback.onResult(names, results);
                callback = null;
            }
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }

    /** Headless platform fragment, for activities that are not FragmentActivity. */
    public static class RequestFragment extends android.app.Fragment {
        Callback callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            if (callback != null) {
                callback.onResult(names, results);
                callback = null;
            }
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
