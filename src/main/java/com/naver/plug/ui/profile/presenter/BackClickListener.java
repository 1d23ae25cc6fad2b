/*
 * Stateless click handler held as one shared instance; a click pops the most recent child tab from
 * the tab navigator. The profile presenter attaches it to its back button, which it shows only on
 * another member's profile.
 */
package com.naver.plug.ui.profile.presenter;

import android.view.View;

import com.naver.plug.cafe.ui.tabs.TabNavigator;

final class BackClickListener
  implements View.OnClickListener
{
  private static final BackClickListener INSTANCE = new BackClickListener();
  
  @Override
  public void onClick(View view)
  {
    TabNavigator.popLastChildTab();
  }
  
  private BackClickListener() {}
  
  public static View.OnClickListener getInstance()
  {
    return INSTANCE;
  }
}
