/*
 * Lists the offered limits as single-choice rows with the current limit checked. A tap on any row,
 * the current one included, ends the screen at once with that limit.
 */
package com.fenvolin.payment.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fenvolin.payment.R;

import java.util.Arrays;

/**
 * 编辑免密额度：the limits the extras offer, the current one checked; the picked limit is the result, under KEY_LIMIT.
 */
public class EditPasswordFreeFragment extends BaseFragment {

    public static final String KEY_LIMITS = "pwdFreeLimits";

    /**
     * @return null when the extras carry no limits.
     */
    public static EditPasswordFreeFragment newInstance(Bundle args) {
        // Only the array's presence is checked; an empty array gives an empty list.
        if (args == null || args.getStringArray(KEY_LIMITS) == null) {
            return null;
        }
        return withArguments(new EditPasswordFreeFragment(), args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pay_fragment_password_free_edit, container, false);
        final String[] limits = getArguments().getStringArray(KEY_LIMITS);
        ListView list = (ListView) view.findViewById(R.id.pay_pwd_free_limits);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_single_choice, limits));
        // indexOf matches by equals: with limits {"200", "500"} and a current limit of "500", row
        // 1 is checked, while a current limit that is missing or not offered gives -1.
        list.setItemChecked(Arrays.asList(limits).indexOf(getArguments().getString(PasswordFreeManageFragment.KEY_LIMIT)), true);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The result is taken from the array by position, so the rows must stay in the
                // array's order.
                finishWith(Activity.RESULT_OK, new Intent().putExtra(PasswordFreeManageFragment.KEY_LIMIT, limits[position]));
            }
        });
        return view;
    }
}
