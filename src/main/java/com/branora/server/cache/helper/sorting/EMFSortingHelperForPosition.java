/*
 * Sorts an EMF list in place by ascending position through one shared comparator.
 */
package com.branora.server.cache.helper.sorting;

import com.branora.server.entity.IdElement;

import java.util.Comparator;

import org.eclipse.emf.common.util.ECollections;
import org.eclipse.emf.common.util.EList;

public class EMFSortingHelperForPosition {
	
	static Comparator<IdElement> positionComparator =  new Comparator<IdElement>() {
		@Override
		public int compare(IdElement o1, IdElement o2) {		
			final int positionEObject1 = o1.getPosition();
			final int positionEObject2 = o2.getPosition();
			// Compares explicitly instead of subtracting, which could overflow for far-apart ints;
			// for example positions 7 and 3 return 1, so 3 sorts first, and equal positions return
			// 0.
			if(positionEObject1 > positionEObject2){
				return 1;
			}
			if(positionEObject1 < positionEObject2){
				return -1;
			}
			return 0;
		}

		@Override
		public boolean equals(Object obj) {
			return obj == this;
		}
	};
	
	public static void sort(EList<? extends IdElement> pList) {
		ECollections.sort(pList, positionComparator);
	}
}
