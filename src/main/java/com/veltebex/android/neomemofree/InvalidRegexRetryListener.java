/*
 * OK handler for the invalid regular expression error: puts the rejected pattern back as the last
 * search text and reopens the search dialog via showMenuDialog with searchCode.
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;

  // ---- 無効正規表現リトライリスナ
  class InvalidRegexRetryListener
    implements DialogInterface.OnClickListener
  {
final SearchApplyClickListener owner;
    private final String keyword;

    InvalidRegexRetryListener(SearchApplyClickListener parent, String searchKeyword)
    {
      owner = parent;
keyword = searchKeyword;    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
      owner.activity.lastSearchText = keyword;
      owner.activity.showMenuDialog(owner.activity.searchCode);
    }
  }
