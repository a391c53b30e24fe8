/*
 * Stand-in for FinestWebView (com.thefinestartist:finestwebview, not served here): the builder
 * calls the app makes; its look settings are taken and ignored, and show(url) / load(data, ...)
 * open the page with an ACTION_VIEW intent. Its resources the app names (FinestWebViewTheme,
 * finestWhite, copied_to_clipboard, the slide_up/hold/slide_down animations) are in stubs/res.
 */
package com.thefinestartist.finestwebview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class FinestWebView {

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder theme(int theme) { return this; }
        public Builder titleDefault(String title) { return this; }
        public Builder showUrl(boolean show) { return this; }
        public Builder statusBarColorRes(int color) { return this; }
        public Builder toolbarColorRes(int color) { return this; }
        public Builder titleColorRes(int color) { return this; }
        public Builder urlColorRes(int color) { return this; }
        public Builder iconDefaultColorRes(int color) { return this; }
        public Builder iconPressedColorRes(int color) { return this; }
        public Builder progressBarColorRes(int color) { return this; }
        public Builder stringResCopiedToClipboard(int string) { return this; }
        public Builder showSwipeRefreshLayout(boolean show) { return this; }
        public Builder swipeRefreshColorRes(int color) { return this; }
        public Builder showIconBack(boolean show) { return this; }
        public Builder showIconMenu(boolean show) { return this; }
        public Builder dividerHeight(int height) { return this; }
        public Builder gradientDivider(boolean gradient) { return this; }
        public Builder setCustomAnimations(int enter, int exit, int closeEnter, int closeExit) { return this; }

        /** Opens the url (a null url opens an empty view, as the library's empty page). */
        public void show(String url) {
            open(url == null ? null : Uri.parse(url));
        }

        /** Opens the given content (e.g. HTML) as a data: URL. */
        public void load(String data, String mimeType, String encoding) {
            open(Uri.parse("data:" + mimeType.replace(" ", "") + "," + Uri.encode(data)));
        }

        private void open(Uri uri) {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
