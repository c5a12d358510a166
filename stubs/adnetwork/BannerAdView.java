/*
 * Stand-in for the ad network's banner: the network is not rebuilt here, so the banner is a plain
 * view that says where an ad would show.
 */
package adnetwork;

import android.content.Context;
import android.widget.TextView;

public class BannerAdView extends TextView {
    public BannerAdView(Context context, String placement) {
        super(context);
        setText("Ad: " + placement);
    }
}
