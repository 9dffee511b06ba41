/* Stand-in for the custom-tabs session callback binder (renamed package) that only ICustomTabsService names: empty. */
package customtabs;

import android.os.Binder;
import android.os.IInterface;

public interface SessionCallback extends IInterface {

    abstract class Stub extends Binder implements SessionCallback {
    }
}
