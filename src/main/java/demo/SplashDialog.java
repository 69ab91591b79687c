package demo;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ImageView;

import com.xh.velvonex_abroad.R;

/**
 * The full-screen splash that covers the game activity until the engine view is set.
 */
public class SplashDialog extends Dialog {

    public SplashDialog(Activity activity) {
        // The theme makes the dialog black, untitled and full-screen.
        super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // Built in code; no layout file is inflated.
        ImageView image = new ImageView(activity);
        image.setImageResource(R.drawable.app_splash);
        setContentView(image);
    }

    public void showSplash() {
        show();
    }
}
