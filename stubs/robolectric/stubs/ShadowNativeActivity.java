/*
 * Stand-in for NativeActivity's native start (the engine's libmain, which Robolectric cannot load):
 * a Robolectric shadow whose onCreate runs only Activity.onCreate. NativeActivity's other native
 * calls are no-ops under Robolectric.
 */
package stubs;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.NativeActivity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(NativeActivity.class)
public class ShadowNativeActivity extends ShadowActivity {

    @RealObject
    private NativeActivity nativeActivity;

    @Implementation
    protected void onCreate(final Bundle savedInstanceState) {
        // Unlike the real NativeActivity.onCreate, nothing loads the native library or throws if
        // it is missing; @Direct runs only Activity's own body.
        reflector(ActivityReflector.class, this.nativeActivity).onCreate(savedInstanceState);
    }

    @ForType(Activity.class)
    interface ActivityReflector {
        @Direct
        void onCreate(Bundle savedInstanceState);
    }
}
