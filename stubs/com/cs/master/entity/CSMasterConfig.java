/*
 * Stand-in for the channel platform's SDK (sign-in, billing and platform UI), which no registry
 * serves. Not a rebuild: only the members this project calls, doing the plainest thing that lets
 * the project run.
 */
package com.cs.master.entity;

public class CSMasterConfig {

    private boolean landscape;

    private boolean openAccredit;

    private boolean debug;

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    public void setOpenAccredit(boolean openAccredit) {
        this.openAccredit = openAccredit;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    @Override
    public String toString() {
        return "{landscape=" + landscape + ", openAccredit=" + openAccredit + ", debug=" + debug + "}";
    }
}
