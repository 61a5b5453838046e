// Stand-in for the ad SDK's factory (not the real ad SDK). The caller offers ads per sid; a load
// moves the first offered ad of the sid into the cache, a show takes the sid's highest-priced
// cached ad. The viewer's acts on the shown ad (reward, complete, skip, click, close) call its
// listener with that ad's data, the sid first.
package com.fun.ad.sdk;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.fun.ad.sdk.internal.api.flavor.RipperFunAdListener;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FunAdFactory {

    private final Map<String, Deque<FunAd>> offered = new HashMap<>();
    private final Map<String, List<FunAd>> cached = new HashMap<>();
    private int requests;

    private String shownSid;
    private FunAd shown;
    private String shownReqId;
    private RipperFunAdListener shownListener;

    public void offer(String sid, FunAd ad) {
        offered.computeIfAbsent(sid, k -> new ArrayDeque<>()).add(ad);
    }

    public boolean isAdReady(String sid) {
        return !cached.getOrDefault(sid, new ArrayList<>()).isEmpty();
    }

    /** A new list on each call: the caller may sort it. */
    public List<CacheStatistic> getCacheStatistics(String sid) {
        List<CacheStatistic> statistics = new ArrayList<>();
        for (FunAd ad : cached.getOrDefault(sid, new ArrayList<>())) {
            statistics.add(new CacheStatistic(ad.pid, ad.price, ad.adType));
        }
        return statistics;
    }

    /** A null listener loads without being told. */
    public void loadAd(Context context, FunAdSlot slot, FunAdLoadListener listener) {
        Deque<FunAd> ads = offered.get(slot.sid);
        FunAd ad = ads == null ? null : ads.poll();
        if (ad != null) {
            cached.computeIfAbsent(slot.sid, k -> new ArrayList<>()).add(ad);
        }
        if (listener != null) {
            if (ad != null) {
                listener.onAdLoaded(slot.sid);
            } else {
                listener.onError(slot.sid);
            }
        }
    }

    public void showAd(Activity activity, ViewGroup container, String sid, RipperFunAdListener listener) {
        List<FunAd> ads = cached.getOrDefault(sid, new ArrayList<>());
        if (ads.isEmpty()) {
            listener.onAdError(sid, "", "", "", "no ad cached for " + sid);
            return;
        }
        FunAd ad = ads.stream().max(Comparator.comparingDouble(a -> a.price)).get();
        ads.remove(ad);
        shownSid = sid;
        shown = ad;
        shownReqId = "req-" + (++requests);
        shownListener = listener;
        listener.onAdShowWithRipper(sid, shownReqId, ad.sponsor, false, ad.price, null);
        listener.onAdShow(sid, ad.sponsor, ad.pid, ad.pid, shownReqId, ad.price, true, ad.pid, 0, ad.adType);
    }

    public void reward() {
        shownListener.onRewardedVideo(shownSid, true, shown.sponsor, 0, shown.pid, shown.pid, shownReqId,
                "tx-" + shownReqId, shown.price, false, "", 0, shown.adType);
    }

    public void complete() {
        shownListener.onVideoComplete(shownSid, shown.sponsor, shown.pid, shown.pid, shown.adType);
    }

    public void skip() {
        shownListener.onVideoSkip(shownSid, shown.sponsor, shown.pid, shown.pid, shown.adType);
    }

    public void click() {
        shownListener.onAdClicked(shownSid, shown.sponsor, shown.pid, shown.pid, shownReqId, null, 0, shown.adType);
    }

    public void close() {
        RipperFunAdListener listener = shownListener;
        FunAd ad = shown;
        shownListener = null;
        shown = null;
        listener.onAdClose(shownSid, ad.sponsor, ad.pid, ad.pid, ad.price, true, "", 0, ad.adType);
    }
}
