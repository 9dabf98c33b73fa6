// Stand-in for Glide (its AAR needs an androidx stack this build doesn't carry): requests are
// loaded through Universal-Image-Loader, which the app sets up and is on the class path.
package com.bumptech.glide;

import android.content.Context;

public class Glide {

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}
