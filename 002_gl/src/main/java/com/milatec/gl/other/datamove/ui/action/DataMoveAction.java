/*
 * Runs the migration behind the dialog. It looks up a server IDataMove bean by name, remembers the
 * XML file the user picks, and on confirm loads that file and parses it into a DataMoveDTO. It
 * hands the config to an ImportThread, which calls moveBusiData and then reports success or the
 * error message.
 */
package com.milatec.gl.other.datamove.ui.action;

import com.milatec.gl.core.base.msg.GMessageBoxEx;
import com.milatec.gl.core.base.ui.controls.ProgressDialog;
import com.milatec.gl.core.util.BeanUtil;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.core.util.XMLParser;
import com.milatec.gl.core.util.XMLUtil;
import com.milatec.gl.core.util.ui.FileChooseAndSaveUtil;
import com.milatec.gl.other.datamove.dto.DataMoveDTO;
import com.milatec.gl.other.datamove.ibs.IDataMove;
import com.milatec.pf.util.Global;

import java.io.File;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.w3c.dom.Document;

public class DataMoveAction {
	
	private IDataMove dataMove;
	private File configFile;
	
	public DataMoveAction(){
		dataMove = (IDataMove)BeanUtil.getServerBean("pay.nobudget.MoveDataBusiness");
	}
	
	public void chooseConfigFile(JTextField textField){
		configFile = FileChooseAndSaveUtil.getOpenChooser(Global.mainFrame, "xml");
		// A null result clears both the field and configFile, so a later confirm is refused.
		if(configFile != null){
			textField.setText(configFile.getAbsolutePath());
		}else{
			textField.setText("");
		}
	}
	public void confirm(){
		
		if(configFile == null){
			JOptionPane.showMessageDialog(Global.mainFrame, "迁移配置文件为空，不能进行数据迁移！");
			return;
		}
		try{
			Document doc = XMLUtil.loadFile(configFile);
			DataMoveDTO config = (DataMoveDTO)XMLParser.parseDocToObject(doc);
			if(config == null){
				JOptionPane.showMessageDialog(Global.mainFrame, "迁移配置文件为空，不能进行数据迁移！");
				return;
			}
			//把迁移业务数据放入另外一条线程内完成
			ImportThread importDataThread = new ImportThread(config);
			// Each confirm starts a separate thread. Load and parse failures are caught below on
			// the calling thread.
			importDataThread.start();
		}catch(Exception ex){
			ex.printStackTrace();
			JOptionPane.showMessageDialog(Global.mainFrame, "导入数据失败！原因："+ex.getMessage());
		}
				
	}
	public void cancel(JDialog dialog){
		dialog.dispose();
	}
	
	//内部类作为线程体
	class ImportThread extends Thread{
		private DataMoveDTO config;
		public ImportThread(DataMoveDTO config) {
			this.config = config;
		}

		public void run() 
		{
			ProgressDialog proDialog = null;
			try{
				try {
					dataMove.moveBusiData(this.config);
				} catch (Exception e1) {
					DialogUtil.showMessageBox(e1.getMessage());
					// Returning here skips the success box, so a failed migration shows only its
					// error.
					return;
				}  
				GMessageBoxEx mbx = new GMessageBoxEx("数据导入成功");
				mbx.setVisible(true);
			}catch(Exception ex){
				ex.printStackTrace();
				JOptionPane.showMessageDialog(Global.mainFrame, "导入数据失败！原因："+ex.getMessage());
				}
		}
	}
}
