/*
 * OK handler for the empty-keyword error from SearchApplyClickListener: stores the rejected
 * keyword back as the last search text and reopens the search dialog through showMenuDialog.
 */
package com.veltebex.android.neomemofree;

import android.content.DialogInterface;

  // ---- 空キーワードリトライリスナ
  class EmptyKeywordRetryListener
    implements DialogInterface.OnClickListener
  {
final SearchApplyClickListener owner;
    private final String keyword;

    EmptyKeywordRetryListener(SearchApplyClickListener parent, String searchKeyword)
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
