/*
 * Feeds an expandable list with banks grouped by card type: each group is a CardType key and its
 * children are the banks listed under it. setBanks must run before the list asks for anything but
 * counts, since only the count methods guard against missing data. Positions double as ids.
 */
package com.fenvolin.payment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.fenvolin.payment.R;
import com.fenvolin.payment.model.BankInfo;
import com.fenvolin.payment.model.CardType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SupportBanksAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<CardType> cardTypes;
    private HashMap<CardType, ArrayList<BankInfo>> banksByType;
    public SupportBanksAdapter(Context context) {
        this.context = context;
    }

    public void setBanks(HashMap<CardType, ArrayList<BankInfo>> banksByType) {
        this.banksByType = banksByType;
        // Group order follows the HashMap's key iteration order, which is unspecified, so group
        // positions are not tied to any card type ordering.
        cardTypes = new ArrayList<CardType>();
        for(CardType type : banksByType.keySet()) {
            cardTypes.add(type);
        }
    }

    @Override
    public int getGroupCount() {
        return cardTypes == null? 0 : cardTypes.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // Returns 0 before setBanks; afterwards each count is the size of the type's bank list.
        return banksByType == null? 0 : banksByType.get(cardTypes.get(i)).size();
    }

    @Override
    public Object getGroup(int i) {
        return cardTypes.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        return banksByType.get(cardTypes.get(i)).get(i1);
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, which change whenever setBanks reorders groups, so they are not
        // stable.
        return false;
    }

    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
        // Group rows are inflated anew on every call, ignoring the recycled view passed in.
        View groupView = View.inflate(context, R.layout.pay_item_support_bans_list_group, null);
        TextView typeName = (TextView) groupView.findViewById(R.id.support_banks_type);
        typeName.setText(cardTypes.get(i).text);
        return groupView;
    }

    @Override
    public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {

        // Child rows reuse the recycled view and its tagged holder, so findViewById runs only once
        // per inflated row.
        ChildViewHolder holder;
        if(view == null) {
            holder = new ChildViewHolder();
            view = View.inflate(context, R.layout.pay_item_support_banks_list_child, null);
            holder.nameView = (TextView) view.findViewById(R.id.support_banks_name);
            view.setTag(holder);
        } else {
            holder = (ChildViewHolder) view.getTag();
        }
        BankInfo info = banksByType.get(cardTypes.get(i)).get(i1);
        holder.nameView.setText(info.name);
        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    static class ChildViewHolder {
        TextView nameView;
    }
}
