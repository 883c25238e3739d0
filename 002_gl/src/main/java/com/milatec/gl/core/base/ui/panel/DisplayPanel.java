/*
 * Gives module screens a shared frame: a state filter combo box, key/value arguments parsed from
 * the configured payArg string, and paging tied to the page roller. initize runs in a fixed order.
 * First initState and initArg, then the subclass's init and initToolbar, then the popup menu and
 * table setup. modulePanelActived registers this panel as the roller's Rollable, so paging
 * requests arrive through jump. jump stores the page and row count in pageSet, lets the subclass
 * refresh, and returns the subclass's row count. setPayArg has to be called before initize for
 * getArg to see its values.
 */
package com.milatec.gl.core.base.ui.panel;

import com.milatec.gl.core.base.exception.BaseException;
import com.milatec.gl.core.base.exception.PlatformException;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.Rollable;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.Dimension;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.JLabel;
import javax.swing.border.EtchedBorder;

public abstract class DisplayPanel extends FModulePanel implements Rollable
{
	
	private List stateList;
	/** 状态下拉框 */
	public FComboBox cmbState = new FComboBox();// 过滤条件

	/** 辅助参数封装对象 */
	private FPaginationDTO pageSet = new FPaginationDTO();

	private String payArg;// 配置文件内配置的参数

	private Map argMap = new HashMap();

	/** 状态显示位置 */
	JLabel statusDisplay = new JLabel();

	public DisplayPanel()
	{
		// Logs the concrete subclass name at error level each time a panel is constructed.
		LogClient.error("当前调用panel：" + this.getClass().toString());
	}

	public void initize()
	{
		
		// initArg runs before init, so subclasses can already call getArg inside init; the combo
		// box and toolbar also exist by then.
		initState();
		
		initArg();
		
		init();
        
		initToolbar();
       
		getToolbarPanel().setBorder(new EtchedBorder(EtchedBorder.RAISED));
       
		// Any failure while building the popup menu is logged and rethrown as PlatformException,
		// so the table setup below is skipped.
		try
		{
			createPopupMenu();
		}
		catch (Exception e)
		{
			LogClient.error(e.getMessage());
			throw new PlatformException(e);
		}
		
		FTable[] table = getOperationTable();

		// Only the first table gets the popup menu listener; every non-null table gets a row
		// height of 19, and null entries are skipped.
		if (table != null && table.length > 0)
		{
			this.addPopMenuListener(table[0]);
			int n = table.length;
			for (int i = 0; i < n; i++)
			{
				if (table[i] != null)
					table[i].setRowHeight(19);
			}
		}

	}
	
    private void initArg()
    {
    	// With no payArg, argMap keeps only values put through setArg, and getArg returns null for
    	// any other key.
    	if(this.payArg==null)
    	{
    		return;
    	}
    	
    	
    	try 
    	{
			// For example "a@1|b@2" gives a=1 and b=2. Empty segments such as "||" are skipped.
			// "a@1@x" keeps only a=1. A repeated key keeps its last value. A segment without "@"
			// makes the second nextToken throw, which surfaces as BaseException.
			StringTokenizer st = new StringTokenizer(payArg, "|");
			String sTemp;
			StringTokenizer stz;
			while(st.hasMoreTokens())
			{
				sTemp = st.nextToken();
				stz = new StringTokenizer(sTemp, "@");				
				argMap.put(stz.nextToken(), stz.nextToken());
			}
		} 
    	catch (Exception e) 
		{
			LogClient.error(e.getMessage());
			throw new BaseException("界面参数配置错误！请按照如下格式配置：PayArg=key1@value1|key2@value2|key3@value3",e);
		}

    }
    
    /**
     * Returns null for an unknown key; throws ClassCastException if setArg stored a non-String
     * under this key.
     */
    public String getArg(String key)
    {
    	/*
    	 *使用界面上Panel的配置参数：关键字为payArg*/ 
    	return (String)argMap.get(key);
    }
    
    /**
     * Stores any object and overwrites a value parsed from payArg under the same key.
     */
    public void setArg(String key,Object obj)
    {
    	argMap.put(key, obj);
    }
	
	private void initState()
	{
		// Every change of the state value sends the pager back to the first page, so a new filter
		// never shows a stale page number.
		cmbState.addValueChangeListener(new ValueChangeListener() 
		{
            public void valueChanged(ValueChangeEvent e) 
            {     
                    onFirst();
            }
		});

		setStatusCbx(cmbState);

		try
		{
			// A toolbar creation failure is logged and rethrown as PlatformException, which aborts
			// initize.
			createToolBar();
		}
		catch (Exception e)
		{
			LogClient.error(e.getMessage());
			throw new PlatformException(e);
		}

		cmbState.setPreferredSize(new Dimension(88, 20));
		cmbState.setProportion(0f);
		
	}

	public void modulePanelActived()
	{
		// Does nothing when the subclass has no page roller; otherwise copies the page setting
		// from pageSet and makes this panel the roller's Rollable.
		if (getPageRoller() != null)
		{
			getPageRoller().setPageRows(getPageSet().getPagecount());
			getPageRoller().setRollable(this);
		}
	}

	public int jump(int pageIndex, int pageRows)
	{
		
			// pageSet is written before refresh so the subclass's refresh reads the requested page
			// and row count from it.
			pageSet.setCurrpage(pageIndex);
			pageSet.setRows(pageRows);
			refresh();
			return loadRowsCount();
		
	}

	public String getCurrentUiID(String viewType, int disp_order)
	{
		return getUiID(viewType, disp_order);
	}
	
	public abstract void initToolbar();
	
	public abstract void init();
	
	public abstract void refresh();
	
	public abstract FTable[] getOperationTable();
	
	//调整显示区域展现方式
	public abstract FramePanel getSheet();
	
	public abstract OperationPanel getPanel();
	
    public abstract int loadRowsCount();//加载查询到表体的条数
	
	public abstract FPageRoller getPageRoller();
	//跳转到首页
	public void onFirst()
	{
		// Assumes getPageRoller is non-null; the same holds for onLast and onJumpCurrentPage.
		getPageRoller().onFirst();
		
	}
	//跳转到尾页
	public void onLast()
	{
		getPageRoller().onLast();
		
	}
	//刷新
	public void onJumpCurrentPage()
	{
		// Jumps to the roller's own current page index, which reloads the page already shown.
		getPageRoller().onJump(getPageRoller().getCurrentPageIndex());
	}

	public List getStateList() {
		return stateList;
	}

	public void setStateList(List stateList) {
		this.stateList = stateList;
	}
	
	public String getCurrentState()
	{					
		// Returns null when nothing is selected; throws ClassCastException if the combo value is
		// not a String.
		return (String)cmbState.getValue();
	}
	
	public FComboBox getCmbState() 
	{
		return cmbState;
	}

	public void setCmbState(FComboBox cmdState) 
	{
		// The replacement combo does not get the value listener that initState attached, so
		// changing it does not trigger onFirst.
		DisplayPanel.this.cmbState = cmdState;
	}

	public FPaginationDTO getPageSet() 
	{
		return pageSet;
	}

	public void setPageSet(FPaginationDTO pageSet) 
	{
		// jump writes into whichever object is set here, so callers holding the old pageSet stop
		// seeing updates.
		DisplayPanel.this.pageSet = pageSet;
	}

	public String getPayArg() {
		return payArg;
	}

	public void setPayArg(String payArg) {
		this.payArg = payArg;
	}
	

}
