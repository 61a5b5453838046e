/*
 * Chooses, shows or loads one ad from the caller's reward video, fullscreen and interstitial sid
 * lists, and fetches the reward earned afterwards. getReward and getRewardMulti both drop the ad
 * types stored under k_stnext_adt. They then rank the remaining sids by cached base price times a
 * per-type weight, through getHighestSid, getPrice and pickHighestStatistic, and either show a
 * cached ad or, in getReward only, start a load. fetchReward writes that stop set back from each
 * reward response, so one reward decides which types the next request skips. Case counts, weights
 * and the last reward time live in the lucky_reward preferences, and priceMap caches prices by sid
 * plus pid.
 */
package com.lorsalin.coin.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.fun.ad.sdk.CacheStatistic;
import com.fun.ad.sdk.FunAdSdk;
import com.fun.ad.sdk.FunAdSlot;
import com.lorsalin.coin.sdk.entity.Reward;
import com.lorsalin.coin.sdk.entity.RewardParam;
import com.lorsalin.coin.sdk.listeners.OnResponseListener;
import com.lorsalin.coin.sdk.net.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RewardManager {

    public static final String TAG = "JsonRequest";
    public static final String AD_TYPE_REWARD = "RV";
    public static final String AD_TYPE_INTERSTITIAL = "IT";
    public static final String AD_TYPE_FULLSCREEN = "FSV";

    public static final String REQUEST_SCENE_SHOW = "SHOW";
    public static final String REQUEST_SCENE_CLOSE = "CLOSE";
    public static final String REQUEST_SCENE_REWARD = "REWARD";
    public static final String REQUEST_SCENE_DOUBLE_CLICK = "DOUBLE_CLICK";

    public static RewardManager instance;

    /**
     * Lazily creates the shared instance on the first call; later calls return that same object.
     */
    public static RewardManager get() {
        if (instance == null) {
            instance = new RewardManager();
        }
        return instance;
    }

    /**
     * Case-insensitive substring test, so "RewardVideo_A" and "my_rewardvideo" both match, while
     * null gives false. The two checks below work the same way with their own words.
     */
    public static boolean isRewardVideoAd(String adType) {
        return adType != null && adType.toLowerCase().contains("rewardvideo");
    }

    public static boolean isInterstitialAd(String adType) {
        return adType != null && adType.toLowerCase().contains("interstitial");
    }

    public static boolean isFullscreenAd(String adType) {
        return adType != null && adType.toLowerCase().contains("fullscreen");
    }

    /**
     * Stores the count under "k_case_" plus the key through the helper. getCaseCount reads the
     * same key back, with 0 when it is absent, and isDirectViewEnable depends on the DIRECT_VIEW
     * key.
     */
    public static void setCaseCount(RewardManager manager, String key, int cnt) {
        manager.prefs.putInt("k_case_" + key, cnt);
    }

    public final int getCaseCount(String key) {
        return prefs.preferences.getInt("k_case_" + key, 0);
    }

    /**
     * Weight per ad type key (RV, IT or FSV in this class). It defaults to 1.0 when none was
     * saved, so unset types are ranked by raw price.
     */
    public float getBiddingWeight(String key) {
        return prefs.preferences.getFloat("k_bdwt_" + key, 1.0f);
    }

    /**
     * The value arrives as text. Float.parseFloat throws NumberFormatException for non-numeric
     * input and NullPointerException for null, before anything is written.
     */
    public void setBiddingWeight(String key, String value) {
        prefs.preferences.edit().putFloat("k_bdwt_" + key, Float.parseFloat(value)).apply();
    }

    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 激励视频或插屏或(全屏)视频
     */
    public static class AdInfo {

        public String sid;
        public String pid;
        public String tid;
        public String sspType;
        public String adType;

        public double price;

        public AdInfo(String sid, String pid, String tid, String sspType, String adType, double price) {
            this.sid = sid;
            this.pid = pid;
            this.tid = tid;
            this.sspType = sspType;
            this.adType = adType;
            this.price = price;
        }
    }

    public static class RewardOption {

        public static final String ACTION_CLOSE = REQUEST_SCENE_CLOSE;
        public static final String ACTION_SHOW = REQUEST_SCENE_SHOW;
        public static final String ACTION_REWARD = REQUEST_SCENE_REWARD;

        /**
         * These defaults hold only until a constructor runs, because both constructors overwrite
         * the action, the time and the case type.
         */
        public String rewardVideoAction = ACTION_CLOSE;
        public int rewardVideoActionTime;
        public String caseType = null;
        public List<String> rewardVideoSids = new ArrayList<>();
        public List<String> interstitialSids = new ArrayList<>();
        public List<String> fullscreenSids = new ArrayList<>();
        public Map<String, Object> extra = null;
        // 是否忽略插屏广告的限制
        public boolean ignoreInterstitialLimit = true;

        public RewardOption(String rewardVideoAction, int rewardVideoActionTime, String caseType,
                            List<String> rewardVideoSids, List<String> interstitialSids, List<String> fullscreenSids) {
            this.rewardVideoAction = rewardVideoAction;
            this.rewardVideoActionTime = rewardVideoActionTime;
            this.caseType = caseType;
            // Each list is copied into this option's own list. A null argument therefore leaves an
            // empty list, and later edits to the caller's list do not reach the option.
            if (rewardVideoSids != null) {
                this.rewardVideoSids.addAll(rewardVideoSids);
            }
            if (interstitialSids != null) {
                this.interstitialSids.addAll(interstitialSids);
            }
            if (fullscreenSids != null) {
                this.fullscreenSids.addAll(fullscreenSids);
            }
        }

        public RewardOption(String rewardVideoAction, int rewardVideoActionTime, String caseType,
                            List<String> rewardVideoSids, List<String> interstitialSids,
                            List<String> fullscreenSids, Map<String, Object> extra) {
            this.rewardVideoAction = rewardVideoAction;
            this.rewardVideoActionTime = rewardVideoActionTime;
            this.caseType = caseType;
            if (rewardVideoSids != null) {
                this.rewardVideoSids.addAll(rewardVideoSids);
            }
            if (interstitialSids != null) {
                this.interstitialSids.addAll(interstitialSids);
            }
            if (fullscreenSids != null) {
                this.fullscreenSids.addAll(fullscreenSids);
            }
            // Unlike the sid lists, the extra map is kept by reference rather than copied.
            this.extra = extra;
        }

        /**
         * Returns this so the flag can be chained onto a constructor call.
         */
        public RewardOption setIgnoreInterstitialLimit(boolean ignoreInterstitialLimit) {
            this.ignoreInterstitialLimit = ignoreInterstitialLimit;
            return this;
        }

        @Override
        public String toString() {
            return "RewardOption{" +
                    "rewardVideoAction='" + rewardVideoAction + '\'' +
                    ", rewardVideoActionTime=" + rewardVideoActionTime +
                    ", caseType='" + caseType + '\'' +
                    ", rewardVideoSids=" + rewardVideoSids +
                    ", interstitialSids=" + interstitialSids +
                    ", fullscreenSids=" + fullscreenSids +
                    ", extra=" + extra +
                    '}';
        }
    }

    /**
     * Failure reasons with codes -1 to -5, each paired with a fixed message.
     */
    public enum Reason {
        NOT_REWARDED_VIDEO(-1, "\u6fc0\u52b1\u89c6\u9891\u6ca1\u6709\u56de\u8c03onRewardedVideo"),
        NOT_ENOUGH_SHOW_REWARD(-2, "\u6fc0\u52b1\u89c6\u9891\u5c55\u793a\u65f6\u95f4\u4e0d\u8db3"),
        NOT_ENOUGH_SHOW_GDT(-3,
                "\u5e7f\u70b9\u901a\u63d2\u5c4f\u6216\u5168\u5c4f\u89c6\u9891\u5c55\u793a\u65f6\u95f4\u4e0d\u8db35\u79d2"),
        NOT_PLAY_COMPLETE_KS(-4, "\u5feb\u624b\u63d2\u5c4f\u6ca1\u6709\u64ad\u653e\u5b8c\u6210"),
        SKIP_AD(-5, "\u63d2\u5c4f\u5e7f\u544a\u8df3\u8fc7");

        public final int code;
        public final String msg;

        Reason(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }
    }

    /**
     * Preference store shared by every getter and setter here. Its keys use k_case_, k_bdwt_,
     * k_last_reward_ts and k_stnext_adt.
     */
    public final SharedPrefsHelper prefs = SharedPrefsHelper.of("lucky_reward");

    /**
     * Filled by getPrice during ranking, keyed by sid and pid joined with no separator: sid "s1"
     * with pid "p9" gives "s1p9".
     */
    public Map<String, Double> priceMap = new HashMap<>();

    /**
     * Returns 0 when the pair has no cached price.
     */
    public double getPriceBySidPid(String sid, String pid) {
        Double price = priceMap.get(sid + pid);
        return price == null ? 0 : price;
    }

    public void getReward(final Activity activity, final RewardOption rewardOption, final RewardListener listener) {
        //这里需根据getForbiddenAllServerMessage是否为空判断是否强行阻断
        Message forbiddenMsg = LuckyCoinSdk.getInstance().getForbiddenAllServerMessage();
        // A non-null message ends the request at once with onLimit, before any sid is ranked,
        // shown or loaded.
        if (forbiddenMsg != null) {
            listener.onLimit(forbiddenMsg.clientMessage);
            return;
        }
        if (LuckyCoinSdk.getInstance().isLogEnable()) {
            Log.e(TAG, "RewardManager getReward " + rewardOption);
        }
        // adStyleSids maps each allowed ad type to the option's list for that type. allSids
        // gathers every sid in reward, fullscreen, interstitial order, and a sid listed twice is
        // kept twice.
        final Map<String, List<String>> adStyleSids = new HashMap<>();
        final List<String> allSids = new ArrayList<>();
        // Types saved by the last fetchReward response are left out entirely. For example, a
        // stored set {RV} means only fullscreen and interstitial sids are considered.
        final Set<String> nextStopAdTypes = getNextStopAdTypes();
        if (LuckyCoinSdk.getInstance().isLogEnable()) {
            Log.e(TAG, "RewardManager getReward next stop adTypes " + nextStopAdTypes);
        }
        if (!nextStopAdTypes.contains(AD_TYPE_REWARD)) {
            // 激励视频
            adStyleSids.put(AD_TYPE_REWARD, rewardOption.rewardVideoSids);
            allSids.addAll(rewardOption.rewardVideoSids);
        }
        if (!nextStopAdTypes.contains(AD_TYPE_FULLSCREEN)) {
            // 全屏视频
            adStyleSids.put(AD_TYPE_FULLSCREEN, rewardOption.fullscreenSids);
            allSids.addAll(rewardOption.fullscreenSids);
        }
        if (!nextStopAdTypes.contains(AD_TYPE_INTERSTITIAL)) {
            // 插屏
            adStyleSids.put(AD_TYPE_INTERSTITIAL, rewardOption.interstitialSids);
            allSids.addAll(rewardOption.interstitialSids);
        }
        if (allSids.isEmpty()) {
            // sids为空
            if (LuckyCoinSdk.getInstance().isLogEnable()) {
                Log.e(TAG, "RewardManager getReward sids empty");
            }
            listener.onAdError("no sid");
            return;
        }
        String highestSid = "";
        if (allSids.size() > 1) {
            // 多个sid，取权重最高的
            highestSid = getHighestSid(adStyleSids);
        }
        // Empty here means either that there was a single sid or that no candidate beat
        // getHighestSid's starting value of -1. The fallback is the first allowed sid, taking
        // reward video before fullscreen before interstitial.
        if (TextUtils.isEmpty(highestSid)) {
            highestSid = allSids.get(0);
        }
        String biddingType = "";
        float biddingWeight = 1.0f;
        // Finds the ad type whose list holds the chosen sid, to get the weight passed to the load
        // listener. If a sid is in more than one list, HashMap iteration order decides which type
        // wins.
        for (Map.Entry<String, List<String>> entry : adStyleSids.entrySet()) {
            List<String> sids = entry.getValue();
            if (sids.contains(highestSid)) {
                biddingType = entry.getKey();
                biddingWeight = getBiddingWeight(biddingType);
                break;
            }
        }

        // A ready cached ad is shown directly. Otherwise the sid is loaded, and RewardLoadListener
        // receives the weight found above.
        if (FunAdSdk.getAdFactory().isAdReady(highestSid)) {
            if (LuckyCoinSdk.getInstance().isLogEnable()) {
                Log.e(TAG, "RewardManager getReward start show, sid=" + highestSid +
                        " ,biddingType=" + biddingType);
            }
            FunAdSdk.getAdFactory().showAd(activity, null, highestSid,
                    new RewardAdListener(this, rewardOption, listener));
        } else {
            if (LuckyCoinSdk.getInstance().isLogEnable()) {
                Log.e(TAG, "RewardManager getReward start load, sid=" + highestSid +
                        " ,biddingType=" + biddingType);
            }
            // Stops with onAdError when the activity is missing, finishing or destroyed, before
            // onAdLoadStart is sent.
            if (checkContext(activity, highestSid, listener)) {
                listener.onAdLoadStart(highestSid);
                FunAdSlot.Builder adSlotBuilder = new FunAdSlot.Builder()
                        .setSid(highestSid);
                DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
                // Screen width converted from pixels to dp with rounding: 1080 px at density 3.0
                // gives 360.5, which the cast turns into 360.
                int width = (int) (dm.widthPixels / dm.density + 0.5f);
                // Interstitial sids get an express width 96 dp narrower, so the 360 dp example
                // becomes 264.
                if (rewardOption.interstitialSids.contains(highestSid)) {
                    width -= 96;
                }
                adSlotBuilder.setExpressWidth(width);
                FunAdSdk.getAdFactory().loadAd(activity, adSlotBuilder.build(),
                        new RewardLoadListener(this, listener, activity, highestSid, biddingWeight, rewardOption));
            }
        }
    }

    /**
     * Uses the same selection as getReward, but only shows an ad already cached for the chosen sid
     * and never starts a load. With nothing cached, the listener gets onAdError("no ad").
     */
    public void getRewardMulti(final Activity activity, final RewardOption rewardOption, final RewardListener listener) {
        Message forbiddenMsg = LuckyCoinSdk.getInstance().getForbiddenAllServerMessage();
        if (forbiddenMsg != null) {
            listener.onLimit(forbiddenMsg.clientMessage);
            return;
        }
        if (LuckyCoinSdk.getInstance().isLogEnable()) {
            Log.e(TAG, "RewardManager getRewardMulti " + rewardOption);
        }
        final Map<String, List<String>> adStyleSids = new HashMap<>();
        final List<String> allSids = new ArrayList<>();
        final Set<String> nextStopAdTypes = getNextStopAdTypes();
        if (LuckyCoinSdk.getInstance().isLogEnable()) {
            Log.e(TAG, "RewardManager getRewardMulti next stop adTypes " + nextStopAdTypes);
        }
        if (!nextStopAdTypes.contains(AD_TYPE_REWARD)) {
            // 激励视频
            adStyleSids.put(AD_TYPE_REWARD, rewardOption.rewardVideoSids);
            allSids.addAll(rewardOption.rewardVideoSids);
        }
        if (!nextStopAdTypes.contains(AD_TYPE_FULLSCREEN)) {
            // 全屏视频
            adStyleSids.put(AD_TYPE_FULLSCREEN, rewardOption.fullscreenSids);
            allSids.addAll(rewardOption.fullscreenSids);
        }
        if (!nextStopAdTypes.contains(AD_TYPE_INTERSTITIAL)) {
            // 插屏
            adStyleSids.put(AD_TYPE_INTERSTITIAL, rewardOption.interstitialSids);
            allSids.addAll(rewardOption.interstitialSids);
        }
        if (allSids.isEmpty()) {
            // sids为空
            if (LuckyCoinSdk.getInstance().isLogEnable()) {
                Log.e(TAG, "RewardManager getRewardMulti sids empty");
            }
            listener.onAdError("no sid");
            return;
        }
        String highestSid = "";
        if (allSids.size() > 1) {
            // 多个sid，取权重最高的
            highestSid = getHighestSid(adStyleSids);
        }
        if (TextUtils.isEmpty(highestSid)) {
            highestSid = allSids.get(0);
        }
        if (LuckyCoinSdk.getInstance().isLogEnable()) {
            Log.e(TAG, "RewardManager getRewardMulti highestSid=" + highestSid
                    + " , isReady=" + FunAdSdk.getAdFactory().isAdReady(highestSid));
        }

        String biddingType = "";
        float biddingWeight = 1.0f;
        for (Map.Entry<String, List<String>> entry : adStyleSids.entrySet()) {
            List<String> sids = entry.getValue();
            if (sids.contains(highestSid)) {
                biddingType = entry.getKey();
                biddingWeight = getBiddingWeight(biddingType);
                break;
            }
        }

        // Looks up the cached entry with the highest base price for the chosen sid; its pid
        // becomes the key of the callback entry below.
        CacheStatistic cacheStatistic = pickHighestStatistic(highestSid, biddingWeight);
        if (cacheStatistic != null) {
            if (LuckyCoinSdk.getInstance().isLogEnable()) {
                Log.e(TAG, "RewardManager getRewardMulti start show, sid=" + highestSid +
                        " ,biddingType=" + biddingType);
            }
            // The caller's listener and option are stored in the shared registry under the pid,
            // and the registry itself is passed to showAd as the listener for this show.
            AdCallbackRegistry registry = AdCallbackRegistry.instance;
            String pid = cacheStatistic.pid;
            // Per-show state starts cleared: not skipped, no start time, video not completed,
            // action time 0 and a fresh RewardParam.
            AdCallbackRegistry.CallbackEntry entry = new AdCallbackRegistry.CallbackEntry();
            entry.listener = listener;
            entry.rewardOption = rewardOption;
            entry.rewardParam = new RewardParam();
            entry.skipped = false;
            entry.showStartTime = 0L;
            entry.videoCompleted = false;
            entry.rewardVideoActionTime = 0;
            registry.callbacks.put(pid, entry);
            FunAdSdk.getAdFactory().showAd(activity, null, highestSid, registry);
        } else {
            listener.onAdError("no ad");
        }
    }

    /**
     * Requests the reward from LuckyCoinSdk and forwards each outcome to the listener together
     * with the given AdInfo.
     */
    public void fetchReward(RewardParam rewardParam, AdInfo adInfo, final RewardListener listener) {
        LuckyCoinSdk.getInstance().getReward(rewardParam, new OnResponseListener() {

            // Set in onResponse and read in onResponseBody, so a body is reported only after a
            // response has been parsed; a body that arrives with no prior response is dropped.
            private Reward reward = null;

            @Override
            public void onError(Message error) {
                listener.onRewardError(error, adInfo);
            }

            @Override
            public void onResponse(Object data) {
                reward = (Reward) data;
                // Saves the server time of this reward, as reported by LuckyCoinSdk, under
                // k_last_reward_ts.
                prefs.preferences.edit()
                        .putLong("k_last_reward_ts", LuckyCoinSdk.getInstance().getRecentlyServerTime())
                        .apply();
                // Each case is reported enabled when its count in the reward is above zero. For
                // example, continueViewNum 2 and directViewNum 0 give (true, false).
                listener.onCaseEnable(reward.continueViewNum > 0, reward.directViewNum > 0);
                // 缓存下次停用的广告类型
                prefs.preferences.edit()
                        .putStringSet("k_stnext_adt", reward.nrsats)
                        .apply();
                // The set saved just before is what the next getReward or getRewardMulti reads
                // through getNextStopAdTypes to drop ad types.
                listener.onNextStopAdTypes(reward.nrsats);
            }

            @Override
            public void onResponseBody(String body) {
                if (reward != null) {
                    listener.onRewardResult(reward, body, adInfo);
                }
            }
        });
    }

    public boolean isDirectViewEnable() {
        // True only once a stored DIRECT_VIEW count is above zero; with no stored value, the
        // default 0 gives false.
        return getCaseCount("DIRECT_VIEW") > 0;
    }

    public boolean checkContext(Context context, String sid, RewardListener listener) {
        // Returns true when an ad may load. A null context, or an Activity that is finishing or
        // destroyed, fails and reports the reason through onAdError, while any non-Activity
        // context passes.
        boolean fail = true;
        String reason = "";
        if (context == null) {
            reason = "context is null";
        } else {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    reason = "activity isFinishing or isDestroyed";
                } else {
                    fail = false;
                }
            } else {
                fail = false;
            }
        }
        if (fail) {
            listener.onAdError(reason);
        }
        return !fail;
    }

    /**
     * 从所有广告位中按权重价格选出最高的sid
     */
    public String getHighestSid(final Map<String, List<String>> adStyleSids) {
        if (LuckyCoinSdk.getInstance().isLogEnable()) {
            Log.e(TAG, "RewardManager 开始比价");
        }
        // Starting at -1 means a sid with nothing cached (getPrice gives -1) wins only if its
        // weight is below 1. Weight 0.5 gives -0.5, which beats -1, but weight 1.0 gives -1, which
        // does not.
        double maxPrice = -1;
        String resultSid = "";
        String biddingAdt = "";
        for (Map.Entry<String, List<String>> entry : adStyleSids.entrySet()) {
            final String adt = entry.getKey();
            final float weight = getBiddingWeight(adt);
            for (String sid : entry.getValue()) {
                double rawPrice = getPrice(sid, weight);
                // The weight is applied here, not in getPrice. For example, RV weight 1.2 with
                // base price 10 gives 12, which beats IT weight 1.0 with base price 11.
                final double weightPrice = weight * rawPrice;
                if (LuckyCoinSdk.getInstance().isLogEnable()) {
                    Log.e(TAG, "RewardManager 单个sid权重最高⇨"
                            + " biddingType=" + adt
                            + ", sid=" + sid
                            + ", weight=" + weight
                            + ", weightPrice=" + weightPrice);
                }
                // The strict comparison keeps the first sid seen on a tie, and HashMap iteration
                // order decides which type is seen first.
                if (weightPrice > maxPrice) {
                    maxPrice = weightPrice;
                    resultSid = sid;
                    biddingAdt = adt;
                }
            }
        }
        if (LuckyCoinSdk.getInstance().isLogEnable()) {
            Log.e(TAG, "RewardManager 比价结束"
                    + " biddingType=" + biddingAdt
                    + ", sid=" + resultSid
                    + ", weightPrice=" + maxPrice);
        }
        return resultSid;
    }

    /**
     * 获取sid的最高价格
     */
    public double getPrice(String sid, float weight) {
        // Besides returning the price, this caches the best base price in priceMap under sid plus
        // pid. The returned -1 means no ad is cached for the sid.
        CacheStatistic cacheStatistic = pickHighestStatistic(sid, weight);
        if (cacheStatistic != null) {
            priceMap.put(new StringBuilder(sid).append(cacheStatistic.pid).toString(), cacheStatistic.basePrice);
        }
        return cacheStatistic != null ? cacheStatistic.basePrice : -1;
    }

    /**
     * 找到sid缓存中价格最高的统计模型
     */
    public final CacheStatistic pickHighestStatistic(String sid, float weight) {
        // Null or empty statistics mean nothing is cached for the sid, so null is returned. The
        // weight is used only in the log lines.
        List<CacheStatistic> statistics = FunAdSdk.getAdFactory().getCacheStatistics(sid);
        if (statistics == null || statistics.isEmpty()) {
            if (LuckyCoinSdk.getInstance().isLogEnable()) {
                Log.e(TAG, "RewardManager " + sid + " isReady=false, 无需遍历");
            }
            return null;
        }
        if (LuckyCoinSdk.getInstance().isLogEnable()) {
            Log.e(TAG, "↘↘↘ RewardManager " + sid + " 开始遍历获取最高价" + ", isReady=true");
        }
        if (LuckyCoinSdk.getInstance().isLogEnable()) {
            for (CacheStatistic cacheStatistic : statistics) {
                Log.e(TAG, "⇒ RewardManager " + sid + " forEach pid=" + cacheStatistic.pid + ", basePrice="
                        + cacheStatistic.basePrice + ", type=" + cacheStatistic.adType.getAdType()
                );
            }
        }
        // Sorts the SDK's list in place by ascending base price, so the last element is the
        // highest. The sort is stable, so among equal prices the one that came last in the list is
        // chosen.
        Collections.sort(statistics, new Comparator<CacheStatistic>() {
            @Override
            public int compare(CacheStatistic o1, CacheStatistic o2) {
                return Double.compare(o1.basePrice, o2.basePrice);
            }
        });
        CacheStatistic cacheStatistic = statistics.get(statistics.size() - 1);
        if (LuckyCoinSdk.getInstance().isLogEnable()) {
            Log.e(TAG, "↗↗↗ RewardManager " + sid + " 遍历获取最高价结束"
                    + ", highest pid=" + cacheStatistic.pid
                    + ", basePrice=" + cacheStatistic.basePrice
                    + " , weightPrice=" + weight * cacheStatistic.basePrice
                    + ", sid=" + sid
                    + ", type=" + cacheStatistic.adType.getAdType());
        }
        return cacheStatistic;
    }

    /**
     * Drops the cached price for the pair, using the same joined key that getPrice writes.
     */
    public void removePriceBySidPid(String sid, String pid) {
        priceMap.remove(sid + pid);
    }

    public Set<String> getNextStopAdTypes() {
        // Defaults to an empty set, so before any reward response no ad type is skipped; entries
        // are compared with RV, IT and FSV.
        return prefs.preferences.getStringSet("k_stnext_adt", new HashSet<String>());
    }
}
