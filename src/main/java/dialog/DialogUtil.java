/*
 * The Builder only collects fields; show reads them, inflates the shared dialog layout, fills the
 * title, the text and the button labels, sets both buttons to dismiss, and attaches the callback's
 * listeners before showing. Unset fields keep Java defaults: type 0 shows both buttons, and
 * neither back nor an outside touch cancels the dialog.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.callback.ActionCallback;
import app.res.LayoutIds;
import app.res.ViewIds;

/**
 * A popup with a title, a text and its buttons; type 1 shows the confirm button alone. Either
 * button closes it, and the callback hears the show and the dismiss.
 */
public abstract class DialogUtil {
    public static class Builder {
        String title;
        String content;
        Activity activity;
        String confirmText;
        String cancelText;
        int type;
        boolean cancelable;
        boolean touchOutside;
        ActionCallback callback;

        public Builder title(String title) { this.title = title; return this; }
        public Builder content(String content) { this.content = content; return this; }
        public Builder activity(Activity activity) { this.activity = activity; return this; }
        public Builder confirmText(String text) { this.confirmText = text; return this; }
        public Builder cancelText(String text) { this.cancelText = text; return this; }
        public Builder type(int type) { this.type = type; return this; }
        /**
         * The Boolean is unboxed when stored, so null is not accepted.
         */
        public Builder setCancelable(Boolean cancelable) { this.cancelable = cancelable; return this; }
        public Builder touchOutside(Boolean touchOutside) { this.touchOutside = touchOutside; return this; }
        public Builder callback(ActionCallback callback) { this.callback = callback; return this; }
    }

    public static Dialog show(Builder builder) {
        Dialog dialog = new Dialog(builder.activity);
        // The layout must hold the title, content and both button views; otherwise the lookups
        // below return null and the calls on them fail.
        dialog.setContentView(LayoutIds.shareDialog);
        dialog.setCancelable(builder.cancelable);
        dialog.setCanceledOnTouchOutside(builder.touchOutside);
        ((TextView) dialog.findViewById(ViewIds.dialogTitle)).setText(builder.title);
        ((TextView) dialog.findViewById(ViewIds.dialogContent)).setText(builder.content);
        Button confirm = dialog.findViewById(ViewIds.confirmButton);
        confirm.setText(builder.confirmText);
        // Both buttons only dismiss, so the callback hears the same onDismiss whichever one was
        // pressed.
        confirm.setOnClickListener(v -> dialog.dismiss());
        Button cancel = dialog.findViewById(ViewIds.cancelButton);
        cancel.setText(builder.cancelText);
        cancel.setVisibility(builder.type == 1 ? View.GONE : View.VISIBLE);
        cancel.setOnClickListener(v -> dialog.dismiss());
        if (builder.callback != null) {
            // Set before show(), so onShow runs for this showing.
            dialog.setOnShowListener(d -> builder.callback.onShow());
            dialog.setOnDismissListener(d -> builder.callback.onDismiss());
        }
        dialog.show();
        return dialog;
    }
}
