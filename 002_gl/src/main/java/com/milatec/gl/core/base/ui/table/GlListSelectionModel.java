/*
 * Implements ListSelectionModel with a BitSet of selected indices plus minIndex and maxIndex
 * bounds, which start inverted so the selection reads as empty. addSelectionInterval in
 * multiple-interval mode sets bits and widens the bounds. In any other mode it defers to
 * setSelectionInterval, which toggles each bit in the range. isSelectedIndex answers false outside
 * the bounds before it reads a bit. Anchor and lead are reported as 0, and their setters do
 * nothing. Every change calls fireValueChanged, which hands one shared event to all registered
 * listeners.
 */
package com.milatec.gl.core.base.ui.table;

import java.io.Serializable;
import java.util.BitSet;

import javax.swing.ListSelectionModel;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class GlListSelectionModel implements ListSelectionModel, Cloneable,Serializable { 

    private static final long serialVersionUID = 3129036696646197455L; 
    private BitSet value = new BitSet(); 
     
    private final static int MIN = -1; 
 
    private final static int MAX = Integer.MAX_VALUE; 
     
    /**
     * Starting with minIndex above maxIndex is what isSelectionEmpty tests. For example, a new
     * model has min Integer.MAX_VALUE and max -1, so getMinSelectionIndex returns -1.
     */
    private int minIndex = MAX; 
     
    private int maxIndex = MIN; 
 
     
    private boolean isAdjusting; 
     
    private int selectionMode = MULTIPLE_INTERVAL_SELECTION; 
     
    protected EventListenerList listenerList = new EventListenerList(); 
     
    public int getMinSelectionIndex() { 
        return isSelectionEmpty() ? MIN : minIndex; 
    } 
 
    public int getMaxSelectionIndex() { 
        return maxIndex; 
    } 
 
    public boolean getValueIsAdjusting() { 
        return isAdjusting; 
    } 
 
    /**
     * Flips rather than sets, so the same call twice leaves its bits as they were. For example,
     * setSelectionInterval(3,3) run twice clears bit 3 again. minIndex and maxIndex are not
     * touched here.
     */
    public void setSelectionInterval(int index0, int index1) { 
    	int iMin = Math.min(index0, index1); 
        int iMax = Math.max(index0, index1); 
        for(int i = iMin;i<=iMax;i++){ 
		  value.flip(i); 
        } 
		fireValueChanged(iMin,iMax,isAdjusting); 
    } 
 
    public int getAnchorSelectionIndex() { 
        return 0; 
    } 
 
    public int getLeadSelectionIndex() { 
         
        return 0; 
    } 
 
    public int getSelectionMode() { 
        return selectionMode; 
    } 
 
    public void clearSelection() { 
        removeSelectionInterval(minIndex,maxIndex); 
    } 
 
    public boolean isSelectionEmpty() { 
        return minIndex > maxIndex; 
    } 
 
    public void setAnchorSelectionIndex(int index) { 
         
         
    } 
 
    public void setLeadSelectionIndex(int index) { 
         
    } 
 
    public void setSelectionMode(int selectionMode) { 
        this.selectionMode = selectionMode; 
    } 
 
    public boolean isSelectedIndex(int index) { 
        if(index < minIndex || index > maxIndex) return false; 
        return value.get(index); 
    } 
 
    public void addSelectionInterval(int index0, int index1) { 
        // An interval with either end at -1 is ignored, with no bit changed and no event fired.
        if(index0 == MIN 
                || index1 == MIN) return; 
        if(getSelectionMode() != MULTIPLE_INTERVAL_SELECTION){ 
            setSelectionInterval(index0,index1); 
            return; 
         
        }else{ 
            int iMin = Math.min(index0, index1); 
            int iMax = Math.max(index0, index1); 
            for(int i = iMin;i<=iMax;i++){ 
                value.set(i); 
            } 
         
            // Only widening happens here. For example, after addSelectionInterval(5,2) on a new
            // model, bits 2 to 5 are set with min 2 and max 5.
            if(iMin < minIndex) minIndex = iMin; 
            if(iMax > maxIndex) maxIndex = iMax; 
         
            fireValueChanged(iMin,iMax,isAdjusting); 
        } 
    } 
 
    /**
     * Moves the bits above the removed range down by its length. For example, removing 2..3 copies
     * bit 4 into 2 and bit 5 into 3, continuing up to maxIndex. The bounds are not changed.
     */
    public void removeIndexInterval(int index0, int index1) { 
        int rmMinIndex = Math.min(index0,index1 ); 
        int rmMaxIndex = Math.max(index0,index1 ); 
        int gapLength = rmMaxIndex - rmMinIndex + 1; 
        for(int i = rmMinIndex;i<=maxIndex;i++) 
            value.set(i, value.get(i+gapLength)); 
        fireValueChanged(index0,index1,isAdjusting); 
    } 
 
    public void removeSelectionInterval(int index0, int index1) { 
        int rmMinIndex = Math.min(index0,index1 ); 
        for(int i = rmMinIndex;i<=maxIndex;i++) 
            value.clear(i); 
        fireValueChanged(index0,index1,isAdjusting); 
    } 
 
    public void insertIndexInterval(int index, int length, boolean before) { 
        int insMinIndex = before ? index : index+1; 
        int insMaxIndex = insMinIndex + length -1; 
         
        // Walks downward so each bit is copied up by length before a lower bit can overwrite it.
        for(int i = maxIndex;i >= insMinIndex ;i --) 
            value.set(i+length, value.get(i)); 
                     
        // The new slots copy the bit at index, which the shift did not overwrite, except in single
        // selection, where they start cleared. For example, index 4, length 2 and before false
        // shift bits 5 and up by two, then fill 5 and 6 from bit 4.
        boolean setInsertedValues = (getSelectionMode() == SINGLE_SELECTION) ? false : value.get(index); 
        for(int i = insMinIndex; i<=insMaxIndex;i++){ 
            value.set(i,setInsertedValues); 
        } 
        fireValueChanged(insMinIndex,insMaxIndex,isAdjusting); 
    } 
 
    public void setValueIsAdjusting(boolean valueIsAdjusting) { 
        isAdjusting = valueIsAdjusting; 
    } 
 
    public void addListSelectionListener(ListSelectionListener l) { 
        listenerList.add(listSelectionListenerClass == null ? (listSelectionListenerClass = loadClass("javax.swing.event.ListSelectionListener")) : listSelectionListenerClass, l); 
    } 
 
    public void removeListSelectionListener(ListSelectionListener l) { 
        listenerList.remove(listSelectionListenerClass == null ? (listSelectionListenerClass = loadClass("javax.swing.event.ListSelectionListener")) : listSelectionListenerClass, l); 
    } 
 
    protected void fireValueChanged(int firstIndex,int lastIndex,boolean isAdjusting){ 
        Object[] listeners = listenerList.getListenerList(); 
        ListSelectionEvent e=null; 
 
        // The listener list stores class and listener pairs, so it is read two at a time from the
        // end. The event is built only if a matching listener exists.
        for (int i = listeners.length-2; i>=0; i-=2) { 
            if (listeners[i]==(listSelectionListenerClass == null ? (listSelectionListenerClass = loadClass("javax.swing.event.ListSelectionListener")) : listSelectionListenerClass)) { 
                if (e == null) { 
                    e = new ListSelectionEvent(this, firstIndex, lastIndex, isAdjusting); 
                } 
                ((ListSelectionListener)listeners[i+1]).valueChanged(e); 
            } 
        } 
    } 
    
    static Class listSelectionListenerClass;

    static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } 
        catch (ClassNotFoundException classnotfoundexception) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(classnotfoundexception);
        }
    } 
 
}
