// Stand-in for ACProgressFlower (cc.cloudist.acplibrary, not served): a progress dialog that shows
// its text on the given colours.
package cc.cloudist.acplibrary;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

public class ACProgressFlower extends Dialog {
    private ACProgressFlower(Context context, String text, int themeColor, int bgColor) {
        super(context);
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(themeColor);
        view.setBackgroundColor(bgColor);
        view.setPadding(48, 48, 48, 48);
        setContentView(view);
    }

    public static class Builder {
        private final Context context;
        private String text = "";
        private int themeColor;
        private int bgColor;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The direction is ignored here, as is fadeColor's colour below. The library uses both to
         * draw its spinning petals; this stub shows padded text instead.
         */
        public Builder direction(int direction) {
            return this;
        }

        public Builder themeColor(int color) {
            themeColor = color;
            return this;
        }

        public Builder bgColor(int color) {
            bgColor = color;
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder fadeColor(int color) {
            return this;
        }

        public ACProgressFlower build() {
            return new ACProgressFlower(context, text, themeColor, bgColor);
        }
    }
}
