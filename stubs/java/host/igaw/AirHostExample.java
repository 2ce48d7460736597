// Stands in for an Adobe AIR runtime host: the extension context it would give the IGAW SSP native
// extension, and the call it makes to the extension's function with ActionScript's method name.
package host.igaw;

import android.app.Activity;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.igaworks.ssp.plugin.ane.IgawSSPFunction;

public class AirHostExample extends FREContext {
    private final Activity activity;

    public AirHostExample(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    /** What the runtime does when ActionScript calls the extension with this method name. */
    public static FREObject call(Activity activity, String methodName) {
        return new IgawSSPFunction().call(new AirHostExample(activity), new FREObject[] { FREObject.newObject(methodName) });
    }
}
