/*
 * Builds views and dialogs from a context's resources. dp values become pixels through the screen
 * density, and dialogs attach to whichever activity UnityPlayer currently holds.
 */
package com.mirilia.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.unity3d.player.UnityPlayer;

import java.io.InputStream;

public class ViewUtils {

    public static boolean get_orientation_is_land(Context context) {
        // Only landscape gives true; every other orientation counts as not landscape.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int getPhoneWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    private static int dp_to_px(Context context, int dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel. For example, 10 dp at density
        // 2.75 is 27.5, plus 0.5 is 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * An ImageView of the decoded image, width and height in dp, margins left, top, right, bottom
     * in dp. The listener is set only when given.
     */
    public static ImageView getImageView(Context context, InputStream inputStream, int width, int height, int gravity, int[] margins, View.OnClickListener listener) {
        ImageView imageView = new ImageView(context);
        // decodeStream returns null for data it cannot decode, which leaves the view without an
        // image. The stream is not closed here.
        imageView.setImageBitmap(BitmapFactory.decodeStream(inputStream));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(dp_to_px(context, width), dp_to_px(context, height));
        layoutParams.gravity = gravity;
        // margins needs at least four entries, or the indexing throws.
        layoutParams.setMargins(dp_to_px(context, margins[0]), dp_to_px(context, margins[1]), dp_to_px(context, margins[2]), dp_to_px(context, margins[3]));
        imageView.setLayoutParams(layoutParams);
        if (listener != null) {
            imageView.setOnClickListener(listener);
        }
        return imageView;
    }

    /**
     * Shows a dialog on the running game activity: the first button is the negative one, the
     * second the positive one.
     */
    public static void show_dialog(String title, String content, String[] btn_texts, DialogInterface.OnClickListener[] listeners) {
        // Both arrays need at least two entries. setCancelable(false) stops back and outside
        // touches from closing the dialog, so the player must press one of the buttons.
        new AlertDialog.Builder(UnityPlayer.currentActivity)
                .setTitle(title)
                .setMessage(content)
                .setCancelable(false)
                .setNegativeButton(btn_texts[0], listeners[0])
                .setPositiveButton(btn_texts[1], listeners[1])
                .show();
    }
}
