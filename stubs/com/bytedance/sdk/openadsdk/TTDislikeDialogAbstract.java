// Stand-in for Pangle's ad SDK (no registry serves it): base of a custom dislike dialog an express ad opens.
package com.bytedance.sdk.openadsdk;

import android.app.Dialog;
import android.content.Context;

public abstract class TTDislikeDialogAbstract extends Dialog {
    public TTDislikeDialogAbstract(Context context) {
        super(context);
    }
}
