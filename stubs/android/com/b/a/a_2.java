// Stand-in for RxPermissions' Permission (RxJava 1 build; obfuscated name com.b.a.a_2 kept
// for the callers). A stand-in: the library is not served by any registry here.
package com.b.a;

public class a_2 {
    /** Permission name. */
    public final String a;
    /** Granted. */
    public final boolean b;
    /** shouldShowRequestPermissionRationale. */
    public final boolean c;

    public a_2(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.a = name;
        this.b = granted;
        this.c = shouldShowRequestPermissionRationale;
    }

    @Override
    public String toString() {
        return "Permission{name=" + a + ", granted=" + b + ", rationale=" + c + "}";
    }
}
