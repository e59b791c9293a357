// Stand-in for NewbieGuide (com.app.hubert.guide): called when another guide page is shown.
package com.app.hubert.guide.listener;

public interface OnPageChangedListener {
    void onPageChanged(int page);
}
