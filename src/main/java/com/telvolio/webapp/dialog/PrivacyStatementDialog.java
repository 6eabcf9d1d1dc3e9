/*
 * Extends ConfirmDialog with a title above the content and a row of two clause links between the
 * content and the buttons. The refuse and sure texts become its cancel and confirm buttons. Back
 * and outside touches cannot cancel it. If a sure listener is given, the caller must record
 * consent itself.
 */
package com.telvolio.webapp.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvolio.webapp.utils.PreferenceUtils;

/**
 * 隐私声明: 标题、内容、两个条款链接、拒绝和同意; 同意没有监听时记下 isAllow 并关闭
 */
public class PrivacyStatementDialog extends ConfirmDialog {

    public PrivacyStatementDialog(Context context, String title, String content, String clauseLeft, String clauseRight,
                                  String clauseUrlLeft, String clauseUrlRight, String refuse, String sure,
                                  View.OnClickListener leftClick, View.OnClickListener rightClick,
                                  View.OnClickListener refuseClick, View.OnClickListener sureClick) {
        super(context, content, refuse, sure, refuseClick, sureClick);
        setCancelable(false);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(18);
        root.addView(titleView, 0);
        LinearLayout clauses = new LinearLayout(context);
        addClause(clauses, clauseLeft, leftClick);
        addClause(clauses, clauseRight, rightClick);
        // Index 2 comes after the title at 0 and the message, which is now at 1, so the clauses
        // sit just above the buttons.
        root.addView(clauses, 2);
        if (sureClick == null) {
            // Replaces the listener that addButton set, which would only have dismissed the
            // dialog.
            sureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PreferenceUtils.put(getContext(), "isAllow", "1");
                    dismiss();
                }
            });
        }
    }

    private void addClause(LinearLayout clauses, String text, View.OnClickListener listener) {
        TextView clause = new TextView(getContext());
        clause.setText(text);
        clause.setTextColor(0xFF1E88E5);
        clause.setPadding(0, 8, 24, 8);
        clause.setOnClickListener(listener);
        clauses.addView(clause);
    }
}
