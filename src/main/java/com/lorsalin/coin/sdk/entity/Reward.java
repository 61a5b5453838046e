/*
 * Parses the server's reward answer. Every key is optional: absent counts read as 0, and an absent
 * or non-array nrsats leaves the set empty.
 */
package com.lorsalin.coin.sdk.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * The server's answer to a reward request.
 */
public class Reward {
    /** CONTINUE_VIEW shows still rewarded. */
    public int continueViewNum;
    /** DIRECT_VIEW shows still rewarded. */
    public int directViewNum;
    /** Ad types ("RV", "FSV", "IT") to leave out of the next pick. */
    public Set<String> nrsats = new HashSet<>();

    public static Reward fromJson(JSONObject json) {
        Reward reward = new Reward();
        reward.continueViewNum = json.optInt("continueViewNum");
        reward.directViewNum = json.optInt("directViewNum");
        JSONArray types = json.optJSONArray("nrsats");
        // A type repeated in nrsats is kept once, since it goes into a set.
        for (int i = 0; types != null && i < types.length(); i++) {
            reward.nrsats.add(types.optString(i));
        }
        return reward;
    }
}
