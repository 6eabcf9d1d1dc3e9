/*
 * Dialog built in code with no title bar: a message above a row of cancel and confirm buttons that
 * share the width equally. A button with a listener runs only that listener, so the listener must
 * dismiss the dialog itself if it should close. Subclasses extend the dialog through the protected
 * root layout and buttons.
 */
package com.telvolio.webapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 确认对话框: 按钮没有监听时只关闭对话框
 */
public class ConfirmDialog extends Dialog {
    protected LinearLayout root;
    protected Button cancelButton;
    protected Button sureButton;

    public ConfirmDialog(Context context, String message, String cancelText, String sureText,
                         View.OnClickListener cancelListener, View.OnClickListener sureListener) {
        super(context);
        // Must come before setContentView, because window features can only be requested before
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16dp converted to pixels, e.g. 32 px at density 2.0, with the fraction truncated by the
        // cast.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        TextView messageView = new TextView(context);
        messageView.setText(message);
        root.addView(messageView);
        LinearLayout buttons = new LinearLayout(context);
        cancelButton = addButton(buttons, cancelText, cancelListener);
        sureButton = addButton(buttons, sureText, sureListener);
        root.addView(buttons);
        setContentView(root);
    }

    private Button addButton(LinearLayout buttons, String text, final View.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    @Override
    public void show() {
        super.show();
        refreshLayout();
    }

    //宽度为当前屏幕宽度的 80%
    public void refreshLayout() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // e.g. a 1080 px wide screen gives 864 px; the width is recomputed on every show, so a
        // rotation between shows is picked up.
        lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8f);
        getWindow().setAttributes(lp);
    }
}
