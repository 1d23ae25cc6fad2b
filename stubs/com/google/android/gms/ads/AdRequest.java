/*
 * Stand-in for the AdMob ad request (com.google.android.gms.ads.AdRequest): it only carries the
 * child-directed tag.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public final boolean childDirected;

    AdRequest(boolean childDirected) {
        this.childDirected = childDirected;
    }

    public static class Builder {
        private boolean childDirected;

        public Builder tagForChildDirectedTreatment(boolean childDirected) {
            this.childDirected = childDirected;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(childDirected);
        }
    }
}
