/*
 * Fetches from the server the banks a buyer can pay with and shows them in a full-screen,
 * title-less list whose groups all stay expanded. onCreate reads the buyer id and uss from the
 * launching intent, binds the views and the adapter, and then sends the request. That order
 * matters because the request callback uses the loading view, the adapter, the close button and
 * the title. A status code of 0 hides the loading view and reveals the list, close button and
 * title; any other status or a failure only shows a toast.
 */
package com.fenvolin.payment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvolin.payment.R;
import com.fenvolin.payment.adapter.SupportBanksAdapter;
import com.fenvolin.payment.api.PayAPIFactory;
import com.fenvolin.payment.model.GetSupportBanksBean;
import com.fenvolin.payment.util.ToastHelper;
import com.fenvolin.payment.view.LoadingInfoView;
import com.jalnelix.android.lib.client.core.cancellable.Cancellable;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;

public class SupportBankCardsActivity extends BaseActivity{

    /**
     * Intent extra keys the caller is expected to set; if one is missing, getStringExtra yields
     * null and that null is sent in the request unchanged.
     */
    public static final String KEY_BUYER_ID = "buyerId";
    public static final String KEY_USS = "uss";

    // 关闭银行卡列表页按钮
    private ImageView mCloseImage;
    // 支持银行列表标题
    private TextView supportBanksTitle;
    // 加载中视图
    private LoadingInfoView mLoadingInfoView;
    // 可折叠ListView
    private ExpandableListView mExpandableListView;
    // Adapter
    private SupportBanksAdapter mAdapter;
    // 买家id
    private String buyerId;
    private String uss;
    // request handle
    private Cancellable requestSupportBanksHandle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before content is added, so this must
        // come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_activity_support_bank_cards);

        // The request in initBanksInformation must run last: its callback writes to views and the
        // adapter that initResourceRefs creates.
        initData();
        initResourceRefs();
        initBanksInformation();
    }

    private void initData() {
        // 从上个页面获取Data
        Intent intent = getIntent();
        buyerId = intent.getStringExtra(KEY_BUYER_ID);
        uss = intent.getStringExtra(KEY_USS);
    }

    public void initResourceRefs() {
        setTitle(R.id.text_top_bar_title, R.string.support_bank);

        mLoadingInfoView = (LoadingInfoView) findViewById(R.id.support_banks_loading);
        mExpandableListView = (ExpandableListView) findViewById(R.id.support_banks_list);
        mAdapter = new SupportBanksAdapter(this);
        mExpandableListView.setAdapter(mAdapter);
        // Consuming every group click stops taps from collapsing a group, so the groups opened by
        // expandListView stay open.
        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPos,
                                        long id) {
                return true;
            }
        });
        mCloseImage = (ImageView) findViewById(R.id.support_banks_close);
        supportBanksTitle = (TextView) findViewById(R.id.support_banks_title);

        mCloseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SupportBankCardsActivity.this.finish();
                // The fade-out animation is looked up by name when the click happens; if it is not
                // found, getIdentifier returns 0, meaning no exit animation.
                SupportBankCardsActivity.this.overridePendingTransition(0, getResources().getIdentifier("pay_fade_out_anim", "anim", getPackageName()));
            }
        });
    }

    /**
     * Get banks' information from Server.
     */
    private void initBanksInformation() {
        requestSupportBanksHandle = PayAPIFactory.createAPI(this).requestSupportBanks(buyerId, uss, new ThorCallback<GetSupportBanksBean>() {
            @Override
            public void onSuccess(ThorStatus status, GetSupportBanksBean result) {
                // Only code 0 counts as success; on any other code the loading view stays visible
                // and the server message is shown as a toast.
                if (status.getCode() == 0) {
                    mLoadingInfoView.setVisibility(View.GONE);
                    mAdapter.setBanks(result.map);
                    expandListView();
                    mCloseImage.setVisibility(View.VISIBLE);
                    supportBanksTitle.setVisibility(View.VISIBLE);
                } else {
                    ToastHelper.show(SupportBankCardsActivity.this, status.getMessage());
                }
            }

            @Override
            public void onFailure(ThorException error) {
                ToastHelper.show(SupportBankCardsActivity.this, error.getMessage());
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The handle is null only if the request was never created; cancelling here stops an
        // in-flight request when the screen is destroyed.
        if (requestSupportBanksHandle != null) {
            requestSupportBanksHandle.cancel();
        }
    }

    /**
     * Shows the list and expands each group the adapter reports, skipping any that are already
     * open.
     */
    private void expandListView() {
        mExpandableListView.setVisibility(View.VISIBLE);
        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
            if (!mExpandableListView.isGroupExpanded(i)) {
                mExpandableListView.expandGroup(i);
            }
        }
    }

}
