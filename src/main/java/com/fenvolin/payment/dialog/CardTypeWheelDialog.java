/*
 * Two-wheel picker that chooses a bank and then one of that bank's card types, built from a map of
 * card type to the banks that support it. create turns the map into bank → card types. It keeps
 * the banks as an array with per-bank type arrays at matching indexes, and finds the preselected
 * bank and type by case-insensitive code match. initWheels binds the first wheel to banks and the
 * second to the chosen bank's types, and rebuilds the second wheel's adapter whenever the bank
 * changes. Confirm dismisses, then reports the type and bank under the wheels' current positions.
 */
package com.fenvolin.payment.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.fenvolin.payment.R;
import com.fenvolin.payment.model.BankInfo;
import com.fenvolin.payment.model.CardType;
import com.fenvolin.payment.util.DialogThemeUtil;
import com.fenvolin.payment.widget.wheel.OnWheelChangedListener;
import com.fenvolin.payment.widget.wheel.WheelView;
import com.fenvolin.payment.widget.wheel.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;

public class CardTypeWheelDialog extends WheelPickerDialog {

    private ArrayWheelAdapter<BankInfo> bankAdapter;
    private BankInfo[] banks;
    /**
     * cardTypesByBank.get(i) holds the types for banks[i]; both must keep the same order.
     */
    private ArrayList<CardType[]> cardTypesByBank;
    private ArrayWheelAdapter<CardType> cardTypeAdapter;
    /**
     * Kept in step with the second wheel and used as the preferred type position after a bank
     * change.
     */
    private int selectedBankIndex;
    private int selectedTypeIndex;
    private CardPickListener pickListener;

    public static CardTypeWheelDialog create(Context context, HashMap<CardType, ArrayList<BankInfo>> typeToBanksMap, CardType selectedType, BankInfo selectedBank) {
        int defaultTheme = DialogThemeUtil.getWheelDialogTheme(context.getTheme());
        CardTypeWheelDialog dialog = new CardTypeWheelDialog(context, defaultTheme);
        HashMap<BankInfo, ArrayList<CardType>> bankToTypesMap = groupCardTypesByBank(typeToBanksMap);
        dialog.banks = new BankInfo[bankToTypesMap.size()];
        // The bank order is the LinkedHashMap insertion order, meaning the order in which banks
        // first appear while iterating the source HashMap's types.
        bankToTypesMap.keySet().toArray(dialog.banks);
        dialog.cardTypesByBank = new ArrayList<>();
        for(BankInfo bankInfo: dialog.banks) {
            ArrayList<CardType> cardTypes = bankToTypesMap.get(bankInfo);
            CardType[] cardTypeArr = new CardType[cardTypes.size()];
            cardTypes.toArray(cardTypeArr);
            dialog.cardTypesByBank.add(cardTypeArr);
        }

        // If no bank code matches, selectedBankIndex keeps its default of 0; the type lookup below
        // behaves the same way.
        if(selectedBank != null) {
            for(int i=0; i< dialog.banks.length; i++) {
                if(dialog.banks[i].code.equalsIgnoreCase(selectedBank.code)) {
                    dialog.selectedBankIndex = i;
                    break;
                }
            }
        }else{
            dialog.selectedBankIndex = 0;
        }

        if(selectedType != null) {
            // The preselected type is searched only in the chosen bank's own type list.
            CardType[] cardTypes = dialog.cardTypesByBank.get(dialog.selectedBankIndex);
            for(int i=0; i<cardTypes.length; i++) {
                if (cardTypes[i].code.equalsIgnoreCase(selectedType.code)) {
                    dialog.selectedTypeIndex = i;
                    break;
                }
            }
        }else{
            dialog.selectedTypeIndex = 0;
        }
        return dialog;
    }

    public CardTypeWheelDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setPickListener(CardPickListener listener) {
        pickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so the listener sees it
                // already closed.
                dismiss();
                // The result comes from the wheels' current positions, not the stored indexes, so
                // it matches what is on screen.
                if(cardTypesByBank.size() > selectedBankIndex
                        && banks != null
                        && banks.length > selectedBankIndex) {
                    int typeIndex = secondWheel.getCurrentItem();
                    int bankIndex = firstWheel.getCurrentItem();
                    BankInfo bankInfo = banks[bankIndex];
                    CardType cardType =  cardTypesByBank.get(bankIndex)[typeIndex];
                    if (pickListener != null) {
                        pickListener.onPicked(cardType, bankInfo);
                    }
                }
            }
        });
    }

    @Override
    protected void initWheels() {
        // With an empty source map the bank array has length 0, so this check fails and no
        // adapters are bound.
        if(cardTypesByBank.size() > selectedBankIndex
                && banks != null
                && banks.length > selectedBankIndex) {
            bankAdapter = new ArrayWheelAdapter<>(getContext(), banks);
            cardTypeAdapter = new ArrayWheelAdapter<>(getContext(), cardTypesByBank.get(selectedBankIndex));

            bankAdapter.setItemResource(R.layout.pay_item_wheel_text);
            bankAdapter.setItemTextResource(R.id.text);
            cardTypeAdapter.setItemResource(R.layout.pay_item_wheel_text);
            cardTypeAdapter.setItemTextResource(R.id.text);

            firstWheel.setViewAdapter(bankAdapter);
            secondWheel.setViewAdapter(cardTypeAdapter);
            firstWheel.setCurrentItem(selectedBankIndex);
            secondWheel.setCurrentItem(selectedTypeIndex);

            // 切换银行时刷新卡类型列表
            firstWheel.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    ArrayWheelAdapter<CardType> typeAdapter = new ArrayWheelAdapter<>(getContext(),
                            cardTypesByBank.get(newValue));
                    typeAdapter.setItemResource(R.layout.pay_item_wheel_text);
                    typeAdapter.setItemTextResource(R.id.text);
                    secondWheel.setViewAdapter(typeAdapter);
                    // Keeps the previous type position when the new bank has enough types,
                    // otherwise uses its last one; for example, index 2 with a bank that has 2
                    // types gives item 1.
                    secondWheel.setCurrentItem(Math.min(selectedTypeIndex, typeAdapter.getItemsCount()-1));
                }
            });

            secondWheel.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    selectedTypeIndex = newValue;
                }
            });
        }
    }

    /**
     * Inverts type → banks into bank → types. Each entry is a new CardType that copies the type's
     * code and text and takes status, payDesc, needCvv, payMode and needDate from that bank. So
     * the same type becomes separate objects per bank. For example, {DEBIT:[A,B], CREDIT:[A]}
     * gives A with two types and B with only DEBIT.
     */
    private static HashMap<BankInfo, ArrayList<CardType>> groupCardTypesByBank(HashMap<CardType, ArrayList<BankInfo>> typeToBanksMap) {
        HashMap<BankInfo, ArrayList<CardType>> bankToTypesMap = new LinkedHashMap<>();
        Set<CardType> typeSet = typeToBanksMap.keySet();
        for (CardType type : typeSet) {
            ArrayList<BankInfo> banks = typeToBanksMap.get(type);
            for (BankInfo bank : banks) {
                ArrayList<CardType> types = bankToTypesMap.get(bank);
                if (types == null) {
                    types = new ArrayList<>();
                    bankToTypesMap.put(bank, types);
                }
                if (!types.contains(type)) {
                    CardType cardType = new CardType(type.code, type.text);
                    cardType.status = bank.status;
                    cardType.payDesc = bank.payDesc;
                    cardType.needCvv = bank.needCvv;
                    cardType.payMode = bank.payMode;
                    cardType.needDate = bank.needDate;
                    types.add(cardType);
                }
            }
        }
        return bankToTypesMap;
    }

    public interface CardPickListener {
        /**
         * 点击完成之后触发
         * @param cardType
         * @param bankInfo
         */
        public void onPicked(CardType cardType, BankInfo bankInfo);
    }
}
