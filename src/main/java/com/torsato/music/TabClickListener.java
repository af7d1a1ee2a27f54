/*
 * Click handler shared by every tab button; it selects the tab keyed by the clicked view's ID.
 */
package com.torsato.music;

import android.view.View;

final class TabClickListener implements  View.OnClickListener{
    final TabSwitcher switcher;
    TabClickListener(TabSwitcher tabSwitcher){
      this.switcher = tabSwitcher;
    }
    @Override
    public final void onClick(View v) {
      switcher.selectTab(v.getId());
    }
}
