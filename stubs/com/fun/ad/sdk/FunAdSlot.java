// Stand-in for the ad SDK's load request (not the real ad SDK).
package com.fun.ad.sdk;

public class FunAdSlot {
    public final String sid;
    public final int expressWidth;

    private FunAdSlot(Builder builder) {
        this.sid = builder.sid;
        this.expressWidth = builder.expressWidth;
    }

    public static class Builder {
        private String sid;
        private int expressWidth;

        public Builder setSid(String sid) {
            this.sid = sid;
            return this;
        }

        public Builder setExpressWidth(int expressWidth) {
            this.expressWidth = expressWidth;
            return this;
        }

        public FunAdSlot build() {
            return new FunAdSlot(this);
        }
    }
}
