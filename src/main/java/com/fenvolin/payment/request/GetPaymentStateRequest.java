/*
 * Queries the payment-result endpoint and turns its JSON reply into a parcelable bean. The host
 * and method overrides configure the base request, and parseResponse hands the reply to
 * parsePaymentState. That method reads the ticket, the nested payResult status fields and two
 * optional recommendation blocks. The bean can then cross Android components through a Parcel,
 * whose write and read order must stay aligned.
 */
package com.fenvolin.payment.request;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.fenvolin.payment.Protocol;
import com.fenvolin.payment.model.BioRecommentInfo;
import com.fenvolin.payment.model.FreePwdRecommentInfo;
import com.fenvolin.payment.model.PayResultInfo;
import com.fenvolin.payment.util.JsonUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * Only the endpoint, the HTTP method and the parsing are specialised here; everything else is
 * inherited from AbsPaymentRequest.
 */
public class GetPaymentStateRequest extends AbsPaymentRequest {

    public GetPaymentStateRequest(Context context, Map params, ResponseCallback callback) {
        super(context, params, callback);
    }

    @Override
    protected String createRequestHost() {
        // The path is concatenated straight onto Protocol.HOST with no separator added.
        return Protocol.HOST + "checkPayResult.do";
    }

    @Override
    protected boolean isGetMethod() {
        // Returning true marks this call as a GET request.
        return true;
    }

    @Override
    public Object parseResponse(JSONObject jsonObject) throws Exception {
        // Although declared as Object, the value returned is always a GetPaymentStateBean.
        return parsePaymentState(jsonObject);
    }

    public static class GetPaymentStateBean implements Parcelable {
        public String ticket;
        /**
         * Created eagerly so parsePaymentState can set its fields without a null check; the Parcel
         * constructor replaces it with whatever was written.
         */
        public PayResultInfo payResultInfo = new PayResultInfo();
        // 免密
        public FreePwdRecommentInfo freePwdRecommendInfo;
        public BioRecommentInfo bioRecommendInfo;

        public GetPaymentStateBean() {
        }

        /**
         * Reads in exactly the order writeToParcel writes: ticket, payResultInfo, free-password
         * info, then biometric info. Reordering either side misreads every later field.
         */
        protected GetPaymentStateBean(Parcel in) {
            ticket = in.readString();
            payResultInfo = in.readParcelable(PayResultInfo.class.getClassLoader());
            freePwdRecommendInfo = in.readParcelable(FreePwdRecommentInfo.class.getClassLoader());
            bioRecommendInfo = in.readParcelable(BioRecommentInfo.class.getClassLoader());
        }

        public static final Creator<GetPaymentStateBean> CREATOR = new Creator<GetPaymentStateBean>() {
            @Override
            public GetPaymentStateBean createFromParcel(Parcel in) {
                return new GetPaymentStateBean(in);
            }

            @Override
            public GetPaymentStateBean[] newArray(int size) {
                return new GetPaymentStateBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(ticket);
            parcel.writeParcelable(payResultInfo, i);
            parcel.writeParcelable(freePwdRecommendInfo, i);
            parcel.writeParcelable(bioRecommendInfo, i);
        }

        @Override
        public String toString() {
            return "GetPaymentStateBean{" +
                    "ticket='" + ticket + '\'' +
                    ", payResultInfo=" + payResultInfo +
                    ", freePwdRecommentInfo=" + freePwdRecommendInfo +
                    '}';
        }
    }

    public GetPaymentStateBean parsePaymentState(JSONObject jo) throws Exception {
        // Re-parsing the serialized input yields a separate JSONObject, so all reads work on a
        // copy rather than the caller's object.
        JSONObject jobj = new JSONObject(jo.toString());
        // The ticket and payResult both come from the top-level "result" object, while payResult
        // carries the status, error code, description and notify URL.
        JSONObject result = JsonUtil.getJsonObject(jobj, "result");
        JSONObject payResult = JsonUtil.getJsonObject(result, "payResult");
        GetPaymentStateBean rpd = new GetPaymentStateBean();
        rpd.ticket = JsonUtil.getString(result, "ticket");
        // The status code goes through setResultStatus rather than a direct field assignment.
        rpd.payResultInfo.setResultStatus(JsonUtil.getString(payResult, "payStatusCode"));
        rpd.payResultInfo.errorCode = JsonUtil.getInt(payResult, "errorCode");
        rpd.payResultInfo.errorDesc = JsonUtil.getString(payResult, "errorDesc");
        // The merchant notify URL is kept in the generic extra field.
        rpd.payResultInfo.extra = JsonUtil.getString(payResult, "merchartNotifyUrl");
        // This block is optional: without the key, freePwdRecommendInfo stays null, and
        // writeParcelable and readParcelable carry that null through.
        if (result.has("freePwdRecommendInfo")) {
            JSONObject freePwdJo = JsonUtil.getJsonObject(result, "freePwdRecommendInfo");
            rpd.freePwdRecommendInfo = new FreePwdRecommentInfo();
            rpd.freePwdRecommendInfo.ticket = JsonUtil.getString(freePwdJo, "ticket");
            rpd.freePwdRecommendInfo.defaultLimit = JsonUtil.getInt(freePwdJo, "defaultLimit");
            rpd.freePwdRecommendInfo.agreementUrl = JsonUtil.getString(freePwdJo, "agreementUrl");
            rpd.freePwdRecommendInfo.recommendStatus = JsonUtil.getBoolean(freePwdJo, "recommendStatus");
        }
        // The biometric block is filled in the same way, and a missing key leaves bioRecommendInfo
        // null.
        if (result.has("bioRecommendInfo")) {
            JSONObject bioJo = JsonUtil.getJsonObject(result, "bioRecommendInfo");
            rpd.bioRecommendInfo = new BioRecommentInfo();
            rpd.bioRecommendInfo.recommendType = JsonUtil.getInt(bioJo, "recommendType");
            rpd.bioRecommendInfo.ticket = JsonUtil.getString(bioJo, "ticket");
            rpd.bioRecommendInfo.agreementUrl = JsonUtil.getString(bioJo, "agreementUrl");
        }
        return rpd;
    }
}
