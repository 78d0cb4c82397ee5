/*
 * Base for step-by-step password screens: one prompt and one password field, with subclasses
 * choosing the first prompt and reacting to each confirmed entry. A confirm press reads the field,
 * clears it and passes the text to onPassword. The subclass moves to its next step by calling ask
 * with a new prompt, so the step state lives in the subclass.
 */
package com.fenvolin.payment.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvolin.payment.R;

/**
 * A password screen in steps: each step asks for one password under its own prompt.
 */
abstract class PasswordInputFragment extends BaseFragment {

    private TextView promptView;
    private EditText passwordView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pay_fragment_password_input, container, false);
        promptView = (TextView) view.findViewById(R.id.pay_password_prompt);
        passwordView = (EditText) view.findViewById(R.id.pay_edit_password);
        view.findViewById(R.id.pay_btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = passwordView.getText().toString();
                // Cleared before onPassword runs, so whichever step comes next starts with an
                // empty field.
                passwordView.setText("");
                onPassword(password);
            }
        });
        // Called after promptView is found; ask only works once onCreateView has set the views.
        ask(firstPrompt());
        return view;
    }

    protected void ask(CharSequence prompt) {
        promptView.setText(prompt);
    }

    /**
     * The prompt shown when the screen first appears, before any password has been entered.
     */
    protected abstract CharSequence firstPrompt();

    /**
     * Receives each confirmed entry as typed, which may be empty; the subclass decides whether it
     * is the first step or a later one.
     */
    protected abstract void onPassword(String password);
}
