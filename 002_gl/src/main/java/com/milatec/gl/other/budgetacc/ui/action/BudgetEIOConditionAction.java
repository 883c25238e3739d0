/*
 * Drives the buttons of the budget income/expense report-type settings dialog: adding, deleting,
 * editing, saving and exporting AccBookCondition objects. The caller passes shared maps: conMap
 * holds each type name's condition, glacctypeMap holds each name's persisted GlAccTypeDefine, and
 * the other map keeps the JList's String[] under "listValue". Each add or delete rebuilds that
 * array, stores it back under "listValue" and resets the list data, so the list and both maps stay
 * in step. Adding only builds the condition in memory; the "gl.accConditionService" bean from
 * "gl-local.xml" is called when deleting and when saving.
 */
package com.milatec.gl.other.budgetacc.ui.action;

import com.milatec.gl.accbook.dto.AccBookCondition;
import com.milatec.gl.accbook.dto.GlAccTypeDefine;
import com.milatec.gl.accbook.ibs.IAccCondition;
import com.milatec.gl.accbook.util.TableComparator;
import com.milatec.gl.core.util.ui.FileChooseAndSaveUtil;
import com.milatec.gl.core.util.xml.AccObjectToXML;
import com.milatec.gl.core.util.xml.AccXMLParser;
import com.milatec.gl.other.budgetacc.ui.UIBudgetEIOSetting;
import com.milatec.gl.other.budgetacc.ui.UIBudgetEIOSettingPanel;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.UUIDRandom;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.swing.JList;
import javax.swing.JOptionPane;

import org.springframework.beans.factory.BeanFactory;

public class BudgetEIOConditionAction {

	/**
	 * Owning dialog; its account book's type is stamped on new conditions, and exit disposes it.
	 */
	private UIBudgetEIOSetting	setting;

	public BudgetEIOConditionAction( UIBudgetEIOSetting setting ) {
		this.setting = setting;
	}

	public void clickExitButton(  ) {
		setting.dispose(  );
	}

	/**
	 * Precondition: map holds a non-null String[] under "listValue". Returns false when the prompt
	 * is cancelled or blank, when the name already exists, or when any existing entry is null.
	 */
	public boolean clickAddButton( Map conMap, javax.swing.JList conlist,
			Map map, UIBudgetEIOSettingPanel setingUI ) {
		setingUI.setPaneVisible( true );
		String[] name = ( String[] ) map.get( "listValue" );// 判断是否添加过重复的报表类型
		String type = JOptionPane.showInputDialog( "请输入要添加的类型" );
		if ( type == null || type.trim(  ).equals( "" ) )
			return false;
		else {
			for ( int i = 0; i < name.length; i++ ) {
				// All checks run before anything changes, so a rejected name leaves the maps and
				// the list untouched.
				if ( name[i] == null || name[i].equals( type ) ) {
					new MessageBox( "类型名重复或错误！" ).setVisible( true );
					return false;
				}
			}
			AccBookCondition condition = new AccBookCondition(  );
			condition.setConditionID( UUIDRandom.generate(  ) );
			condition.setConditionName( type );
			String acctype = this.setting.getUiAccBook(  ).getAccType(  );
			condition.setConditionType( acctype );
			condition.setStID( Global.getSetId(  ) );
			condition.setSumType( 1 );
			String[] tempName = null;
			// Copies the old names and appends the new one, e.g. ["A","B"] plus "C" gives a
			// length-3 array with "C" at index 2; an empty array becomes just ["C"].
			if ( name.length != 0 ) {
				tempName = new String[name.length + 1];
				for ( int i = 0; i < tempName.length; i++ ) {
					if ( i == tempName.length - 1 )
						tempName[i] = type;
					else
						tempName[i] = name[i];
				}
			} else {
				tempName = new String[1];
				tempName[0] = type;
			}
			name = tempName;
			map.remove( "listValue" );
			map.put( "listValue", name );
			conlist.removeAll(  );
			conlist.setListData( name );
			conlist.updateUI(  );
			// The new condition lives only in conMap until clickSaveButton stores it.
			conMap.put( type, condition );
			// The array holds at least the new name here, so this selects the entry just added.
			if(name.length!=0){
			conlist.setSelectedIndex( name.length - 1 );}
		}
		return true;
	}

	/**
	 * Precondition: selectValue is a key in conMap. The server delete runs first, and on failure
	 * the method returns with the list and maps unchanged.
	 */
	public void clickDelButton( Map conMap, javax.swing.JList conlist,
			Map map, String selectValue, Map glacctypeMap ) {
		String[] listValue = ( String[] ) map.get( "listValue" );
		if ( selectValue == null ) {
			new MessageBox( "删除操作请先选定报表类型!" ).setVisible( true );
			return;
		}
		AccBookCondition acc = ( AccBookCondition ) conMap.get( selectValue );
		String chi_id = acc.getConditionID(  );
		BeanFactory factory = BeanFactoryUtil
				.getSpringBeanFactory( "gl-local.xml" );
		IAccCondition condition = ( IAccCondition ) factory
				.getBean( "gl.accConditionService" );
		try {
			condition.delCondition( chi_id );
		} catch ( Exception e ) {
			e.printStackTrace(  );
			new MessageBox( "删除对象出错" ).setVisible( true );
			return;
		}
		new MessageBox( "删除成功" ).setVisible( true );

		String name = acc.getConditionName(  );
		String[] tempValue = null;
		// The new array is one shorter, so it expects the name exactly once, which
		// clickAddButton's duplicate check keeps; e.g. ["A","B","C"] minus "B" gives ["A","C"]. A
		// single-entry list becomes empty.
		if ( listValue.length > 1 ) {
			tempValue = new String[listValue.length - 1];
			int newIndex = 0;
			for ( int i = 0; i < listValue.length; i++ ) {
				if ( !listValue[i].equals( name ) ) {
					tempValue[newIndex] = listValue[i];
					newIndex++;
				}
			}
		} else {
			tempValue = new String[0];
		}
		map.remove( "listValue" );
		map.put( "listValue", tempValue );
		conlist.removeAll(  );
		conlist.setListData( tempValue );
		conlist.updateUI(  );
		// Removing from both maps keeps a later save from reusing the deleted type's stored
		// define.
		conMap.remove( name );
		glacctypeMap.remove( name );
	}

	/**
	 * Only reveals the edit pane; changes are written by clickSaveButton.
	 */
	public void clickModifyButton( UIBudgetEIOSettingPanel setingUI ) {
		if ( setingUI.getAccCondition(  ) != null ) {
			setingUI.setPaneVisible( true );
		} else
			new MessageBox( "修改操作请先选定报表类型!" ).setVisible( true );
	}

	/**
	 * Sorts the group, query and sum field lists in place with TableComparator, so the XML lists
	 * fields in that order. A name with no cached define gets a new one keyed by the condition ID,
	 * with the set id and the condition type as account kind, and it is cached so later saves
	 * update the same object.
	 */
	public void clickSaveButton( Map conMap, AccBookCondition accCondition,
			UIBudgetEIOSettingPanel setingUI, Map glacctypeMap ) {
		GlAccTypeDefine accType = ( GlAccTypeDefine ) glacctypeMap
				.get( accCondition.getConditionName(  ) );
		List groupList = accCondition.getGroupFields(  );
		List queryList = accCondition.getQueryFields(  );
		List sumList = accCondition.getSumFields(  );
		Comparator comp = new TableComparator(  );
		Collections.sort( groupList, comp );
		Collections.sort( queryList, comp );
		Collections.sort( sumList, comp );
		String xml = null;
		try {
			xml = AccObjectToXML.objectToXML( accCondition );
		} catch ( Exception e ) {
			e.printStackTrace(  );
		}
		if ( accType == null ) {
			accType = new GlAccTypeDefine(  );
			// getBytes uses the platform default charset.
			accType.setType_xml( xml.getBytes(  ) );
			accType.setChr_id( accCondition.getConditionID(  ) );
			accType.setSt_id( Global.getSetId(  ) );
			accType.setAcc_kind( accCondition.getConditionType(  ) );
			glacctypeMap.put( accCondition.getConditionName(  ), accType );
		} else {
			accType.setType_xml( xml.getBytes(  ) );
		}
		// The pane is hidden before the service call, so it stays hidden even when the save fails.
		setingUI.setPaneVisible( false );
		BeanFactory factory = BeanFactoryUtil
				.getSpringBeanFactory( "gl-local.xml" );
		IAccCondition condition = ( IAccCondition ) factory
				.getBean( "gl.accConditionService" );
		try {
			condition.saveCondition( accType );
		} catch ( Exception e ) {
			e.printStackTrace(  );
			new MessageBox( "保存对象出错" ).setVisible( true );
			return;
		}
		new MessageBox( "保存成功" ).setVisible( true );
	}

	public void clickCancelButton(  ) {
	}

	/**
	 * Writes the condition to a user-chosen XML file; a null file (chooser cancelled) does
	 * nothing, and a write error shows a dialog.
	 */
	public void clickExportButton( AccBookCondition accCondition ) {
		File file = FileChooseAndSaveUtil.getSaveChooser( Global.mainFrame,
				"xml" );
		if ( file == null )
			return;
		try {
			AccXMLParser.writeXML( file, accCondition );
		} catch ( Exception e ) {
			e.printStackTrace(  );
			JOptionPane.showMessageDialog( Global.mainFrame, "导出失败！" );
		}
	}

	public void clickImportButton(  ) {
	}

}
