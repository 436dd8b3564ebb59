package cn.com.dalsano.zalrivik.norvarex.util;

import cn.com.dalsano.zalrivik.norvarex.domain.QoptionsBean;

import java.util.Comparator;

/**
 * Orders vote options by count, highest first, by reading each option's count as an integer.
 */
public class VoteItemCountComparator implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		QoptionsBean voteItemsBean1 = (QoptionsBean) o1;
		QoptionsBean voteItemsBean2 = (QoptionsBean) o2;
		// Both arguments are cast to QoptionsBean, so any other object throws a
		// ClassCastException.
		return  compareByCount(voteItemsBean1, voteItemsBean2);
	}
	public int compareByCount(QoptionsBean voteItemsBean1, QoptionsBean voteItemsBean2) {
		int count1  = Integer.valueOf(voteItemsBean1.count);
		int count2  = Integer.valueOf(voteItemsBean2.count);
		// Comparing count2 to count1 reverses natural order. For counts 5 and 9 the result is
		// positive, so 9 sorts ahead of 5.
		return Integer.valueOf(count2).compareTo(count1);
	}
}
