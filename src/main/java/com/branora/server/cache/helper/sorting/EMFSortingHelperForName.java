/*
 * Sorts an EMF list in place by element id, compared case-insensitively through one shared
 * comparator.
 */
package com.branora.server.cache.helper.sorting;

import com.branora.server.entity.IdElement;

import java.util.Comparator;

import javax.annotation.Nonnull;

import org.eclipse.emf.common.util.ECollections;
import org.eclipse.emf.common.util.EList;

public class EMFSortingHelperForName {

	/**
	 * Both ids must be non-null, since compareToIgnoreCase is called on one and given the other.
	 * Its equals is identity, so it counts as equal only to itself.
	 */
	static Comparator<IdElement> idComparator =  new Comparator<IdElement>() {
		@Override
		public int compare(IdElement o1, IdElement o2) {		
			final String nameEObject1 = o1.getId();
			final String nameEObject2 = o2.getId();
			return nameEObject1.compareToIgnoreCase(nameEObject2);
		}

		@Override
		public boolean equals(Object obj) {
			return obj == this;
		}
	};
	
	public static void sortListByName(@Nonnull EList<? extends IdElement> pList) {
		ECollections.sort(pList, idComparator);
	}
}
