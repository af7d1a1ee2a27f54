package com.torsato.music;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Manages switching between different tabs.
 * 
 */
public final class TabSwitcher {
  /** Maps each tab button ID to the root view of its tab */
  private Map<Integer, View> tabViews=new HashMap<Integer, View>();
  /** The OnClickListener assigned to each tab button */
  private View.OnClickListener tabClickListener = new TabClickListener(this);
  /** The button ID of the currently selected tab, or 0 if none. */
  private int selectedButtonId=0;
  
  /** 
   * Gets the button ID of the currently selected tab.
   * @return the selected tab's button ID, or 0 if none.
   */
  public final int getSelectedButtonId() {
    return selectedButtonId;
  }

  /** The Activity this TabSwitcher binds on. */
  private Activity activity;  
  
  /**
   * Creates a TabSwitcher instance
   * @param activity The Activity where this TabSwitcher is used
   */
  public TabSwitcher(Activity activity){
    this.activity = activity;
  }

  /**
   * Registers a new tab.
   * @param buttonId the ID of the button used to switch to the tab
   * @param tabRootViewId the ID of the layout representing this tab
   */
  public final void bindTab(final int buttonId, final int tabRootViewId) {
    final View tabRootView= activity.findViewById(tabRootViewId);
    CompoundButton tabButton=(CompoundButton)activity.findViewById(buttonId);
    tabButton.setOnClickListener(tabClickListener);
    tabViews.put(buttonId, tabRootView);
    // select the first checked tab while none is selected yet; hide later tabs
    if (selectedButtonId == 0 && tabButton.isChecked()) {
      selectTab(buttonId);
    } else if (selectedButtonId != 0) {
      tabRootView.setVisibility(View.INVISIBLE);
    }
  }
  
  /**
   * Selects the tab with the specified ID.
   * @param buttonId the ID of the button used to switch to the tab to be selected
   * @return true if the tab exists and was selected.
   */
  public final boolean selectTab(int buttonId) {
    if (tabViews.containsKey(buttonId)) {
      tabViews.get(buttonId).setVisibility(View.VISIBLE);
      Set<Map.Entry<Integer, View>> entries = tabViews.entrySet();
      for (Map.Entry<Integer, View> entry : entries){
        if (entry.getKey() != buttonId) {
          entry.getValue().setVisibility(View.INVISIBLE);
        }
      }
      selectedButtonId = buttonId;
      return true;
    }
    return false;
  }

}
