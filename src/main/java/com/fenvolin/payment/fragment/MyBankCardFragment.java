/*
 * Lists the buyer's bound cards by fetching them with requestUserBankList on every onResume and
 * showing each card's long title in a ListView. The cards list and the adapter's titles are built
 * in the same loop, so a row position indexes both. A click hands the matching card to
 * onCardClick, which subclasses override to change what a pick does.
 */
package com.fenvolin.payment.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fenvolin.payment.R;
import com.fenvolin.payment.activity.BankCardDetailActivity;
import com.fenvolin.payment.model.BankCardTypeInfo;
import com.fenvolin.payment.model.GetUserBankListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的银行卡：the buyer's bound cards, one row each; a row opens the card's detail. The list is asked again each time the
 * screen shows, so it is fresh after an unbind.
 */
public class MyBankCardFragment extends BaseFragment {

    /**
     * Kept as a field because the fetch answer sets a new adapter on it after onCreateView has
     * returned.
     */
    protected ListView listView;
    /**
     * Holds the cards in the same order as the adapter's titles, so a row's position picks its
     * card.
     */
    protected final List<BankCardTypeInfo> cards = new ArrayList<>();

    public static MyBankCardFragment newInstance(Bundle args) {
        return withArguments(new MyBankCardFragment(), args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pay_fragment_bank_card_list, container, false);
        listView = (ListView) view.findViewById(R.id.pay_bank_card_list);
        // The empty view shows whenever the adapter has no rows, for example when the server
        // returns zero bound cards, and also before the first answer arrives.
        listView.setEmptyView(view.findViewById(R.id.pay_bank_card_empty));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                onCardClick(cards.get(position));
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching in onResume rather than onCreateView means every return to this screen asks
        // again; the -1 is passed through as it stands.
        baseActivity().showLoading(payAPI.requestUserBankList(buyerId, uss, token, -1, null, new Answer<GetUserBankListBean>() {
            @Override
            protected void onAnswer(GetUserBankListBean result) {
                // Cleared before refilling, so a second resume replaces the list instead of
                // appending the same cards again.
                cards.clear();
                List<String> titles = new ArrayList<>();
                for (BankCardTypeInfo card : result.bankList) {
                    cards.add(card);
                    titles.add(card.getLongTitle());
                }
                // A fresh adapter is set each time, keeping the rows in step with the cards list
                // just rebuilt.
                listView.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.pay_item_bank_card, titles));
            }
        }));
    }

    /**
     * By default opens the card's detail screen; PickBankCardFragment overrides this to return the
     * card as its result instead.
     */
    protected void onCardClick(BankCardTypeInfo card) {
        startActivity(forward(BankCardDetailActivity.class).putExtra(KEY_BANK_CARD, card));
    }
}
