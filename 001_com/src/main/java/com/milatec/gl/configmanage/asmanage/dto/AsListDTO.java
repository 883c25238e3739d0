/*
 * Bundles the full subject list with per-type sublists kept in an XMLData keyed by the type number
 * as a String, and getSubAs picks between them.
 */
package com.milatec.gl.configmanage.asmanage.dto;

import com.milatec.pf.util.XMLData;

import java.util.ArrayList;
import java.util.List;

public class AsListDTO {
	private List allAs = new ArrayList();
	private XMLData subAs = new XMLData();

	public List getAllAs() {
		return allAs;
	}

	public void setAllAs(List allAs) {
		this.allAs = allAs;
	}

	public List getSubAs(int asType) {
		List list = new ArrayList();
		if (asType == 0) {
			list = allAs;
		} else {
			// The key is String.valueOf(asType), so asType 3 reads the entry stored under "3".
			list = (List) subAs.get(String.valueOf(asType));
		}

		return list;

	}

	public void setSubAs(XMLData subAs) {
		this.subAs = subAs;
	}
}
