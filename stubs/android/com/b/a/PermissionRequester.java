// Stand-in for RxPermissions (RxJava 1 build) under the readable name some callers use; it is
// the same class as com.b.a.b_2, whose request(..) is c(..). A stand-in: the library is not
// served by any registry here.
package com.b.a;

import android.app.Activity;

import rx.Observable;

public class PermissionRequester extends b_2 {

    public PermissionRequester(Activity activity) {
        super(activity);
    }

    /** Emits true once every permission is granted, false otherwise. */
    public Observable<Boolean> request(String... permissions) {
        return c(permissions);
    }
}
