/*
 * Handles the account-book format dialog's buttons by moving an AccBookFormat between the dialog,
 * properties files, the stored format for the book's account type and AccFormatFactory. Import,
 * default and confirm push a format into the dialog through changeAccBookFormat. Export and
 * confirm turn a format into Properties with PropertiesHelper before writing it. Any exception is
 * shown to the user as a message box instead of being thrown.
 */
package com.milatec.gl.accbook.common.ui.action;

import com.milatec.gl.accbook.common.ui.UIAccountFormatSetting;
import com.milatec.gl.accbook.dto.AccBookFormat;
import com.milatec.gl.accbook.util.PropertiesHelper;
import com.milatec.gl.accbook.util.factory.AccFormatFactory;
import com.milatec.gl.accbook.util.res.AccBookResource;
import com.milatec.gl.core.util.ui.FileChooseAndSaveUtil;
import com.milatec.pf.util.Global;

import java.io.File;
import java.util.Properties;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * <p>Title: 账簿格式控制面板功能，具体行为按钮包括</p>
 * <p>面板输入处理、文件处理、界面重置处理</p>
 */
public class AccBookFormatAction extends AbstractFormatAction {
	private UIAccountFormatSetting uiSetting;

	public AccBookFormatAction(JDialog panel) {
		super(panel);
		// The dialog passed in must be a UIAccountFormatSetting, or this cast throws
		// ClassCastException.
		uiSetting = (UIAccountFormatSetting) panel;
	}

	/**
	 * <p>
	 * 加载文件操作
	 * </p>
	 * 
	 */
	public void clickImportButton() {
		File file = FileChooseAndSaveUtil.getOpenChooser(Global.mainFrame,
				"properties");
		// A null file means the chooser returned no file, so nothing is loaded.
		if (file == null)
			return;
		try {
			Properties prop = AccBookResource.getPropertiesByFile(file);
			AccBookFormat format = PropertiesHelper
					.parsePropertiesToAccBookFormat(prop);
			// Only the dialog is updated here; nothing is stored until confirm.
			uiSetting.changeAccBookFormat(format);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(Global.mainFrame, e.getMessage());
		}
	}

	/**
	 * <p>
	 * 保存文件操作
	 * </p>
	 * 
	 */
	public void clickExportButton() {
		try {
			File file = FileChooseAndSaveUtil.getSaveChooser(Global.mainFrame,
					"properties");
			if (file == null)
				return;
			// Exports the format held by the dialog's account book, not the one returned by
			// uiSetting.getAccBookFormat() that confirm stores.
			AccBookFormat format = uiSetting.getUiAccBook().getAccBookFormat();
			Properties prop = PropertiesHelper.convertObjectToProperties(format);
			AccBookResource.storeProperties(prop, file);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(Global.mainFrame, e.getMessage());
		}
	}

	/**
	 * <p>
	 * 重置信息
	 * </p>
	 * 
	 */
	public void clickDefaultButton() {
		try {
			// The factory supplies the default format for the book's account type.
			AccBookFormat format = AccFormatFactory.getAccFormatFactory(uiSetting.getUiAccBook().getAccType());
			uiSetting.changeAccBookFormat(format);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(Global.mainFrame, e.getMessage());
		}
	}

	/**
	 * <p>
	 * 提交信息
	 * </p>
	 * 
	 */
	public void clickConfirmButton() {
		try {
			AccBookFormat format = uiSetting.getAccBookFormat();
			Properties prop = PropertiesHelper
					.convertObjectToProperties(format);
			// The format is stored under the account type. The factory is then refreshed, so later
			// lookups for that type return the new format.
			AccBookResource.store(prop, uiSetting.getUiAccBook().getAccType());
			// 更新界面显示的账簿格式
			uiSetting.changeAccBookFormat(format);
			// 更新账簿格式工厂
			AccFormatFactory.refreshAccBookFormat(uiSetting.getUiAccBook().getAccType(), format);
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(Global.mainFrame, e.getMessage());
		}
		// The dialog is disposed even when storing fails, after the error has been shown.
		uiSetting.dispose();
	}

	/**
	 * <p>
	 * 执行取消动作
	 * </p>
	 * 
	 */
	public void clickCancelButton() {
		uiSetting.dispose();
	}
}
