/*
 * Shows a dimmed full-screen terms-and-privacy overlay on the activity from AdManager's activity
 * provider. It has two links that open configured URLs through ACTION_VIEW and an agree button.
 * Agreeing records a preference flag, removes the overlay and reports a null result to the
 * callback.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norreren.util.debug.DSWDebug;

import app.callback.AdCallback;

import app.support.PrefsUtil;

import app.res.LayoutIds;
import app.res.ViewIds;

import core.AdManager;

public class TermsPrivacyDialog {
    /**
     * Overwritten by a fresh inflate on each show, so dismiss removes only the most recently shown
     * overlay.
     */
    FrameLayout dialogView;

    private static void openTerms(Activity act, View view) {
        // The URL is read from the ad config's other strings under a fixed key, and ACTION_VIEW
        // lets the system choose the app that opens it.
        Uri uri = Uri.parse(AdManager.getConfig().getOtherString("8243c2f8e87b7ec17ddacc945b3e04ee"));
        act.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    private static void openPrivacy(Activity act, View view) {
        Uri uri = Uri.parse(AdManager.getConfig().getOtherString("a30535f0b1f28fcabd2b34304ef6c5bb"));
        act.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    private void dismiss(AdCallback callback, View v) {
        try {
            // The flag is written before the removal, so it stays set even if the removal below
            // throws.
            PrefsUtil.putBoolean("DSWTermsPrivacyDialog", true);
            ((ViewGroup) dialogView.getParent()).removeView(dialogView);
            if (callback != null) {
                callback.onResult(null);
            }
        } catch (Exception e) {
            DSWDebug.LogE("dsw_common", e);
        }
    }

    public void show(AdCallback callback) {
        try {
            // Each call inflates and adds a new overlay, even if one is already showing.
            Activity act = AdManager.getActivityProvider().getActivity();
            dialogView = (FrameLayout) LayoutInflater.from(act).inflate(LayoutIds.termsPrivacyDialog, null);
            Drawable background = new ColorDrawable(Color.argb(0x8C, 0x00, 0x00, 0x00));
            dialogView.setBackground(background);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

            act.addContentView(dialogView, layoutParams);

            TextView terms = dialogView.findViewById(ViewIds.termsLink);
            terms.setOnClickListener((view) -> openTerms(act, view));

            TextView privacy = dialogView.findViewById(ViewIds.privacyLink);
            privacy.setOnClickListener((view) -> openPrivacy(act, view));

            Button close = dialogView.findViewById(ViewIds.agreeButton);
            close.setOnClickListener((view) -> dismiss(callback, view));
        } catch (Exception e) {
            // Failures are logged, and the callback is not called from here.
            DSWDebug.LogE("dsw_common", e);
        }
    }
}
