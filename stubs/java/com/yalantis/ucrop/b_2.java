/*
 * Stand-in for the uCrop library (not served by the registries here), under the names the app's
 * calls use: the crop request that UCropActivity carries out.
 * a is the Intent that starts the crop, b the Bundle of its options.
 */
package com.yalantis.ucrop;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public final class b_2 {
    public final Intent a = new Intent();
    public final Bundle b = new Bundle();

    public b_2(Uri source, Uri destination) {
        b.putParcelable("com.yalantis.ucrop.InputUri", source);
        b.putParcelable("com.yalantis.ucrop.OutputUri", destination);
    }

    /** More crop options; a holds them until they are put into the request's Bundle. */
    public static final class a_2 {
        public final Bundle a = new Bundle();
    }
}
