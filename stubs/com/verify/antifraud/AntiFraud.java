// Stand-in for the anti-fraud SDK (not the real one): it records each ping and reports nothing.
package com.verify.antifraud;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AntiFraud {

    private static final AntiFraud INSTANCE = new AntiFraud();

    /** Each ping's token, sponsor, pid and dpid. */
    public final List<List<String>> pings = new ArrayList<>();

    public static AntiFraud get_instance() {
        return INSTANCE;
    }

    public void pingTest(String token, String sponsor, String pid, String dpid) {
        pings.add(Arrays.asList(token, sponsor, pid, dpid));
    }
}
