package net.lanbetix.hypermaze;

import android.view.View;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.f;

public class AdHelper {

    public static void setupAdView(AdView view) {
        if (view == null)
            return;

        if (MazeRenderer.getInstance().isOptionSet(7)) {
            view.setVisibility(View.GONE);
        } else {
            d_2 request = buildRequest();
            view.setAdListener(new AdHideListener(view));
            // load ad
            view.a(request);
        }
    }

    public static d_2 buildRequest() {
        // build ad request
        return new f()
                // add test devices
                .b("5EA8CAAE043D7425D3D21797CB00A1E6")
                .b("A54DF7B14E274D5E953C71255B534BDD")
                .b("15BC6B77F4F37C8237C19523E3ED5FCC")
                .b(d_2.a)
                .a(true)
                .a();
    }

}
