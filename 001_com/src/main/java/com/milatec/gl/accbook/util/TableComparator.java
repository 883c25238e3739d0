/*
 * Orders QueryField items so that selected ones come before unselected ones, and treats two items
 * with the same selection state as equal.
 */
package com.milatec.gl.accbook.util;

import com.milatec.gl.accbook.dto.QueryField;

import java.util.Comparator;

/**
 * 查询项的排序比较器，已选中的项排在未选中的项之前
 */
public class TableComparator implements Comparator
{
  public int compare(Object obj1, Object obj2) {
    QueryField info1 = (QueryField) obj1;
    QueryField info2 = (QueryField) obj2;

    boolean isMakerSelected1 = info1.isSelected();
    boolean isMakerSelected2 = info2.isSelected();

        // Returning 0 for equal states lets a stable sort such as Collections.sort keep their
        // original relative order.
        if (isMakerSelected1 == false && isMakerSelected2 == true) {
          return 1;
        }
        else if (isMakerSelected1 == true && isMakerSelected2 == false) {
          return -1;
        }
        else {
          return 0;
        }
  }
}
