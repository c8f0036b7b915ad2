// Stand-in for the indexed list widget: a plain ListView; the adapters' SectionIndexer drives its fast scroll.
package com.woozzu.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class IndexableListView extends ListView {
	public IndexableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
