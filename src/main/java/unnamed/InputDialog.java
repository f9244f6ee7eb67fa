package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * A dialog that asks for one line of text.
 */
public class InputDialog extends Dialog {

    private final EditText inputField;

    private final View contentView;

    InputDialog(Context context) {

        super(context);
        inputField = new EditText(context);
        FrameLayout content = new FrameLayout(context);
        int padding = DimensionUtils.dpToPx(context, 16);
        content.setPadding(padding, padding, padding, padding);
        content.addView(inputField);
        contentView = content;
        setContentView(contentView);
    }

    public EditText getInputField() {

        return inputField;
    }

    public View getContentView() {

        return contentView;
    }

    public static class Builder {

        private final Context context;

        public Builder(Context context) {

            this.context = context;
        }

        public Context getContext() {

            return context;
        }

        public InputDialog build() {

            return new InputDialog(context);
        }

    }

}
