/*
 * Serves batch-print directory data for account books, with two paths. Reading, deleting and
 * page-count updates pass the BatchPrintControlDTO straight to the injected directory DAO.
 * generateDirectory instead builds a tree list from the control's book condition. For that it
 * fetches voucher detail counts from a server bean and hands them to the injected tree builder,
 * together with grouping specs derived from the condition's selected query fields. Both
 * collaborators arrive through setters, so setDirectoryDAO and setTreeBuilding must run before the
 * matching methods are called.
 */
package com.milatec.gl.accbook.common.bs;

import com.milatec.gl.accbook.common.dao.IDirectoryDAO;
import com.milatec.gl.accbook.common.ibs.IBatchPrintDirectory;
import com.milatec.gl.accbook.dto.BatchPrintControlDTO;
import com.milatec.gl.accbook.dto.QueryField;
import com.milatec.gl.accbook.ibs.IAccountBooks;
import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;
import com.milatec.gl.core.util.tree.ITreeBuilding;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BatchPrintDirectoryService implements IBatchPrintDirectory {

	 private IDirectoryDAO directoryDAO = null;
	 private ITreeBuilding treeBuilding;
	
	 public void setTreeBuilding(ITreeBuilding treeBuilding) {
	  this.treeBuilding = treeBuilding;
	 }

	 
	 public List getDirectory(BatchPrintControlDTO controlParams) throws Exception {
	  return directoryDAO.getDirectory(controlParams);
	 }
	 
	 /**
	  * The returned list is exactly what getTreeDetailCount builds from
	  * controlParams.getBookCondition().
	  */
	 public List generateDirectory(BatchPrintControlDTO controlParams,String nodePath,int seqId,int pageIndex,int isLeaf,int level) throws Exception {
		 List detailList = getTreeDetailCount(controlParams.getBookCondition());
	  return detailList;
	 }
	 
	 
	 /**
	  * Looks the subject-detail bean up by name on every call rather than holding it in a field.
	  * Its count rows and the group list from packGroupList go together into treeBuilding, which
	  * must already be set.
	  */
	 private List getTreeDetailCount(AccBookCommonConditionDto conditions) throws Exception{
         IAccountBooks accService = (IAccountBooks)SessionUtil.getServerBean("gl.accBook.subjectDetail");
         List countList = accService.getVoucherDetailCount(conditions);
         List groupList = packGroupList(conditions);
         List detaiList = treeBuilding.getTreeList(countList, groupList);
         return detaiList;
     }

	 /**
	  * Each selected QueryField becomes one map holding its id under GROUP_ID[0] and its level
	  * number as a string under GROUP_ID[1], kept in groupFields order. For example, a selected
	  * field at level 2 followed by an unselected one gives [{id, "2"}, {"rowscount", "-100"}].
	  * The result is never empty, because the rowscount entry is appended even when nothing is
	  * selected.
	  */
	 private List packGroupList(AccBookCommonConditionDto condition){
         HashMap groupData = null;
         List groupList = new ArrayList();
         List groupFields = condition.getGroupFields();
         for(int i = 0; i < groupFields.size(); i++){
        	 QueryField queryField = (QueryField)groupFields.get(i);
        	 if(queryField.isSelected()){
        		 groupData = new HashMap();
        		 groupData.put(ITreeBuilding.GROUP_ID[0], queryField.getId());
        		 groupData.put(ITreeBuilding.GROUP_ID[1], String.valueOf(queryField.getLevelNum()));
        		 groupList.add(groupData);
        	 }
         }
         // trailing group entry for the row count
         groupData = new HashMap();
         groupData.put(ITreeBuilding.GROUP_ID[0], "rowscount");
		 groupData.put(ITreeBuilding.GROUP_ID[1], "-100");
		 groupList.add(groupData);
         return groupList;
     }
	 
	 public IDirectoryDAO getDirectoryDAO() {
		  return directoryDAO;
	 }

	 public void setDirectoryDAO(IDirectoryDAO directoryDAO) {
		  this.directoryDAO = directoryDAO;
	 }

	 /**
	  * Returns false on every call; nothing else in the class consults it.
	  */
	 public boolean isBooksetStartWithJan() throws Exception {
		  return false;
	 }

	 public void deleteDirectory(BatchPrintControlDTO controlParams) throws Exception {
	  directoryDAO.deleteDiretory(controlParams);
	 }

	 public void updateTotalPageCount(BatchPrintControlDTO controlParams, int totalPageCount) throws Exception {
	  directoryDAO.updateTotalPageCount(controlParams, totalPageCount);
	 }
}
