/*
 * Collects one show's report, filled by AdCallbackRegistry at show and at close. It is turned into
 * the JSON body that LuckyCoinSdk.getReward extends with userId and token.
 */
package com.lorsalin.coin.sdk.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * What one ad show reports with its reward request.
 */
public class RewardParam {
    public Map<String, Object> extra;
    public String adAppId;
    public String adPid;
    public String tid;
    public String reqId;
    public String adt;
    /**
     * Written only for timely bids in onAdShow.
     */
    public double op;
    public String subAdPid;
    public int subBid;
    public String caseType;
    public int continueViewContinueShowNum;
    public int continueViewInterruptShowNum;
    public int directViewShowNum;
    /**
     * vsTs and vfTs are epoch ms; at close vdur is set to vfTs minus vsTs.
     */
    public long vsTs;
    public long vfTs;
    public long vdur;
    public boolean cvValid;
    /**
     * "0" when cvValid is true; otherwise the refusal reason's code as text.
     */
    public String cvCode;
    public String rewardHappenType;
    public String ylhTraceId;
    public String ylhTransId;

    /**
     * Each field goes under its own name. A null string or null extra removes that key, since
     * Android's JSONObject.put drops null values.
     */
    public JSONObject toJson() throws JSONException {
        return new JSONObject()
                .put("extra", extra == null ? null : new JSONObject(extra))
                .put("adAppId", adAppId)
                .put("adPid", adPid)
                .put("tid", tid)
                .put("reqId", reqId)
                .put("adt", adt)
                .put("op", op)
                .put("subAdPid", subAdPid)
                .put("subBid", subBid)
                .put("caseType", caseType)
                .put("continueViewContinueShowNum", continueViewContinueShowNum)
                .put("continueViewInterruptShowNum", continueViewInterruptShowNum)
                .put("directViewShowNum", directViewShowNum)
                .put("vsTs", vsTs)
                .put("vfTs", vfTs)
                .put("vdur", vdur)
                .put("cvValid", cvValid)
                .put("cvCode", cvCode)
                .put("rewardHappenType", rewardHappenType)
                .put("ylhTraceId", ylhTraceId)
                .put("ylhTransId", ylhTransId);
    }
}
